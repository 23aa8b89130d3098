package com.yandex.div.internal.widget.indicator.animations

/** Stand-in for DivKit's indicator animator (not served). */
interface IndicatorAnimator
