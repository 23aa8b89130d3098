package app.indicator

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator

// Intentionally a no-op.
fun IndicatorAnimator.setProgress(progress: Float) {}

// Intentionally a no-op.
fun IndicatorAnimator.setOffset(offset: Float) {}
