package ads.vast;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CircleProgressAnimation extends Animation {
  public final LoadingIconView progressView;

  public CircleProgressAnimation(LoadingIconView loadingIconView)
  {
    this.progressView = loadingIconView;
  }

  @Override
  public final void applyTransformation(float interpolatedTime, Transformation transformation) {
    // interpolatedTime runs from 0 to 1, so rotation goes from 0 to 359. For example,
    // interpolatedTime = 0.5 gives 179.
    this.progressView.rotation = (int) (359.0f * interpolatedTime);
    // Forces a redraw on every animation frame.
    this.progressView.invalidate();
  }
}
