/*
 * Produces a blurred copy of a bitmap at a quarter of its width and height, using the RenderScript
 * blur intrinsic repeated a configured number of times. The image is downscaled first, so each
 * pass touches one sixteenth of the pixels. Any failure is printed, reported to Crashlytics and
 * turned into a null return.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

public final class BlurEffect {
    /**
     * Passed to ScriptIntrinsicBlur.setRadius, which rejects values outside its supported range;
     * that exception is caught below and the method returns null.
     */
    private final float blurRadius;
    private final int passes;

    public BlurEffect(float blurRadius, int passes) {
        this.blurRadius = blurRadius;
        this.passes = passes;
    }

    public final Bitmap blurBitmap(Context context, Bitmap bitmap, boolean dispose) {
        Allocation aIn;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        try {
            // Integer division, so a 1080x1920 input becomes 270x480; a side shorter than 4 pixels
            // gives 0, createScaledBitmap throws, and the result is null.
            int width = bitmap.getWidth() / 4;
            int height = bitmap.getHeight() / 4;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
            RenderScript rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            ScriptIntrinsicBlur bScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Intrinsics.checkNotNullExpressionValue(bScript, "create(rs, Element.U8_4(rs))");
            bScript.setRadius(this.blurRadius);
            int passCount = this.passes;
            // Each pass reads scaled and writes back into it, so the blurs compound; with passes
            // set to 0 the plain downscaled copy is returned.
            for (int pass = 0; pass < passCount; pass++) {
                aIn = Allocation.createFromBitmap(rs, scaled, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED);
                Allocation aOut = Allocation.createTyped(rs, aIn.getType());
                bScript.setInput(aIn);
                bScript.forEach(aOut);
                aOut.copyTo(scaled);
                aIn.destroy();
                aOut.destroy();
            }
            rs.destroy();
            bScript.destroy();
            // The source is recycled only after a successful blur, so callers passing true must
            // not touch it again; on failure it is left intact.
            if (dispose) {
                bitmap.recycle();
            }
            return scaled;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }
}
