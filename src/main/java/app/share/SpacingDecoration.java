package app.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import runtime.NullChecks;

/**
 * Adds the same inset on all four sides of every item, so adjacent items are separated by twice
 * the spacing.
 */
public final class SpacingDecoration
        extends RecyclerView.ItemDecoration {

    final int spacing;

    SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        NullChecks.checkNotNullParameter(outRect, "outRect");
        NullChecks.checkNotNullParameter(view, "view");
        NullChecks.checkNotNullParameter(parent, "parent");
        NullChecks.checkNotNullParameter(state, "state");
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
