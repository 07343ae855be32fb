/*
 * Opens the user's mail app with a prefilled feedback message, and shows a short toast when no app
 * can handle the request.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvedor.textrepeater.R;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackSender {
    private final Context context;

    public FeedbackSender(Context cc) {
        Intrinsics.checkNotNullParameter(cc, "cc");
        this.context = cc;
    }

    public final void sendFeedbackEmail() {
        // SENDTO with a bare mailto: URI restricts handlers to email apps. The recipient, the
        // subject (the app name string) and the body prompt travel as extras.
        Intent selectorIntent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
        String[] strArr = {"support@mail.example"};
        selectorIntent.putExtra("android.intent.extra.EMAIL", strArr);
        selectorIntent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.app_name));
        selectorIntent.putExtra("android.intent.extra.TEXT", "Your message: \n\n");
        try {
            this.context.startActivity(selectorIntent);
        } catch (ActivityNotFoundException e) {
            // Shown instead of crashing when no activity matches the intent.
            android.widget.Toast.makeText(this.context, "No email clients installed. Feedback cannot be sent!", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
