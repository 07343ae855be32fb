package com.zenvedor.textrepeater

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads.AppPrefs
import app.ads.ConsentManager
import app.ads.FragmentNavigator
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import app.ads.ReviewHelper
import app.ads.SplashNavigator
import com.zenvedor.textrepeater.server.ServerData
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Activity hosting the app-open sequence: a polled state machine picks splash, consent, ad and
 * main screens, and on configuration change the current screen is rebuilt.
 */
class Begin : AppCompatActivity(R.layout.activity_holder) {
    private var settings: AppPrefs? = null
     private var deadline = 0L
     private var backController: SplashNavigator? =
         null
     private var backCallback: OnBackPressedCallback? =
         null
     /**
      * State ids come from a running counter, so each state's value is its declaration order,
      * starting at zero with stateStart.
      */
     private var nextStateId = 0
     private val stateStart = nextStateId++
     private val stateSplash = nextStateId++
     private val stateConsent = nextStateId++
     private val stateConsentCheck = nextStateId++
     private val stateSplashFallback = nextStateId++
     private val stateMainWait = nextStateId++
     private val stateMain = nextStateId++
     private val statePrograms = nextStateId++
     private val stateSplashWait = nextStateId++
     private var state = stateStart
     private var stateLoop: Job? = null

    /**
     * Drives the app-open state machine, starting at [startState].
     */
    private fun startStateMachine(startState: Int) {
        // Clear out any preexisting fragment(s)
        val toClear = supportFragmentManager.getFragments()
        if (toClear.isNotEmpty()) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            for (frag in toClear) {
                fragmentTransaction.remove(frag)
            }
            fragmentTransaction.commit()
        }

