/*
 * Exercises OverlayManager on a Robolectric activity: show attaches a container view, and the back
 * key, a tap or an explicit dismiss clears the container field. After a back-key dismissal the
 * field is null at once, but the view stays attached until the main looper is idled. Tests
 * therefore idle the looper after show and after that dismissal before checking attachment.
 */
package ads.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;

import com.open.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    @Test
    public void showsASpinningIconAndDismissesByBackTapOrCall() {
        OverlayManager overlay = new OverlayManager(Robolectric.buildActivity(Activity.class).setup().get());
        overlay.loadingView.setText("Loading");
        overlay.loadingView.setIconRes(R.drawable.slf_loading);
        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        View first = overlay.container;
        assertTrue(first.isAttachedToWindow());
        float[] textY = new float[2];
        // The Canvas subclass records the y of each drawText call into alternating slots, so
        // textY[0] and textY[1] hold the y values from two successive draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            int draws;

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                textY[draws++ % 2] = y;
            }
        };
        overlay.loadingView.draw(canvas);
        // The first draw decodes the icon bitmap. The second draw must place the text at the same
        // y, so the layout must not shift once the icon exists.
        assertNotNull(overlay.loadingView.iconBitmap);
        overlay.loadingView.draw(canvas);
        assertEquals("the text sits under the icon from the first draw", textY[1], textY[0], 0);
        // Sampling the rotation animation at 1000 ms and then at 1750 ms must leave rotation at
        // exactly 179.
        overlay.loadingView.getAnimation().getTransformation(1000, new Transformation());
        overlay.loadingView.getAnimation().getTransformation(1750, new Transformation());
        assertEquals(179, overlay.loadingView.rotation);

        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(overlay.container);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isAttachedToWindow());

        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.container.isAttachedToWindow());
        overlay.container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(overlay.container);

        // With dismissOnTouch off, a tap no longer removes the overlay; only dismiss() does.
        overlay.dismissOnTouch = false;
        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        overlay.container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(overlay.container.isAttachedToWindow());
        overlay.dismiss();
        assertNull(overlay.container);
    }
}
