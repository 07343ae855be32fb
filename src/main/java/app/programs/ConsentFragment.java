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

    private AppPrefs p;
    private Context c;

    public ConsentFragment() {
        super(R.layout.fragment_consent_screen);
    }

    /**
     * The delegate binds the view lazily. getB() looks it up through BINDING_PROPERTIES[0].
     */
    private final FragmentViewBindingDelegate b$delegate = FragmentViewBindingKt.viewBinding(this, ViewBinder.INSTANCE);

    static final kotlin.reflect.KProperty[] BINDING_PROPERTIES = {
            kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(ConsentFragment.class, "b",
                    "getB()Lcom/zenvedor/textrepeater/databinding/FragmentConsentScreenBinding;", 0))
    };

    private final ConsentBinding getB() {
        return (ConsentBinding) b$delegate.getValue(this, BINDING_PROPERTIES[0]);
    }

    // Makes the given range of the text a link that runs the callback
    private final void applyClickSpan(SpannableString ss, int start, int end, final Function0<Unit> r) {
        final ClickableLink clk = new ClickableLink(r);
        ss.setSpan(clk, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        c = context;
        // Preferences come from the application context, so they are not tied to this fragment's
        // lifetime.
        p = (AppPrefs) AppPrefs.Companion.getOrCreate(context.getApplicationContext());
        String tag = getTag();
        Intrinsics.checkNotNull(tag);
        // Records this screen on attach and again whenever the fragment is shown after being
        // hidden.
        FragmentNavigator.INSTANCE.setCurrentScreen(tag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String tag = getTag();
            Intrinsics.checkNotNull(tag);
            FragmentNavigator.INSTANCE.setCurrentScreen(tag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SpannableString ss = new SpannableString(getB().consentTextHead.getText());
        // Fixed offsets into the head text, end exclusive: 12 characters, 19 to 30. setSpan throws
        // if the text is shorter than 31 characters, so the string must match.
        applyClickSpan(ss, 19, 31, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openSupportLink();
                return kotlin.Unit.INSTANCE;
            }

            public final void openSupportLink() {
                UrlOpener.openUrl(c,"https://support.google.com/admob/answer/6128543?hl=en");
            }
        });
        final SpannableString ssf = new SpannableString(getB().consentTextBottom.getText());
        // Covers characters 70 to 96 (27 characters). The bottom text must be at least 97
        // characters long.
        applyClickSpan(ssf, 70, 97, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openPrivacyLink();
                return kotlin.Unit.INSTANCE;
            }

            public final void openPrivacyLink() {
                UrlOpener.openUrl(c,getString(R.string.PrivacyPolicy));
            }
        });
        TextView textView = getB().consentTextHead;
            textView.setText(ss);
        // Without a movement method, the clickable spans never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView bottomTextView = getB().consentTextBottom;
        bottomTextView.setText(ssf);
        bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
        getB().yesConsent.setListener(new SimpleTextButton.ButtonClickListener() {

            @Override
            public void onClickStarted() {
                // Ignores a tap while either button is still rippling, so only one choice animates
                // at a time.
                if (!getB().yesConsent.isRippling() && !getB().noConsent.isRippling())
                    getB().yesConsent.startRipple();
            }

            @Override
            public void onClickEnded() {
                // The stored preference and the consent status are set together. Yes maps to
                // PERSONALIZED.
                p.getPersonalize().setValue(p.getConsentPersonalized());
                ConsentInformation.getInstance(c).setConsentStatus(ConsentStatus.PERSONALIZED);
            }
        });
        getB().noConsent.setListener(new SimpleTextButton.ButtonClickListener() {
            @Override
            public void onClickStarted() {
                if (!getB().yesConsent.isRippling() && !getB().noConsent.isRippling())
                    getB().noConsent.startRipple();
            }

            @Override
            public void onClickEnded() {
                // No stores the other preference value together with NON_PERSONALIZED.
                p.getPersonalize().setValue(p.getConsentNonPersonalized());
                ConsentInformation.getInstance(c).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        });
    }
}
