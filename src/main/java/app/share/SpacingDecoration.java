/*
 * Item decoration that gives every side of each grid cell the same pixel offset; the Intrinsics
 * checks throw on any null argument.
 */
package app.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingDecoration
        extends RecyclerView.ItemDecoration {

    final int spacing;

    SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Each side gets spacing, so neighbouring cells sit 2 × spacing apart and edge cells one
        // spacing from the edge: with 8px that is 16px between cells and 8px at the edges, plus
        // the RecyclerView's own padding.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
