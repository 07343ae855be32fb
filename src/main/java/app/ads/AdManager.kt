/*
 * Shows a banner ad and preloads a rewarded video ad, and skips both when the remove-ads purchase
 * is active or ads are not yet allowed. Construction reads the stored consent and the ads-disable
 * start time, and initializes the ads SDK only when ads are allowed. showBannerAd runs a small
 * state machine: the first call builds and loads an AdView, and showBannerNow attaches it either
 * as soon as it loads (when a container was given) or on a later call after the load. loadVideoAd
 * keeps at most one rewarded ad loaded or loading, tracked by rewardedAd and loadingVideo, which
 * callers can read and reset.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import app.binding.MainBinding
import kotlin.math.max
import kotlin.math.min

/**
 * Only the companion object calls the private constructor, so instances come through the
 * SingletonHolder it extends.
 */
class AdManager
    private constructor
    (context: Context): ContextWrapper(context) {

    // INIT means no banner request is pending; LOADING is a load with no container to show into;
    // SHOW_ON_READY is a load whose banner is attached as soon as it arrives; READY is a loaded
    // banner waiting for the next showBannerAd call.
    private enum class AdState {INIT, LOADING, READY, SHOW_ON_READY}

    private var state = AdState.INIT
    private val settings = AppPrefs.getOrCreate(applicationContext)

    private var testMode: Boolean = false

    // Stays false if the purchase is active at construction, if the disable start time is still
    // ahead, or if the eligibility check threw, and then every public ad call returns early.
    private var adsAllowed: Boolean = false
    private var personalized: Boolean = false

    private var rewardedAd: RewardedAd? = null
    private var loadingVideo: Boolean = false

    private var bannerView: AdView? = null
    private var container: MainBinding? = null
    // Banner width in dp from the last build; showBannerNow converts it to pixels and skips
    // attaching while it is 0.
    private var bannerWidth = 0

    init {
        if (!RemoveAdsBilling.companion.isPurchased) checkEligibility()
    }

    // Ringer modes other than the three listed leave the SDK volume unchanged.
    private fun setVolumeByRingerMode() {
        when((getSystemService(AUDIO_SERVICE) as AudioManager).ringerMode){
            AudioManager.RINGER_MODE_NORMAL -> MobileAds.setAppVolume(0.3f)
            AudioManager.RINGER_MODE_SILENT -> MobileAds.setAppVolume(0.1f)
            AudioManager.RINGER_MODE_VIBRATE -> MobileAds.setAppVolume(0.1f)
        }
    }

    private fun checkEligibility(){
        try {
            // Unknown consent counts as personalized here, but showBannerAd later recomputes this
            // flag from an exact match only.
            personalized = settings.personalize.value == settings.consentPersonalized ||
                    settings.personalize.value == settings.consentUnknown
            // The check runs once, at construction, so a stored start time one hour ahead keeps
            // adsAllowed false for the life of this instance.
            adsAllowed = System.currentTimeMillis() >= settings.disableAdsStartTime.value
            if (adsAllowed) {
                MobileAds.initialize(this@AdManager)
                setVolumeByRingerMode()
            }
        }catch (e: Exception) {
            adsAllowed = false
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun destroyBanner() {
        bannerView?.destroy()
        bannerView = null
        container = null
        // A load cut short here never reports, so the next showBannerAd builds a new banner.
        state = AdState.INIT
    }

    fun showBannerAd(activity: Activity, container: MainBinding?, loaded: () -> Unit) {
        if (RemoveAdsBilling.companion.isPurchased || !adsAllowed) return
        this.container = container
        when (state) {
            AdState.INIT -> {
                // A given container means the banner should appear as soon as it loads; without
                // one, the load only prepares it for a later call.
                state = if (this@AdManager.container != null) AdState.SHOW_ON_READY else AdState.LOADING
                personalized = settings.personalize.value == settings.consentPersonalized

                // Any previous banner is detached and destroyed before a new one replaces it.
                this@AdManager.container?.adContainer?.removeView(bannerView)

                bannerView?.destroy()
                bannerView = null
                bannerView = AdView(activity).apply {
                    // Calculate the banner width that we need - adaptive banner.
                    val conf = activity.resources.configuration

                    // Scale the banner from the available height, limited by the screen width
                    bannerWidth = max(
                        min((conf.screenHeightDp * 0.46f * 0.97f).toInt() * 1.2f, (conf.screenWidthDp * 0.97f)).toInt(),
                        300 // minimum width is 300
                    )
                    // For an 800 x 400 dp screen: 800 * 0.46 * 0.97 truncates to 356, times 1.2 is
                    // 427.2, against 388 from the width, so the width is 388 dp and this height is
                    // 388 * 0.835 = 323 dp; narrow screens still get at least 300 dp of width.
                    val bannerHeight = (bannerWidth * 0.835f).toInt()

                    adSize = AdSize(bannerWidth, bannerHeight)
                    adUnitId =
                        activity.getString(if (testMode) R.string.ADMOB_TEST_RECT else R.string.ADMOB_BEGIN_RECT)


                    id = View.generateViewId()
                }
                // Without personalization, the request carries an extras bundle for the AdMob
                // adapter; loadVideoAd builds its rewarded request the same way.
                val adRequest =
                    if (personalized) AdRequest.Builder().build()
                    else {
                        val extras =
                            Bundle().apply {
                                putString("npa", "1")
                            }
                        AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                    }

                // Loading and listener setup both run on the UI thread, and the listener is
                // attached right after loadAd is called there.
                activity.runOnUiThread {
                    bannerView?.loadAd(adRequest)
                    // Counts o() events for this banner only; each new banner gets a fresh
                    // counter.
                    var count = 0

                    bannerView?.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // Back to INIT, so the next showBannerAd call builds a fresh banner.
                            state = AdState.INIT
                            if (testMode)
                                println("MSGG: Ad not loaded with error: ${adError.message}")
                        }

                        override fun d() {
                        }

                        override fun F() {
                        }

                        override fun onAdLoaded() {
                            // A pending show attaches the banner at once and returns to INIT;
                            // otherwise the banner waits in READY and the caller's loaded callback
                            // is run.
                            when(state) {
                                AdState.SHOW_ON_READY -> {
                                    showBannerNow(activity, this@AdManager.container)
                                    state = AdState.INIT
                                }
                                else -> {
                                    state = AdState.READY
                                    loaded()
                                }
                            }
                            if (testMode)
                                println("MSGG: Ad loaded")
                        }

                        override fun o() {
                            // The banner is removed once this event has fired twice.
                            count++
                            if (count >= 2) activity.runOnUiThread {
                                this@AdManager.container?.adContainer?.removeAllViews()
                                bannerView?.destroy()
                            }
                        }

                    }
                }
            }

            AdState.LOADING -> {
                // A call during loading that supplies a container upgrades the pending load, so
                // the banner is shown when it arrives.
                if (this@AdManager.container != null) state = AdState.SHOW_ON_READY
            }

            AdState.READY -> {
                // Showing a READY banner returns the state to INIT, so the next call loads a new
                // banner.
                showBannerNow(activity, this@AdManager.container)
                state = AdState.INIT
            }

            else -> {}

        }
    }

    fun loadVideoAd() {
        if (RemoveAdsBilling.companion.isPurchased || !adsAllowed) return
        // Request a new ad if one isn't already loaded or loading.
        if (!loadingVideo) {
            // rewardedAd stays set until a caller clears it with setRewardedAd, so a loaded ad
            // blocks new requests.
            if (rewardedAd == null) {
                setVolumeByRingerMode()
                if (testMode) println("MSGG: Loading VideoAd")
                // Set before the request, so repeated calls during the load fall through to the
                // loading branch.
                loadingVideo = true

                val adRequest =
                    if (personalized) AdRequest.Builder().build()
                    else {
                        val extras =
                            Bundle().apply {
                                putString("npa", "1")
                            }
                        AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                    }

                // In test mode a fixed ad unit id replaces the one from resources.
                RewardedAd.load(
                    this@AdManager,
                    if (testMode) "ca-app-pub-3940256099942544/5224354917" else getString(R.string.ADMOB_REWARD_VIDEO),
                    adRequest,
                    object : RewardedAdLoadCallback() {
                        // Clearing both fields lets the next loadVideoAd call retry.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            loadingVideo = false
                            rewardedAd = null
                            if (testMode) println("MSGG: Ad failed to load because: ${adError.d()}")
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            this@AdManager.rewardedAd = rewardedAd
                            loadingVideo = false
                            if (testMode) println("MSGG: VideoAd Loaded")
                        }
                    }
                )
            } else if (testMode) println("MSGG: VideoAd Already Loaded")

        } else if (testMode) println("MSGG: VideoAd is Loading")
    }

    fun isVideoReady() = !RemoveAdsBilling.companion.isPurchased && adsAllowed && rewardedAd != null

    private fun showBannerNow(activity: Activity, container: MainBinding?) {
        // The outer guard runs on the calling thread; the view changes themselves are posted to
        // the UI thread.
        if (!activity.isDestroyed && !activity.isFinishing && bannerView != null) activity.runOnUiThread {
            if (bannerWidth != 0 && container != null) {
                try {
                    val params = container.adContainer.layoutParams
                    params.width = dpToPx(bannerWidth.toFloat())
                    container.adContainer.layoutParams = params

                    // Removing first keeps a repeat show into the same container from adding the
                    // banner twice.
                    container.adContainer.removeView(bannerView)
                    container.adContainer.addView(bannerView)
                    // adDiciture becomes visible together with the banner.
                    container.adDiciture.visibility = View.VISIBLE

                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    fun getRewardedAd() = rewardedAd
    fun isLoadingVideo() = loadingVideo

    private fun dpToPx(dp: Float): Int {
        // Uses the system display density; for example, 388 dp at density 2.75 gives 1067 px after
        // truncation.
        val density: Float = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }

    fun isTestMode() = testMode

    // loadVideoAd starts a request only when this flag is false and rewardedAd is null, so these
    // setters decide whether the next call loads.
    fun setLoadingVideo(loadingVideo: Boolean) {
        this.loadingVideo = loadingVideo
    }

    fun setRewardedAd(rewardedAd: RewardedAd?) {
        this.rewardedAd = rewardedAd
    }

    companion object : SingletonHolder<AdManager, Context>(::AdManager)
}
