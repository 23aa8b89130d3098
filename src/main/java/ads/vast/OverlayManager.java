/*
 * Shows a full-screen dimmed window holding a spinning LoadingIconView, and removes it again. show
 * builds the container once, adds it to the WindowManager and starts an endless rotation
 * animation. dismiss removes the window, stops the animation and drops the container, so the next
 * show builds a fresh one. The back key or a released touch on the container calls dismiss.
 */
package ads.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public final class OverlayManager {
    public final Context context;
    public final LoadingIconView loadingView;
    public OverlayContainer container;
    /**
     * Read on each touch; when false, touches are still consumed but leave the overlay open.
     */
    public boolean dismissOnTouch = true;
    /**
     * When false, the window gets FLAG_NOT_FOCUSABLE and receives no key events, so the back-key
     * dismissal cannot fire.
     */
    public boolean focusable = true;

    public OverlayManager(final Context context) {

        this.context = context;
        loadingView = new LoadingIconView(context);
    }

    public final void show() {

        try {
            if (container == null) {
                container = new OverlayContainer(context);
                container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.setGravity(Gravity.CENTER);
                container.setBackgroundColor(Color.parseColor("#55000000"));
                container.addView(loadingView);
            }

            final View view = container;

            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
            wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmLayoutParams.format = PixelFormat.RGBA_8888;
            if (!focusable) {
                wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }

            windowManager.addView(view, wmLayoutParams);

            final Animation rotation = new CircleProgressAnimation(loadingView);
            rotation.setInterpolator(new LinearInterpolator());
            // Each cycle lasts 1500 ms at constant speed and repeats until dismiss clears the
            // animation.
            rotation.setDuration(1500);
            rotation.setRepeatCount(Animation.INFINITE);

            loadingView.startAnimation(rotation);
            VideoCompletionHandler.getInstance();
        } catch (Exception e) {
            VideoCompletionHandler.getInstance();
        }
    }

    public final void dismiss() {

        try {
            if (container != null) {
                final View view = container;

                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(view);

                loadingView.clearAnimation();
                // Detaching loadingView lets the next show add the same view to a new container,
                // since a view may have only one parent.
                container.removeView(loadingView);
                // A null container marks the overlay hidden, so repeat dismiss calls do nothing.
                container = null;
                VideoCompletionHandler.getInstance();
            }
        } catch (Exception e) {
            VideoCompletionHandler.getInstance();
        }
    }

    /**
     * Inner class so it can call the enclosing manager's dismiss and read dismissOnTouch.
     */
    public final class OverlayContainer extends LinearLayout {

        public OverlayContainer(final Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
            // Down and up back events both land here; the later call finds container null and does
            // nothing, and the event still goes to super.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
            return super.dispatchKeyEvent(keyEvent);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouchEvent(final MotionEvent event) {
            if (dismissOnTouch) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
            }
            // Returns true for every touch, blocking interaction with content behind the overlay.
            return true;
        }
    }
}
