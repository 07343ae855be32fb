/*
 * Loads an image from the app's assets with Glide, sized to a box derived from a given rect, and
 * draws it stretched into that box once the bitmap has arrived; before that, draw does nothing.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AssetShadow {
    private final RectF bounds;
	private RectF rect;
	private final Paint paint;
	private Bitmap bitmap;
	private boolean loaded;
	
	/**
	 * The box is the rect's size divided by position[2] and position[3], centered (0.5 -
	 * position[0]) box widths right and (0.5 - position[1]) box heights up from the rect's center.
	 * Example: a 100 by 100 rect centered at (50, 50) with {0.25, 0.5, 0.5, 0.5} gives a 200 by
	 * 200 box centered at (100, 50).
	 */
	public AssetShadow(View view, RectF rect, String assetPath, float position[]) {
		this.rect = rect;
        bounds = new RectF();
        paint = new Paint();

        if (position == null) {
            bounds.set(this.rect);
		} else {
            float fw = this.rect.width() / position[2];
            float fh = this.rect.height() / position[3];
            float cx = this.rect.centerX() + (0.5f - position[0]) * fw;
            float cy = this.rect.centerY() - (0.5f - position[1]) * fh;
            bounds.set(cx - fw * 0.5f, cy - fh * 0.5f, cx + fw * 0.5f, cy + fh * 0.5f);
		}

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		loaded = false;

        String src = "file:///android_asset/" + assetPath;
        CustomTarget onLoad = new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The raw-typed target's callback receives an Object, which is cast and forwarded
                // to the Bitmap overload.
                onResourceReady((Bitmap) resource, transition);
            }

            public void onResourceReady(Bitmap resource, Transition transition) {
                bitmap = resource;
                loaded = true;
                view.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        Glide.with(view.getContext()).asBitmap()
                .load(src).override((int) bounds.width(), (int) bounds.height())
                .into(onLoad);
	}

    public final void draw(Canvas c) {
        if (loaded) c.drawBitmap(bitmap, null, bounds, paint);
    }
}
