/*
 * Builds a centered share popup that lists one row for each supported messaging app found on the
 * device, plus a final "Other apps" row, and copies text to the clipboard when a row is tapped.
 * show() registers the PopupWindow in PopupRegistry.popups, shows and dims it, and wires the close
 * and hint buttons to PopupAnimationListener and HintToastListener. It then fills binding.appList
 * with the rows. A tapped app row calls copyForApp, which rewrites the spacing of the text for
 * that app based on AppPrefs, opens an AppLaunchPopup prompt and then copies. The "Other apps" row
 * copies the text unchanged through copyToClipboard. Copy failures are recorded in Crashlytics and
 * shown in a MessagePopup.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.ads.AppPrefs
import app.ads.EmojiSpacingPresets
import app.ads.PopupRegistry
import app.binding.ShareDialogBinding
import app.ui.IconWithTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R

class ShareDialog2
{
    // Each constant lists package names to try in order, and show() uses the first one that is
    // installed. Declaration order matters because show() indexes its icon list by the constant's
    // position, so both lists must stay in the same order. The constant's name is both the row
    // label and the name passed to the launch prompt.
    enum class SocialApp(val packages : ArrayList<String>)
    {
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
        Facebook(arrayListOf("com.facebook.katana","com.facebook.lite"))
    }

    companion object
    {
        // Only ACTION_OUTSIDE is consumed: the popup closes and its own registry entry is removed.
        // Every other event returns false so the content keeps its normal touch handling.
        private fun onTouchOutside(window : PopupWindow, view:View, event : MotionEvent ) : Boolean
        {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
            {
                window.dismiss()
                PopupRegistry.popups.remove(window)

                return true
            }
            return false
        }

        // Adapts the spacing of the text to the chosen app and copies it to the clipboard.
        fun copyForApp(originalText : String, activity  : FragmentActivity, app : SocialApp, prefs : AppPrefs, appPackage : String, view : View)
        {
            // emojiText starts as the unchanged input and the branches below only reassign it, so
            // a constant with no branch copies the text as it is.
            var emojiText = originalText
            if (!activity.isFinishing() && !activity.isDestroyed())
            {

                // Apps are matched by comparing enum names, with at most one branch for each
                // constant. Most branches replace every occurrence of prefs.spaces.value with the
                // spacing of one EmojiSpacingPresets preset, and each branch names a different
                // preset. The replacement runs only when prefs.emojiBackground holds the value
                // checked below; otherwise the text keeps its spacing. For example, with spaces
                // set to two characters and a preset of three, each two-character run becomes
                // three characters. The replacement requires prefs.spaces.value to be non-null,
                // since !! throws otherwise.
                if (app.name == SocialApp.Whatsapp.name)
                {
                    if (prefs.emojiBackground.value == "\u2205")
                    {
                        emojiText = emojiText.replace(
                            prefs.spaces.value!!,
                            EmojiSpacingPresets.INSTANCE.presetBig.spaces
                        )
                    }
                } else
                    if (app.name == SocialApp.Messenger.name)
                    {
                        if (prefs.emojiBackground.value == "\u2205")
                        {
                            // This branch also prefixes a fixed first line ending in a newline,
                            // and only when the emojiBackground check matches.
                            emojiText = "\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0\n" +
                                    emojiText.replace(
                                        prefs.spaces.value!!,
                                        EmojiSpacingPresets.INSTANCE.presetCompact.spaces
                                    )
                        }
                    } else
                        if (app.name == SocialApp.Telegram.name)
                        {
                            if (prefs.emojiBackground.value == "\u2205")
                            {
                                emojiText = emojiText.replace(
                                    prefs.spaces.value!!,
                                    EmojiSpacingPresets.INSTANCE.presetMedium.spaces
                                )
                            }
                        } else
                            if (app.name == SocialApp.Viber.name)
                            {
                                if (prefs.emojiBackground.value == "\u2205")
                                {
                                    emojiText = emojiText.replace(
                                        prefs.spaces.value!!,
                                        EmojiSpacingPresets.INSTANCE.presetExtraWide.spaces
                                    )
                                }
                                // Unlike the spacing change, this prefix (a fixed line framed by
                                // dots, then a newline) is added whatever emojiBackground holds.
                                // It is added after the replacement, so the replacement never
                                // alters it.
                                emojiText =
                                    ".\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0.\n" +
                                            emojiText
                            } else
                                if (app.name == SocialApp.WeChat.name)
                                {
                                    if (prefs.emojiBackground.value == "\u2205")
                                    {
                                        emojiText = emojiText.replace(
                                            prefs.spaces.value!!,
                                            EmojiSpacingPresets.INSTANCE.presetSlightlyWide.spaces
                                        )
                                    }
                                } else
                                    if (app.name == SocialApp.Signal.name)
                                    {
                                        if (prefs.emojiBackground.value == "\u2205")
                                        {
                                            emojiText = emojiText.replace(
                                                prefs.spaces.value!!,
                                                EmojiSpacingPresets.INSTANCE.presetNarrow.spaces
                                            )
                                        }
                                    } else if (app.name == SocialApp.KakaoTalk.name)
                                    {
                                        if (prefs.emojiBackground.value == "\u2205")
                                        {
                                            emojiText = emojiText.replace(
                                                prefs.spaces.value!!,
                                                EmojiSpacingPresets.INSTANCE.presetNarrowAlt.spaces
                                            )
                                        }
                                    } else
                                        if (app.name == SocialApp.Snapchat.name)
                                        {
                                            if (prefs.emojiBackground.value == "\u2205")
                                            {
                                                emojiText = emojiText.replace(
                                                    prefs.spaces.value!!,
                                                    EmojiSpacingPresets.INSTANCE.presetNarrowAlt2.spaces
                                                )
                                            }
                                        } else
                                            if (app.name == SocialApp.Twitter.name)
                                            {
                                                if (prefs.emojiBackground.value == "\u2205")
                                                {
                                                    emojiText = emojiText.replace(
                                                        prefs.spaces.value!!,
                                                        EmojiSpacingPresets.INSTANCE.presetMildWide.spaces
                                                    )
                                                }
                                            } else
                                                if (app.name == SocialApp.Facebook.name)
                                                {
                                                    if (prefs.emojiBackground.value == "\u2205")
                                                    {
                                                        emojiText = emojiText.replace(
                                                            prefs.spaces.value!!,
                                                            EmojiSpacingPresets.INSTANCE.presetWide.spaces
                                                        )
                                                    }
                                                    // The leading dot line is added whatever
                                                    // emojiBackground holds; only the spacing change
                                                    // depends on it.
                                                    emojiText = "." + "\n" + emojiText
                                                } else
                                                    if (app.name == SocialApp.Instagram.name)
                                                    {
                                                        // This is the one branch whose spacing change does
                                                        // not depend on emojiBackground. The dotted prefix
                                                        // line is added after the replacement, so the
                                                        // replacement leaves the prefix as it is.
                                                        emojiText = emojiText.replace(
                                                            prefs.spaces.value!!,
                                                            EmojiSpacingPresets.INSTANCE.presetWideAlt.spaces
                                                        )
                                                        emojiText =
                                                            ".\u00a0\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u2008\u00a0.\n" +
                                                                    emojiText
                                                    }
            }
            // The launch prompt opens before the copy, so it shows even when the copy then fails.
            AppLaunchPopup().showLaunchPrompt(activity, app.name, appPackage)
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Any exception from setting the clip is printed, recorded in Crashlytics and reported
            // to the user with a MessagePopup; in that case the adapted text does not reach the
            // clipboard.
            try {
                clipboard.setPrimaryClip(ClipData.newPlainText("label", emojiText))
            } catch (e : Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                val message = "The was an error during copy. Please try again!"
                val popup = MessagePopup()
                popup.show(activity, message)
            }
        }

        // Copies the text as given, with no spacing change and no launch prompt; the "Other apps"
        // row uses it. Failures are handled the same way as in copyForApp.
        private fun copyToClipboard(activity : FragmentActivity, emojiText: String, view : View)
        {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try
            {
                clipboard.setPrimaryClip(ClipData.newPlainText("label", emojiText))
            } catch (e : Exception)
            {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                val message = "The was an error during copy. Please try again!"
                val popup = MessagePopup()
                popup.show(activity, message)
            }
        }
    }


    // Nothing is shown if the activity is finishing or destroyed. The popup is added to
    // PopupRegistry.popups and then read back with lastOrNull(); the dismiss code finds this one by
    // its content view.
    fun show(activity  : FragmentActivity, emojiText: String)
    {
        val inflater = activity.getLayoutInflater()
        val binding = ShareDialogBinding.inflate(inflater)
        // prefs is captured once here and shared by every row's click handler, and copyForApp
        // reads its values at tap time, not when the rows are built.
        val prefs = AppPrefs.getOrCreate(activity.getApplicationContext())
        val systemResources: Resources = Resources.getSystem()
        // density converts dp to pixels for every size below; scaleDp truncates, so at density
        // 2.75 a 190 x 45 dp row becomes 522 x 123 px.
        val scale = systemResources.getDisplayMetrics().density

        // Registration, display and the rows all happen only when this holds; a finishing or
        // destroyed activity gets no popup and no registry entry.
        if(!activity.isFinishing() && !activity.isDestroyed())
        {
            // The last constructor argument makes the window non-focusable. Reading back with
            // lastOrNull() returns this window unless another one is added in between.
            PopupRegistry.popups.add(PopupWindow(binding.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false))

            val popup : PopupWindow? = PopupRegistry.popups.lastOrNull()
            if (popup != null)
            {
                popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popup.animationStyle = R.style.popup_window_animation
                popup.isTouchable = true
                popup.isOutsideTouchable = true
                popup.update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // If showing or dimming fails, the popup is dismissed if it is up and the registry
                // loses its newest entry. The touch interceptor below is set either way.
                try {
                    popup.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                    dimBackground(popup)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    if (popup.isShowing) {
                        popup.dismiss()
                    }
                    PopupRegistry.popups.removeLastOrNull()
                }
                // With isOutsideTouchable set, taps outside the popup reach this interceptor as
                // ACTION_OUTSIDE, which closes this popup and removes its own registry entry.
                popup.setTouchInterceptor ( {
                    view, event ->
                    onTouchOutside(popup, view, event)
                })

            }

            // Both listeners get the same binding: PopupAnimationListener finds this popup in the
            // registry by binding.root, and HintToastListener ripples binding.hintButton.
            binding.popupButton.setListener(PopupAnimationListener(binding, activity))
            binding.hintButton.setListener(HintToastListener(binding, activity))
            // Indexed by the SocialApp position in the loop below, so entry n must be the icon of
            // the nth constant; both lists hold 12 entries.
            val iconResources = arrayListOf(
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
                R.drawable.share_facebook)
            val pm = activity.getPackageManager()

            // Rows are added in declaration order, and only for constants with an installed
            // package, so the list can be shorter than the enum but has no gaps.
            for (index in SocialApp.values().indices)
            {
                val socialApp = SocialApp.values()[index]
                // Stays empty when no package of this constant is installed. The inner loop stops
                // at the first installed package, so for a constant with two packages the second
                // is used only when the first is missing.
                var appPackage = ""
                for (i in SocialApp.values()[index].packages.indices)
                {
                    if (SocialApp.values()[index].packages[i].isPackageInstalled(pm))
                    {
                        appPackage = SocialApp.values()[index].packages[i]
                        break
                    }
                }
                if (appPackage != "")
                {
                    val iconView = IconWithTextView(activity, null, 0)
                    // App rows are 190 x 45 dp with a 2 dp gap below; the "Other apps" row further
                    // down gets no bottom margin.
                    val lp = LinearLayout.LayoutParams(scaleDp(190f, scale), scaleDp(45f, scale))
                    lp.bottomMargin = scaleDp(2f,scale)
                    iconView.setLayoutParams(lp)
                    iconView.alignLeft = true
                    iconView.setIconRes(iconResources[index])
                    iconView.setText(SocialApp.values()[index].name)
                    iconView.setSizeIcon(0.75f)
                    iconView.setTextSize(0.30f)
                    iconView.setTextColor(R.color.dialogsPassiveButtonText)
                    iconView.setLeftMargin(scaleDp(16f, scale))
                    iconView.setForeground(
                        ResourcesCompat.getDrawable(activity.getResources(),
                            R.drawable.ripple_gray, null))
                    // socialApp and appPackage are fresh vals in each iteration, so each row's
                    // handler copies for its own app and package.
                    iconView.setOnClickListener( {
                            v -> copyForApp(emojiText, activity, socialApp, prefs, appPackage, v)
                    })
                    binding.appList.addView(iconView)
                }
            }

            // The fallback row is always added last, even when no app rows were added.
            val iconView = IconWithTextView(activity, null, 0)
            val viewLp = LinearLayout.LayoutParams(scaleDp(190f, scale), scaleDp(45f, scale))
            iconView.setLayoutParams(viewLp)
            iconView.setForeground(
                ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.ripple_gray, null))
            iconView.alignLeft = true
            iconView.setIconRes(R.drawable.share_other)
            iconView.setText("Other apps")
            iconView.setSizeIcon(0.75f)
            iconView.setTextSize(0.30f)
            iconView.setTextColor(R.color.dialogsPassiveButtonText)
            iconView.setLeftMargin(scaleDp(16f, scale))
            iconView.setOnClickListener( {
                    v -> copyToClipboard(activity, emojiText, v)
            })
            binding.appList.addView(iconView)

        }
    }

    // Member extension on a package-name string, so it can only be called where a ShareDialog2
    // instance is in scope.
    fun String.isPackageInstalled(pm: PackageManager) : Boolean
    {
        try {
            // Only the lookup matters: it throws when the package is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // TIRAMISU (API 33) and later take an ApplicationInfoFlags object instead of an
                // int; both branches pass flags of 0.
                pm.getApplicationInfo(this, PackageManager.ApplicationInfoFlags.of(0)).enabled
            }
            else
            {
                pm.getApplicationInfo(this, 0).enabled
            }
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException maps to false; any other exception propagates to show().
            return false
        }
    }

    // Truncates toward zero: 2 dp at density 2.75 is 5.5, returned as 5.
    private fun scaleDp(dp : Float, scale : Float) : Int
    {
        return (dp*scale).toInt()
    }

    // Dims the screen behind the popup.
    private fun dimBackground(popup: PopupWindow)
    {
        // The content view's parent is taken as the window root. When a background drawable is
        // set, the content sits one level deeper, so the grandparent is used. show() always sets a
        // transparent background first, so the grandparent is the one taken here.
        var container: View = popup.getContentView().getParent() as View
        if (popup.background != null)
        {
            container = container.parent as View
        }
        val context = popup.getContentView().getContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The cast holds only for the window's root view. A ClassCastException here is a
        // RuntimeException, so show() catches it.
        val params = container.layoutParams as WindowManager.LayoutParams
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // A dimAmount of 0.55 dims what lies behind the popup to just over half. updateViewLayout
        // applies the flags to the shown window, so this has to run after showAtLocation.
        params.dimAmount = 0.55f
        wm.updateViewLayout(container, params)

    }


}
