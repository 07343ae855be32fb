/*
 * Keeps the app's remote settings and its exit-time prompts, with all persistent state in the
 * "serverCommunication" SharedPreferences file through the MemS, MemI and MemB wrappers.
 * initialise opens that file, counts app starts, restores the last saved settings JSON and starts
 * fetchData. fetchData reports a first install and then queries every settings server at once,
 * keeping the first valid answer. On exit, appExit asks decideAds to choose between a rate dialog,
 * the home-ad dialog or simply finishing the activity. initialise must run before any wrapper
 * value is read or written, since each wrapper dereferences sharedPrefs with !!.
 */
package com.zenvedor.textrepeater.server

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.ads.FragmentNavigator
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object ServerData {

    /**
     * Read by decideAds: the rate dialog is offered only while this is true.
     */
    var interactedInside: Boolean = false
    /**
     * Parsed settings, first taken from the saved JSON at start and then replaced when a server
     * answers.
     */
    var controlPojo: AppConfigPojo? = null

    // Base URLs of the settings servers, comma-separated in the system property
    // textrepeater.server; without it, the server on this machine.
    private val serverUrls: Array<String>
        get() = System.getProperty("textrepeater.server", "http://127.0.0.1:8765").split(",").toTypedArray()
    private const val getAppSettingsRoute = "/get/appSettings"
    private const val postUpdateRequestRoute = "/post/updateRequest"
    /**
     * File name under filesDir; decideAds treats the file's existence as "an ad picture is
     * available".
     */
    const val homeAdPicFile = "picAds.jpg"

    private var sharedPrefs: SharedPreferences? = null

    /**
     * Return codes of decideAds, matched in appExit.
     */
    private const val showRateUS: Int = 1
    private const val showHomeAds: Int = 2
    private const val showNothing: Int = 3


    val lastHomeAdPicLink: MemS = MemS("lastHomeAdPicLink")
    // The link of the picture saved in homeAdPicFile; lastHomeAdPicLink is the one decideAds saw last.
    val savedHomeAdPicLink: MemS = MemS("savedHomeAdPicLink")
    /**
     * Starts true, so increaseInstalls sends its request only on the first fetch ever made.
     */
    private val firstTimeInstall: MemB = MemB("firstTimeInstall", true)
    /**
     * Raw JSON of the last successful answer, kept so the settings survive restarts and server
     * failures.
     */
    private val controlJsonString: MemS = MemS("controlJsonString")
    /**
     * Raised by one on each accepted initialise call; decideAds may set it back to 1.
     */
    private val appStartCount: MemI = MemI("appStartCount_0", 0)
    /**
     * Throttle for initialise, counted from the last accepted call or, before any call, from when
     * the object was loaded.
     */
    private var reInitializeTime: Long = System.currentTimeMillis() + (10L * 1000)


    enum class JsonStatus {
        NoData,
        WaitingNewData,
        OldDataWaitingNew,
        OldData,
        NewData
    }

    val rateUsClicked: MemB = MemB("rateUsClicked", false)
    val homeAdsClicked: MemB = MemB("homeAdsClicked", false)
    private var jsonStatus: JsonStatus = JsonStatus.WaitingNewData

    fun initialise(c: Context) {
        // Runs on the first call, or once more than 10 seconds have passed since the last run;
        // calls at 0 s and 5 s give one run, and a further call at 12 s gives another.
        if ((sharedPrefs == null) or (System.currentTimeMillis() > reInitializeTime)) {
            reInitializeTime = System.currentTimeMillis() + (10L * 1000)
            sharedPrefs = c.getSharedPreferences("serverCommunication", Context.MODE_PRIVATE)

            // The count is 0 only before the very first start, since decideAds never sets it below
            // 1, so the cache directory is cleared only then.
            if (appStartCount.value == 0) {
                c.cacheDir.deleteRecursively()
            }

            appStartCount.value += 1

            // Callers get the previous settings at once while the new fetch is still running.
            if (controlJsonString.value != null) {
                controlPojo = Gson().fromJson(controlJsonString.value, AppConfigPojo::class.java)
                jsonStatus = JsonStatus.OldDataWaitingNew
            }

            fetchData(c)
        }
    }

    private fun isEvenStartCount(): Boolean {
        // Same as count % 2 == 0: a count of 2 gives 0 + 1 = 1 (true), a count of 3 gives 1 + 1 =
        // 2 (false).
        return ((appStartCount.value % 2) + 1) == 1
    }


    class CustomClientException(message: String) : Exception(message)

    private fun fetchData(context: Context) {
        /**
         * Both requests run one after the other in a single coroutine, so the install report
         * finishes or fails before settings are fetched; the shared client is closed at the end of
         * getAppConfig.
         */
        CoroutineScope(Dispatchers.Main).launch {
            val client = HttpClient(CIO) {

                install(HttpTimeout) {
                    requestTimeoutMillis = 6000
                }

                // Any status other than 200 becomes a CustomClientException, so getAppConfig
                // counts it as a failed server just like a network error or the 6-second timeout.
                HttpResponseValidator {
                    validateResponse { response ->
                        val statusCode = response.status.value
                        if (statusCode != HttpStatusCode.OK.value) {
                            throw CustomClientException("Server responded with non-OK status: $statusCode")
                        }
                    }
                }
            }

            increaseInstalls(context, client)
            getAppConfig(context, client)
        }
    }


    private suspend fun increaseInstalls(context: Context, client: HttpClient) {
        if (firstTimeInstall.value) {
            try {
                // The flag is cleared before posting, so a failed request is not retried on a
                // later start; only the first server receives it.
                firstTimeInstall.value = false
                client.post("${serverUrls[0]}$postUpdateRequestRoute") {
                    header("package", context.packageName)
                    header("requestType", "incrementInstalls")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    // All servers are queried at once; the first valid answer is stored and cancels the rest.
    private suspend fun getAppConfig(context: Context, client: HttpClient) {
        // The SupervisorJob keeps one request's failure from cancelling its siblings, and the
        // mutex lets only one answer at a time parse and store the settings.
        val mutex = Mutex()
        val requestJob = SupervisorJob()
        val failedRequestCounter = AtomicInteger(0)

        val jobList: List<Job> = serverUrls.map { url ->
            CoroutineScope(requestJob + Dispatchers.IO).launch {
                try {
                    val responseBody =
                        client.get("$url$getAppSettingsRoute") { header("package", context.packageName) }

                    // A request that returns after another one has already won finds its job
                    // cancelled and drops its answer.
                    if (!isActive) return@launch

                    mutex.withLock {
                        val jsonStr = responseBody.body<String>()
                        controlPojo = Gson().fromJson(jsonStr, AppConfigPojo::class.java)
                        controlJsonString.value = jsonStr

                        val homeAdPicLink: String? = controlPojo?.homeAd?.adLinkPic

                        if (homeAdPicLink != null) {
                            // The picture is downloaded or deleted inside the lock, so the saved
                            // picture stays in step with the stored settings.
                            DownloadHomeAdPic().saveAdPic(homeAdPicLink, context)
                        } else {
                            DownloadHomeAdPic().deleteAdPic(context)
                        }

                        jsonStatus = JsonStatus.NewData

                        // Stops every request still in flight or waiting for the lock.
                        requestJob.cancel()

                    }
                } catch (e: CustomClientException) {
                    e.printStackTrace()
                    // handleServerError runs only when every server has failed; with three
                    // servers, the third failure triggers it. Cancelled requests land in the
                    // general catch below and are counted too, but the winning request never
                    // counts, so the total cannot reach the server count once one has succeeded.
                    if (failedRequestCounter.incrementAndGet() == serverUrls.size) {
                        handleServerError()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (failedRequestCounter.incrementAndGet() == serverUrls.size) {
                        handleServerError()
                    }
                }
            }
        }
        // Waits for all requests, cancelled ones included, before closing the shared client.
        jobList.joinAll()
        client.close()
    }

    private fun decideAds(context: Context): Int {

        val latestHomeAdPicLink: String? = controlPojo?.homeAd?.adLinkPic

        val imageChanged : Boolean
        val imageSame : Boolean

        if (latestHomeAdPicLink != null) {
            // The new link is compared with the one seen on the previous exit and then recorded,
            // so a new link counts as changed only on the first exit after it appears.
            imageChanged = latestHomeAdPicLink != lastHomeAdPicLink.value
            imageSame = latestHomeAdPicLink == lastHomeAdPicLink.value
            lastHomeAdPicLink.value = latestHomeAdPicLink
        } else {
            // With no link, both flags stay false, so a picture file that still exists leads to
            // showNothing.
            lastHomeAdPicLink.reset()
            imageChanged = false
            imageSame = false
        }



        val picFile = File(context.applicationContext.filesDir, homeAdPicFile)
        val isPicExist = picFile.exists()
        // Without a picture file, only the rate prompt can be shown.
        if (!isPicExist) {
            return if (interactedInside && !rateUsClicked.value) {
                showRateUS
            } else {
                showNothing
            }
        } else {

            if (imageChanged) {
                // Setting the count to 1 means the next initialise raises it to 2, so
                // isEvenStartCount() is true and the new picture is shown again on that start.
                appStartCount.value = 1
                homeAdsClicked.value = false
                return showHomeAds
            } else {

                // With a picture file present, imageSame is false only when the settings carry no
                // link.
                if (imageSame) {

                    // Once the ad has been clicked, it is not shown again until the link changes,
                    // which clears this flag.
                    if (!homeAdsClicked.value) {

                        // Starts alternate: a count of 2 shows the ad, while a count of 3 falls
                        // back to the rate prompt.
                        if (isEvenStartCount()) {
                            return showHomeAds
                        } else {
                            if (interactedInside && !rateUsClicked.value) {
                                return showRateUS
                            }
                        }

                    } else {
                        if (interactedInside && !rateUsClicked.value) {
                            return showRateUS
                        }
                    }

                    return showNothing

                } else {
                    return showNothing
                }
            }
        }
    }

    /**
     * Every path restores lastFragment as the current screen when it is given and finishes the
     * activity; with the rate dialog, only its cancel action does this.
     */
    fun appExit(activity: Activity, lastFragment: String? = null) {
        val applicationContext = activity.applicationContext
        val exitChoice = decideAds(applicationContext)

        when (exitChoice) {
            showRateUS -> {
                // doOnRate is empty, so rating leaves the activity open, and only cancelling
                // finishes it.
                DialogRateUS().createDialog(
                    activity = activity,
                    doOnRate = {},
                    doOnCancel = {
                        if ((!activity.isDestroyed) && (!activity.isFinishing)) {
                            activity.runOnUiThread {

                                if (lastFragment != null) {
                                    FragmentNavigator.INSTANCE.setCurrentScreen(lastFragment)
                                }

                                activity.finish()
                            }
                        }
                    })
            }

            showNothing -> {
                if ((!activity.isDestroyed) && (!activity.isFinishing)) {
                    activity.runOnUiThread {

                        if (lastFragment != null) {
                            FragmentNavigator.INSTANCE.setCurrentScreen(lastFragment)
                        }

                        activity.finish()
                    }
                }
            }

            showHomeAds -> {
                DialogHomeAds().createDialog(
                    activity,
                    {
                        if ((!activity.isDestroyed) && (!activity.isFinishing)) {
                            activity.runOnUiThread {

                                if (lastFragment != null) {
                                    FragmentNavigator.INSTANCE.setCurrentScreen(lastFragment)
                                }

                                activity.finish()
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Falls back to the last stored JSON once all servers have failed; jsonStatus records which
     * case applied.
     */
    private fun handleServerError() {

        if (controlJsonString.value != null) {
            controlPojo = Gson().fromJson(controlJsonString.value, AppConfigPojo::class.java)
            jsonStatus = JsonStatus.OldData
        } else {
            jsonStatus = JsonStatus.NoData
        }

    }


    class MemS(name: String, defS: String? = null) {

        private val name: String = name
        private val defS: String? = defS

        /**
         * Writes the default back and returns true when the stored value differed; apply() updates
         * the in-memory preferences at once, so the read right after it sees the new value.
         */
        fun reset(): Boolean {
            var oldVal = value
            sharedPrefs!!.edit().putString(name, defS).apply()
            return value != oldVal
        }

        /**
         * Every read and write goes straight to sharedPrefs; nothing is cached in the object.
         */
        var value: String?
            get() {
                return sharedPrefs!!.getString(name, defS)
            }
            set(value) {
                sharedPrefs!!.edit().putString(name, value).apply()
            }
    }

    class MemI(name: String, defInt: Int = 0) {

        private val name: String = name
        private val defInt: Int = defInt


        var value: Int
            get() {
                return sharedPrefs!!.getInt(name, defInt)
            }
            set(value) {
                sharedPrefs!!.edit().putInt(name, value).apply()
            }
    }

    class MemB(name: String, defBool: Boolean = false) {

        private val name: String = name
        private val defBool: Boolean = defBool


        var value: Boolean
            get() {
                return sharedPrefs!!.getBoolean(name, defBool)
            }
            set(value) {
                sharedPrefs!!.edit().putBoolean(name, value).apply()
            }
    }
}
