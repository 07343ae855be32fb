/*
 * Builds and shows a centered, dimmed popup with one row for each supported messaging app found on
 * the device, plus a final row for the system share chooser. showShareDialog inflates the layout
 * and registers the PopupWindow in the shared PopupRegistry list. It then shows the window and
 * probes the PackageManager for each MessagingApp constant to decide which rows to add. Tapping a
 * row calls sendShareIntent, which adjusts the text's spacing for the target app and then launches
 * an ACTION_SEND intent aimed at that package. An outside touch and the exit button's
 * DismissListener both dismiss the popup and remove it from the registry.
 */
package app.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import app.ads.AppPrefs
import app.ads.EmojiSpacingPresets
import app.ads.PopupRegistry
import app.binding.ShareBinding
import app.ui.IconWithTextView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.ImageButtonView


class ShareDialog {
    /**
     * Each constant lists candidate package names in preference order, and showShareDialog uses
     * the first one that is installed. Declaration order must match the drawables list in
     * showShareDialog, which is looked up by position.
     */
    enum class MessagingApp(val packages: ArrayList<String>) {
        Whatsapp(arrayListOf("com.whatsapp", "com.whatsapp.w4b")),
        Messenger(arrayListOf("com.facebook.orca", "com.facebook.mlite")),
        Telegram(arrayListOf("org.telegram.messenger")),
        WeChat(arrayListOf("com.tencent.mm")),
        Viber(arrayListOf("com.viber.voip")),
        Instagram(arrayListOf("com.instagram.android", "com.instagram.lite")),
        Signal(arrayListOf("org.thoughtcrime.securesms")),
        Line(arrayListOf("jp.naver.line.android")),
        KakaoTalk(arrayListOf("com.kakao.talk")),
        Snapchat(arrayListOf("com.snapchat.android")),
        Twitter(arrayListOf("com.twitter.android", "com.twitter.android.lite")),
        Facebook(arrayListOf("com.facebook.katana", "com.facebook.lite"))
    }
    /**
     * Installed as the popup's touch interceptor; outside touches arrive here because
     * showShareDialog sets isOutsideTouchable. An outside event is consumed after the window is
     * dismissed and unregistered, and any other event returns false so the popup handles it
     * normally.
     */
    private fun handleTouch(window: PopupWindow, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss()
            PopupRegistry.Companion.popups.remove(window)
            return true
        }
        return false
    }

    /**
     * Called from a row's click listener with the package that the row's probe found installed.
     */
    fun sendShareIntent(
        appPackage: String,
        textToSend: String,
        activity: FragmentActivity,
        messagingApp: MessagingApp,
        appPrefs: AppPrefs,
        v: View
    ) {
        // Works on a copy so each branch can reassign it; a constant with no branch in the when
        // below sends the text unchanged.
        var str = textToSend
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            `package` = appPackage
        }
        // Checked before any preference reads or activity launch, so a finishing or destroyed
        // activity starts nothing.
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            // Branches compare enum names, so each constant matches only its own branch. Most
            // branches replace the user's spacing string with a per-app preset only when
            // emojiBackground equals the value each branch checks.
            when (messagingApp.name) {
                MessagingApp.Whatsapp.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetBig.spaces
                    )
                }
                MessagingApp.Messenger.name -> {
                    // Besides the preset swap, this branch prepends a fixed padding line; both sit
                    // inside the same condition, so with any other background the text is sent as
                    // it is.
                    if (appPrefs.emojiBackground.value == "\u2205") str =
                        "\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0\n" + str.replace(
                            appPrefs.spaces.value!!,
                            EmojiSpacingPresets.INSTANCE.presetCompact.spaces
                        )
                }
                MessagingApp.Telegram.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetMedium.spaces
                    )
                }
                MessagingApp.Viber.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetExtraWide.spaces
                    )
                    // Unlike the prefix in the branch above, this padding line is prepended
                    // whatever the background value, after the conditional replacement.
                    str =
                        ".\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0.\n" + str
                }
                MessagingApp.WeChat.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetSlightlyWide.spaces
                    )
                }
                MessagingApp.Signal.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetNarrow.spaces
                    )
                }
                MessagingApp.KakaoTalk.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetNarrowAlt.spaces
                    )
                }
                MessagingApp.Snapchat.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetNarrowAlt2.spaces
                    )
                }
                MessagingApp.Twitter.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetMildWide.spaces
                    )
                }
                MessagingApp.Facebook.name -> {
                    if (appPrefs.emojiBackground.value == "\u2205") str = str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetWide.spaces
                    )
                    // The leading dot line is added in every case, after the conditional
                    // replacement.
                    str = ".\n$str"
                }
                MessagingApp.Instagram.name -> {
                    // No background check here: the spacing replacement and the padding prefix are
                    // both applied on every share to this constant.
                    str = ".\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0.\n" + str.replace(
                        appPrefs.spaces.value!!,
                        EmojiSpacingPresets.INSTANCE.presetWideAlt.spaces
                    )
                }
            }
            // EXTRA_TEXT receives the rewritten string, not the original textToSend.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, str)
            // If no activity in that package handles the intent, startActivity throws
            // ActivityNotFoundException, and the toast below reports it instead of crashing.
            activity.startActivity(sharingIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                "$appPackage have not been installed.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Shares a store link built from this app's own package name, not the emoji text, through the
     * system chooser.
     */
    private fun shareOther(activity: FragmentActivity, v: View) {
        ShareCompat.IntentBuilder(activity).setType("text/plain").setChooserTitle("Share with: ").setText(
            "http://play.google.com/store/apps/details?id=${activity.applicationContext.packageName}"
        ).startChooser()
    }

    /**
     * Must run after showAtLocation: before that the content view has no parent, so the cast to
     * View fails.
     */
    private fun dimBackground(popupWindow: PopupWindow) {
        var container = popupWindow.contentView.parent as View
        // With a background set, the popup content is wrapped in one more container
        if (popupWindow.background != null) container = container.parent as View
        val wm = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = container.layoutParams as WindowManager.LayoutParams
        // OR-ing keeps the window's existing flags and adds dimming; 0.55 darkens the content
        // behind a little over halfway.
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = 0.55f
        // Pushes the changed params to the already attached window so the dim takes effect.
        wm.updateViewLayout(container, p)
    }

    fun showShareDialog(activity: FragmentActivity, emojiText: String) {
        // Nothing is shown for a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        val shareBinding = ShareBinding.inflate(activity.layoutInflater)
        // The application context is used only to get AppPrefs; all views are built with the
        // activity.
        val context = activity.applicationContext
        val appPrefs = AppPrefs.getOrCreate(context)
        val registry = PopupRegistry.Companion
        // The popup is added to the shared registry first and then read back with lastOrNull, so
        // popupWin is the window just created.
        registry.popups.add(
            PopupWindow(shareBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        )
        val popupWin = registry.popups.lastOrNull()
        popupWin?.apply {
            // Setting a background wraps the content in one extra container, which dimBackground
            // steps over; the transparent color keeps that container invisible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            animationStyle = R.style.popup_window_animation
            isTouchable = true
            // Required for handleTouch to receive ACTION_OUTSIDE events.
            isOutsideTouchable = true
            update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // If showing or dimming throws, the error is printed and reported to Crashlytics. The
            // window is dismissed if it got shown, and the last registry entry, this window, is
            // dropped.
            try {
                showAtLocation(shareBinding.root, Gravity.CENTER, 0, 0)
                dimBackground(this)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                if (this.isShowing) this.dismiss()
                registry.popups.removeLastOrNull()
            }
            // Set after showing; every touch on the popup is routed through handleTouch.
            setTouchInterceptor { v, event -> handleTouch(this, v, event) }
        }
        // System density converts the dp sizes below; at density 2.0, for example, 190 dp becomes
        // 380 px.
        val density = Resources.getSystem().displayMetrics.density
        // Order matches the MessagingApp declaration order, twelve entries each, because each row
        // picks its icon by enum position.
        val drawables = arrayListOf(
            R.drawable.share_whatsapp,
            R.drawable.share_messenger,
            R.drawable.share_telegram,
            R.drawable.share_wechat,
            R.drawable.share_viber,
            R.drawable.share_instagram,
            R.drawable.share_signal,
            R.drawable.share_line,
            R.drawable.share_kakaotalk,
            R.drawable.share_snapchat,
            R.drawable.share_twitter,
            R.drawable.share_facebook
        )
        val packageManager = activity.packageManager

        // index advances for every constant, installed or not, so it stays aligned with both
        // drawables and values().
        var index = 0
        MessagingApp.values().forEach { messagingApp ->
            var appPackage = ""
            // Takes the first installed package in list order, so an earlier entry wins when
            // several are installed. An empty result means none is installed, and no row is added.
            for (i in messagingApp.packages.indices) {
                val pkg = messagingApp.packages[i]
                if (pkg.isPackageInstalled(packageManager)) {
                    appPackage = messagingApp.packages[i]
                    break
                }
            }
            if (appPackage != "") {
                shareBinding.sharingMedia.addView(
                    IconWithTextView(activity, null, 0).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            scaleDp(190f, density),
                            scaleDp(45f, density)
                        ).apply { bottomMargin = scaleDp(2f, density) }
                        alignLeft = true
                        iconRes = drawables[index]
                        this.text = MessagingApp.values()[index].name
                        sizeIcon = 0.75f
                        textSize = 0.3f
                        textColor = R.color.dialogsPassiveButtonText
                        leftMargin = scaleDp(16f, density)
                        foreground = ResourcesCompat.getDrawable(activity.resources, R.drawable.ripple_gray, null)
                        // Each listener captures that iteration's appPackage and messagingApp, so
                        // each row shares to its own app.
                        setOnClickListener { v -> sendShareIntent(appPackage, emojiText, activity, messagingApp, appPrefs, v) }
                    }
                )
            }
            index++
        }

        // The fallback row is added after the loop even when no messaging app is installed, so the
        // list is never empty.
        shareBinding.sharingMedia.addView(
            IconWithTextView(activity, null, 0).apply {
                layoutParams = LinearLayout.LayoutParams(
                    scaleDp(190f, density),
                    scaleDp(45f, density)
                )
                foreground = ResourcesCompat.getDrawable(activity.resources, R.drawable.ripple_gray, null)
                alignLeft = true
                iconRes = R.drawable.share_other
                this.text = "Other apps"
                sizeIcon = 0.75f
                textSize = 0.3f
                textColor = R.color.dialogsPassiveButtonText
                leftMargin = scaleDp(16f, density)
                setOnClickListener { shareOther(activity, it) }
            }
        )

        // The exit button's listener closes this popup by matching its content view.
        shareBinding.exit.setListener(DismissListener(shareBinding, activity))
    }

    // Any package known to the PackageManager counts, enabled or not
    fun String.isPackageInstalled(pm: PackageManager): Boolean =
        try {
            // Android 13 and later take the ApplicationInfoFlags overload, and older versions take
            // the int-flags overload. Either call serves only to throw NameNotFoundException for
            // an unknown package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                pm.getApplicationInfo(
                    this,
                    PackageManager.ApplicationInfoFlags.of(0)
                ).enabled
            else pm.getApplicationInfo(this, 0).enabled
            true
        } catch (e: PackageManager.NameNotFoundException) { false }

    /**
     * Holds one dialog's binding so it closes only the popup whose contentView is that binding's
     * root.
     */
    class DismissListener(
        private val binding: ShareBinding,
        private val activity: FragmentActivity
    ) : ImageButtonView.Listener {
        override fun onEnd() {
            if (activity.isDestroyed || activity.isFinishing) return
            activity.runOnUiThread {
                // Matches by content view rather than taking the last entry, so a popup registered
                // later stays open. If nothing matches, dismiss is skipped and remove(null) leaves
                // the list unchanged.
                val popup = PopupRegistry.Companion.popups.lastOrNull { it.contentView == binding.root }
                popup?.dismiss()
                PopupRegistry.Companion.popups.remove(popup)
            }
        }
        override fun onStart() {
            // Starts the ripple only if one is not already running, so repeated starts do not
            // restart it.
            if (!binding.exit.isRippleActive()) binding.exit.startRipple()
        }
    }

    /**
     * Converts dp to pixels, truncating toward zero: 2 dp at density 2.75 gives 5.5, stored as 5.
     */
    private fun scaleDp(pixel: Float, density: Float): Int = (pixel * density).toInt()
}
