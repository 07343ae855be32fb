/*
 * Shows the ad consent screen, turns part of each of its two texts into tappable links that open
 * web pages, and records the user's ad choice. onAttach caches the context and preferences that
 * the link callbacks and button listeners use later, and it reports the fragment's tag to the
 * navigator as the current screen, as onHiddenChanged does again whenever the fragment is shown. A
 * press on either button starts that button's ripple only if neither is already rippling. The end
 * of a click stores the choice in both the app preferences and the consent SDK.
 */
package app.programs;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;
import com.zenvedor.textrepeater.utils.FragmentViewBindingDelegate;

import app.binding.ConsentBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AppPrefs;
import app.ads.FragmentNavigator;
import app.ads.FragmentViewBindingKt;
import app.ads.UrlOpener;

public final class ConsentFragment extends Fragment {

    /**
     * Set in onAttach; the listeners and link callbacks read both fields, so they rely on attach
     * having happened first.
     */
    private AppPrefs prefs;
    private Context hostContext;

    /**
     * Passing the layout id lets the base Fragment inflate the consent layout itself.
     */
    public ConsentFragment() {
        super(R.layout.fragment_consent_screen);
    }

    /**
     * The delegate binds the view lazily. getBinding() looks it up through BINDING_PROPERTIES[0].
     */
    private final FragmentViewBindingDelegate binding$delegate = FragmentViewBindingKt.viewBinding(this, ViewBinder.INSTANCE);

    /**
     * Holds a single property reference, which getBinding passes to the delegate's getValue.
     */
    static final kotlin.reflect.KProperty[] BINDING_PROPERTIES = {
            kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(ConsentFragment.class, "binding",
                    "getBinding()Lcom/zenvedor/textrepeater/databinding/FragmentConsentScreenBinding;", 0))
    };

    private final ConsentBinding getBinding() {
        return (ConsentBinding) binding$delegate.getValue(this, BINDING_PROPERTIES[0]);
    }

    // Makes the given range of the text a link that runs the callback
    private final void applyClickSpan(SpannableString text, int start, int end, final Function0<Unit> callback) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link. The start
        // and end must lie within the text, or setSpan throws IndexOutOfBoundsException.
        text.setSpan(new ClickableLink(callback), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        prefs = AppPrefs.Companion.getOrCreate(context.getApplicationContext());
        String tag = getTag();
        // checkNotNull throws if the fragment was added without a tag, so the navigator never
        // receives null.
        Intrinsics.checkNotNull(tag);
        FragmentNavigator.INSTANCE.setCurrentScreen(tag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible updates the current screen, and hiding leaves it
        // unchanged.
        if (!hidden) {
            String tag = getTag();
            Intrinsics.checkNotNull(tag);
            FragmentNavigator.INSTANCE.setCurrentScreen(tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SpannableString headText = new SpannableString(getBinding().consentTextHead.getText());
        // The offsets 19 to 31 cover 12 characters of the head string and depend on its exact
        // wording. A reworded or shorter string moves the link or makes setSpan throw.
        applyClickSpan(headText, 19, 31, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openSupportLink();
                return kotlin.Unit.INSTANCE;
            }

            public final void openSupportLink() {
                UrlOpener.openUrl(hostContext,"https://support.google.com/admob/answer/6128543?hl=en");
            }
        });
        final SpannableString bottomText = new SpannableString(getBinding().consentTextBottom.getText());
        // The offsets 70 to 97 cover 27 characters of the bottom string, with the same dependence
        // on its wording.
        applyClickSpan(bottomText, 70, 97, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openPrivacyLink();
                return kotlin.Unit.INSTANCE;
            }

            public final void openPrivacyLink() {
                UrlOpener.openUrl(hostContext,getString(R.string.PrivacyPolicy));
            }
        });
        TextView textView = getBinding().consentTextHead;
            textView.setText(headText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableLink spans,
        // so they would only change the color.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView bottomTextView = getBinding().consentTextBottom;
        bottomTextView.setText(bottomText);
        bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().yesConsent.setListener(new SimpleTextButton.ButtonClickListener() {

            @Override
            public void onClickStarted() {
                // Checking both buttons stops a second ripple from starting while either button is
                // still rippling.
                if (!getBinding().yesConsent.isRippling() && !getBinding().noConsent.isRippling())
                    getBinding().yesConsent.startRipple();
            }

            @Override
            public void onClickEnded() {
                // The personalize preference and the consent SDK status are set together, so both
                // record the same choice.
                prefs.getPersonalize().setValue(prefs.getConsentPersonalized());
                ConsentInformation.getInstance(hostContext).setConsentStatus(ConsentStatus.PERSONALIZED);
            }
        });
        getBinding().noConsent.setListener(new SimpleTextButton.ButtonClickListener() {
            @Override
            public void onClickStarted() {
                if (!getBinding().yesConsent.isRippling() && !getBinding().noConsent.isRippling())
                    getBinding().noConsent.startRipple();
            }

            @Override
            public void onClickEnded() {
                // This mirrors the yes button, storing the non-personalized value and status
                // instead.
                prefs.getPersonalize().setValue(prefs.getConsentNonPersonalized());
                ConsentInformation.getInstance(hostContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        });
    }
}
