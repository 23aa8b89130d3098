/*
 * Custom view that draws a rounded background box with an optional raw-resource icon centred above
 * an optional line of text. Sizes are fixed dp values converted to pixels when the view is built.
 * Measuring derives a natural size from the text and icon. Drawing decodes the icon once, then
 * centres text and icon in the space each leaves the other. The icon is drawn turned by the
 * rotation field about its own centre, so redrawing with a new rotation spins it.
 */
package ads.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class LoadingIconView extends View {
    /**
     * Field initialisers run after the View constructor, so getContext() is already set here; each
     * value stays fixed for the view's life.
     */
    public final int textSize = dpToPx(getContext(), 14);
    public final int iconWidth = dpToPx(getContext(), 40);
    public final int iconHeight = dpToPx(getContext(), 40);
    public final int cornerRadius = dpToPx(getContext(), 4);
    public final int iconTextGap = dpToPx(getContext(), 10);
    public final int paddingLeft = dpToPx(getContext(), 10);
    public final int paddingTop = dpToPx(getContext(), 10);
    public final int paddingRight = dpToPx(getContext(), 10);
    public final int paddingBottom = dpToPx(getContext(), 10);
    public final Paint paint = new Paint();
    public final RectF bounds = new RectF();
    /**
     * Scaled icon cache, null until the first draw and still null when iconRes is 0 or decoding
     * fails.
     */
    public Bitmap iconBitmap;
    public int backgroundColor = Color.BLACK;
    public int iconRes;
    public String text;
    public int rotation;

    public LoadingIconView(final Context context) {
        super(context);
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 14 dp gives 36.75 + 0.5 = 37.25, truncated to
     * 37.
     */
    public static int dpToPx(final Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private Bitmap getBitmap() {
        if (iconRes == 0) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        final InputStream stream = getResources().openRawResource(iconRes);
        final Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        final int width = iconWidth;
        final int height = iconHeight;
        final Bitmap scaledBitmap;

        if (bitmap != null) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();

            final Matrix mtx = new Matrix();
            // Separate x and y factors stretch any source to exactly iconWidth by iconHeight. For
            // example, a 120x80 image with a 60x60 target scales by 0.5 and 0.75, so the aspect
            // ratio is not kept.
            final float scaleX = (float) width / bitmapWidth;
            final float scaleY = (float) height / bitmapHeight;
            mtx.postScale(scaleX, scaleY);

            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, mtx, true);
        } else {
            scaledBitmap = null;
        }
        return scaledBitmap;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(final MotionEvent event) {
        return true;
    }

    @Override
    public final void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        setDrawRoundRect(canvas);

        // Decoded once and kept, before the text is placed under it. Changing iconRes later does
        // not reload the icon while iconBitmap is non-null.
        if (iconBitmap == null) {
            iconBitmap = getBitmap();
        }
        if (text != null) {
            if (!text.trim().equals("")) {
                paint.setTextSize(textSize);
                paint.setColor(Color.WHITE);
                final Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
                final int heightText = fmInt.bottom - fmInt.ascent;
                int top = paddingTop;
                if (iconBitmap != null) {
                    top += iconHeight;
                    top += iconTextGap;
                }
                // Centre of the padded width minus half the measured text width.
                final int left = paddingLeft + ((getWidth() - paddingLeft - paddingRight) / 2) - (int) paint.measureText(text) / 2;
                top += ((getHeight() - top - paddingBottom) / 2);
                // Example with a 100 px tall view, 10 px padding, no icon, ascent -15 and bottom
                // 4: top starts at 10, becomes 10 + 40 = 50, then 50 - (9 - 15) = 56. The baseline
                // sits at 56, so the glyph box spans 41 to 60 around the middle.
                top -= (heightText / 2) + fmInt.ascent;
                canvas.drawText(text, left, top, paint);
            }
        }

        if (iconBitmap != null) {
            // The icon area is the padded box minus the text line and gap below it, so the icon
            // centres in what the text leaves free.
            int placeHeight = getHeight() - paddingTop - paddingBottom;
            final int placeWidth = getWidth() - paddingLeft - paddingRight;
            if (text != null) {
                if (!text.trim().equals("")) {
                    paint.setTextSize(textSize);
                    final Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
                    final int heightText = fmInt.bottom - fmInt.ascent;
                    placeHeight -= heightText;
                    placeHeight -= iconTextGap;
                }
            }
            final int left = paddingLeft + placeWidth / 2 - iconBitmap.getWidth() / 2;
            final int top = paddingTop + placeHeight / 2 - iconBitmap.getHeight() / 2;
            bounds.left = left;
            bounds.top = top;
            // bounds is reused after the background pass; its size comes from iconWidth and
            // iconHeight, which the scaled bitmap was built to match.
            bounds.right = left + iconWidth;
            bounds.bottom = top + iconHeight;

            canvas.save();

            // The clip keeps rotated corners inside the icon box; save and restore undo both the
            // clip and the rotation for later drawing.
            canvas.clipRect(bounds);

            canvas.rotate(rotation, left + bounds.width() / 2, top + bounds.height() / 2);

            canvas.drawBitmap(iconBitmap, left, top, null);

            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int width = 0;
        int height = 0;

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the natural size by it, and UNSPECIFIED
        // keeps the natural size.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = getDefaultWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSpecSize);
            }
        }

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = getDefaultHeight();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSpecSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Natural height is the text glyph height plus gap when text is non-blank, plus the icon
     * height when iconRes is set, plus both paddings. It tests iconRes rather than the decoded
     * bitmap.
     */
    private int getDefaultHeight() {

        int height = 0;

        if (text != null) {
            if (!text.trim().equals("")) {
                paint.setTextSize(textSize);
                final Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();

                if (fmInt != null) {
                    height += fmInt.bottom - fmInt.ascent;
                    height += iconTextGap;
                }
            }
        }
        if (iconRes != 0) {
            height += iconHeight;
        }
        height += paddingTop;
        height += paddingBottom;

        return height;
    }

    /**
     * Natural width is the wider of text and icon plus side padding; at density 1, text 70 px wide
     * with a 40 px icon gives 70 + 10 + 10 = 90.
     */
    private int getDefaultWidth() {

        int width = 0;

        if (text != null) {
            if (!text.trim().equals("")) {
                paint.setTextSize(textSize);
                width = (int) paint.measureText(text);
            }
        }
        if (iconRes != 0) {
            if (iconWidth > width) {
                width = iconWidth;
            }
        }
        width += paddingLeft;
        width += paddingRight;

        return width;
    }

    /**
     * Only stored; the new text shows on the next measure or draw pass.
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Fills the whole view first so that text and icon paint over it.
     */
    private void setDrawRoundRect(final Canvas canvas) {

        bounds.left = 0f;
        bounds.top = 0f;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    /**
     * Padding getters report the fixed dp-derived values, not anything passed to setPadding.
     */
    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public void setBackgroundColor(final int color) {
        backgroundColor = color;
    }

    public void setIconRes(final int iconRes) {
        this.iconRes = iconRes;
    }
}
