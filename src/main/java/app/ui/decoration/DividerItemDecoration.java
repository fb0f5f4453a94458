/*
 * Draws a one-pixel black divider between rows of a RecyclerView. getItemOffsets pushes every row
 * after the first down by one pixel. onDrawOver then paints at each child's bottom edge, and for
 * every row but the last, that edge falls in the gap left by the next row's offset.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public DividerItemDecoration(int i, String text) {

    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {

        // A RecyclerView without a LayoutManager makes this throw, so one must be set before
        // layout. Position 0 gets no top offset, so the list starts flush.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.getPosition(view) != 0) {
                rect.top = 1;
                return;
            }
            return;
        }
        throw new RuntimeException("LayoutManager not found");
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // One-pixel black line under each child
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        int paddingLeft = recyclerView.getPaddingLeft();
        // Right edge as computed: width minus right padding. With width 100,
        // left 8 and right 8, the line spans x from 8 to 92.
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        // Only attached children are visited, so rows scrolled out of view get no line until they
        // are laid out again.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int bottom = recyclerView.getChildAt(i).getBottom();
            canvas.drawRect(paddingLeft, bottom, width, bottom + 1, paint);
        }
    }
}
