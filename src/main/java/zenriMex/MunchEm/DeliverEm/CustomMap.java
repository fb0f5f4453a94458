/*
 * A map view whose drawing is clipped to a rounded rectangle covering its own bounds. onLayout
 * stores the current size in bounds, and dispatchDraw builds the clip path from it each time the
 * children are drawn, so layout must run first for anything to show.
 */
package zenriMex.MunchEm.DeliverEm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class CustomMap extends MapView{
        /**
         * Stays 0,0,0,0 until the first layout, and a clip of that empty rectangle draws nothing.
         */
        public RectF bounds = new RectF();

        public CustomMap(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            Path clippingPath = new Path();
            int save = canvas.save();
            // The corner radii equal the full width, more than half of it, so the corners are
            // rounded as far as the rectangle allows; a square view is drawn as a circle.
            clippingPath.addRoundRect(bounds, getWidth() / 1.0f, getWidth() / 1.0f, Path.Direction.CW);
            canvas.clipPath(clippingPath);
            super.dispatchDraw(canvas);
            // Restoring to the saved count removes the clip, so drawing after this is not clipped.
            canvas.restoreToCount(save);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            System.out.println("width "+getWidth()+l+","+t+","+r+","+b);
            System.out.println("Height "+getHeight());
            // Stored in the view's own coordinates from 0,0, because the canvas in dispatchDraw is
            // already offset to this view.
            bounds.set(0, 0, getWidth(), getHeight());
        }
    }
