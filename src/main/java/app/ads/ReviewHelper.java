package app.ads;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import o4.a_2;

public abstract class ReviewHelper {
    public static final void requestInAppReview(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        a_2.b(context.getApplicationContext(), new a_2.a_3() {
            @Override
            public void a() {}

            @Override
            public void b(int i, Intent intent) {}
        });
    }
}
