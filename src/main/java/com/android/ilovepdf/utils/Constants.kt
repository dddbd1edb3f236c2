package com.android.ilovepdf.utils

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

object Constants {
    /** The fade that shows and hides the viewer's bars, over the given milliseconds. */
    object Animation {
        fun enterAnimation(durationMillis: Int): EnterTransition = fadeIn(tween(durationMillis))

        fun exitAnimation(durationMillis: Int): ExitTransition = fadeOut(tween(durationMillis))
    }
}
