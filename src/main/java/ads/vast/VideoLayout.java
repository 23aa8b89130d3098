package ads.vast;

import android.content.Context;
import android.view.TextureView;

/**
 * The TextureView a video renders into. width and height are the video's size, which
 * VideoController sets; it measures itself to the largest size of that aspect ratio that fits.
 */
public final class VideoLayout extends TextureView {
    public int width;
    public int height;

    public VideoLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (width > 0 && height > 0 && w > 0 && h > 0) {
            if (w * height > h * width) {
                w = h * width / height;
            } else {
                h = w * height / width;
            }
        }
        setMeasuredDimension(w, h);
    }
}