        // The loop is tied to the activity lifecycle; each pass handles the current state, then
        // waits 50 ms, so callbacks that set state take effect on the next pass.
        // A restart (rotation on the splash) replaces the running loop instead of adding a second.
        stateLoop?.cancel()
        stateLoop = this@Begin.lifecycleScope.launchWhenCreated {
            setSettings(AppPrefs.getOrCreate(applicationContext))
            val consentManager =
                ConsentManager(this@Begin)

            setState(startState)
            while (isActive) {
                if (state == stateStart) {
                    // Check if program has been purchased
                    if (RemoveAdsBilling.companion.isPurchased()) {
                        // A purchase has been made
                        setState(statePrograms)
                    } else {
                        // Display page depending on user consent status
                        if (consentManager.hasConsent()) {
                            // Display the splash page, but with a timeout limit
                            setState(stateSplash)
                        } else {
                            setState(stateSplashFallback)
                        }
                    }
                } else if (state == stateSplash) {
                    // Show the splash page and request consent
                    setDeadline(SystemClock.uptimeMillis() + 3000) // 3 seconds to display the "splash" page
                    // The state moves on before the consent form is shown, so a callback that
                    // fires right away is not overwritten by this step.
                    setState(stateSplashWait)
                    // Display "splash" page
                    FragmentNavigator.INSTANCE.addFragment(
                        this@Begin,
                        "splashScreen"
                    )
                    // Request consent; like the banner callback below, an answer only ends the
                    // wait while the wait is still running, so a late one changes nothing.
                    consentManager.showConsentForm(
                        {
                            // Consent obtained, proceed to the consent screen
                            if (state == stateSplashWait) setState(stateConsent)
                        },
                        {
                            // Skip the consent screen
                            if (state == stateSplashWait) setState(stateSplashFallback)
                        }
                    )
                } else if (state == stateSplashWait) {
                    // Uptime is used rather than wall-clock time, so clock changes do not shorten
                    // or stretch the 3000 ms wait.
                    if (SystemClock.uptimeMillis() > deadline) {
                        // Splash time is up, move on to the consent screen
                        setState(stateConsent)
                    }
                } else if (state == stateConsent) {
                    // Now request consent
                    FragmentNavigator.INSTANCE.addFragment(
                        this@Begin, "consentScreen"
                    )
                    // Check whether consent granted
                    setState(stateConsentCheck)
                } else if (state == stateConsentCheck) {
                    // The check stays in this state on every pass until the consent status differs
                    // from the stored one; if it never differs, the loop waits here.
                    val personalize = settings!!.getPersonalize()
                    // Wait until the consent status has changed
                    if (personalize.value != settings!!.consentUnknown) {
                        setState(stateSplashFallback)
                    }
                } else if (state == stateSplashFallback) {
                    // Coming from stateSplash, the splash is already present, so it is only added
                    // when missing, for example when consent was already given or the form failed.
                    if (supportFragmentManager.findFragmentByTag("splashScreen") == null) {
                        // Display splash screen
                        FragmentNavigator.INSTANCE.addFragment(
                            this@Begin, "splashScreen"
                        )
                    }
                    setDeadline(SystemClock.uptimeMillis() + 3000) // 3 seconds to wait for the ad
                    // Display the ad banner
                    setState(stateMainWait)
                    // The completion callback only ends the wait while the wait is still running;
                    // after the deadline the state has already moved on, and the callback changes
                    // nothing.
                    AdManager.getOrCreate(applicationContext).showBannerAd(this@Begin, null) {
                        // If the process completes BEFORE the deadline has passed, "break out" early
                        if (state == stateMainWait) {
                            setState(stateMain)
                        }
                    }
                } else if (state == stateMainWait) {
                    // Check if deadline has passed
                    if (SystemClock.uptimeMillis() > deadline) {
                        setState(stateMain)
                    }
                } else if (state == stateMain) {
                    // Display the main fragment
                    FragmentNavigator.INSTANCE.addFragment(
                        this@Begin, "mainScreenFrag"
                    )
                    // Cancelling the coroutine ends the loop, so the main screen is added once per
                    // run.
                    cancel()
                } else if (state == statePrograms) {
                    // Already purchased, so display the programs immediately, not the "splash" fragment
                    FragmentNavigator.INSTANCE.addFragment(
                        this@Begin, "programsContainer"
                    )
                    cancel()
                }
                // Polling interval; the deadlines are checked at this granularity, so a wait can
                // run up to about 50 ms past its limit.
                delay(50) // A small delay before the next pass
            }
        }
    }

    /**
     * Rebuilds the screen after a configuration change or at creation; on the splash screen the
     * whole sequence runs again from stateStart.
     */
    private fun resetScreen() {
        // Redisplay the current screen; the splash screen restarts the whole sequence
        if (FragmentNavigator.INSTANCE.currentScreen == "splashScreen") {
            // Start the process by setting the state variable
            // (need the whole "consent" cycle/sequence to be completed first)
            startStateMachine(stateStart)
        } else {
            val toClear = supportFragmentManager.getFragments()
            if (toClear.isNotEmpty()) {
                // Remove all present fragments first
                val fragmentTransaction =
                    supportFragmentManager.beginTransaction()
                for (frag in toClear) {
                    fragmentTransaction.remove(frag)
                }
                // Removal is committed synchronously so the old fragments are gone before the
                // current screen is added again.
                fragmentTransaction.commitNow()
            }

            // Display the current screen
            FragmentNavigator.INSTANCE.addFragmentNow(this, FragmentNavigator.INSTANCE.currentScreen)
        }
    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // The no-action-bar style is applied over the base theme only below Android P.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            theme.applyStyle(R.style.AppTheme_WithNoActionBar, true)
        }
        return theme
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Popups are dismissed before the layout is rebuilt, so none stay attached to the old
        // layout.
        PopupRegistry.Companion.dismissAll()
        // Complete fragment replacement will only take place after orientation has been completely changed
        // Use a "layout change listener" to be informed when this has taken place
        val  container: View =
            findViewById<View>(R.id.fragment_container_view)!!
        // resetScreen runs only once the container is laid out and shown in the new configuration.
        this.whenLaidOut(container, { resetScreen() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Time the call
        PopupRegistry.Companion.setPopupTimestamp(System.currentTimeMillis())

        // Initialize server data
        ServerData.initialise(applicationContext)

        // Obtain purchase allocation
        val billing = RemoveAdsBilling.companion.getOrCreate(applicationContext)
        billing.setActivity(this)

        setSettings(AppPrefs.getOrCreate(applicationContext))
        // Start the sequence
        backController = SplashNavigator(this)
        // Creation starts through resetScreen, so the state machine runs only when the current
        // screen is the splash screen.
        resetScreen()
        AdManager.getOrCreate(applicationContext)

        // Install the security provider if it needs updating
        ReviewHelper.installIfNeeded(this)

        // Route the Android "back" button through the splash navigator
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                // Back presses always go to this handler; the system default back behaviour does
                // not run while the callback is enabled.
                override fun handleOnBackPressed() {
                    if (backController != null) {
                        backController!!.routeAfterSplash()
                    }
                }
            }
        this.onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
    }

    override fun onDestroy() {
        // Cleanup marks consent as accepted and clears popups before the banner and billing
        // connection are released.
        PopupRegistry.Companion.setConsentAccepted(true)
        PopupRegistry.Companion.dismissAll()

        AdManager.getOrCreate(applicationContext).destroyBanner()

        if (backCallback != null) {
            backCallback!!.remove()
        }

        // Close the billing connection
        RemoveAdsBilling.companion.getOrCreate(applicationContext).endConnection()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        PopupRegistry.Companion.setPopupsShowing(false)
    }

    override fun onResume() {
        super.onResume()
        // Each resume clears the accepted flag and allows popups again; onPause switches popups
        // off.
        PopupRegistry.Companion.setConsentAccepted(false)
        PopupRegistry.Companion.setPopupsShowing(true)
    }

    private fun setDeadline(value: Long) {
        this.deadline = value
    }

    private fun setState(value: Int) {
        this.state = value
    }

    private fun setSettings(value: AppPrefs) {
        this.settings = value
    }

    private fun whenLaidOut(view: View, callback: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            ShownLayoutListener(view, callback)
        )
    }
}
