package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.k_2;

public final class AssetShadow {
    private final RectF bounds;
	private RectF rect;
	private final Paint paint;
	private Bitmap bitmap;
	private boolean loaded;
	
	/**
	 * Without position the shadow fills rect; with it, position needs four entries and non-zero
	 * [2] and [3].
	 */
	public AssetShadow(View view, RectF rect, String assetPath, float position[]) {
		this.rect = rect;
        bounds = new RectF();
        paint = new Paint();

        if (position == null) {
            bounds.set(this.rect);
		} else {
            // Example: a 100 by 100 rect with {0.6, 0.6, 0.5, 0.5} gives a 200 by 200 box moved 20
            // left and 20 down; x and y offsets act in opposite directions.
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

        // The asset is requested at the bounds size, truncated to whole pixels.
        String src = "file:///android_asset/" + assetPath;
        e2.c_2 onLoad = new e2.c_2() {
            @Override
            public void onResourceReady(Object resource, f2.b_2 transition) {
                onResourceReady((Bitmap) resource, transition);
            }

            // loaded is set only after bitmap, and the view is invalidated so draw picks the image
            // up.
            public void onResourceReady(Bitmap resource, f2.b_2 transition) {
                bitmap = resource;
                loaded = true;
                view.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        ((k_2) com.bumptech.glide.b_2.t(view.getContext()).b()
                .v0(src).R((int) bounds.width(), (int) bounds.height()))
                .o0(onLoad);
	}

    public final void draw(Canvas c) {
        // Nothing is drawn until the load callback has run.
        if (loaded) c.drawBitmap(bitmap, null, bounds, paint);
    }
}
