package com.android.ilovepdf.ui.utils

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns null and never runs the action when the view has no lifecycle owner in its tree. The job
 * is tied to that lifecycle, so it is cancelled when the lifecycle is destroyed.
 */
fun View.executeWithDelay(
    durationInMillis: Long,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    action: () -> Unit
): Job? {
    val lifecycleOwner = ViewTreeLifecycleOwner.get(this) ?: return null
    return lifecycleOwner.lifecycle.coroutineScope.launch(dispatcher) {
        delay(durationInMillis)
        action()
    }
}

private const val HEIGHT_PROPERTY = "HEIGHT_PROPERTY"
private const val WIDTH_PROPERTY = "WIDTH_PROPERTY"

fun changeViewSizeWithAnimation(view: View, newHeight: Int, newWidth: Int) {
    // Starts from the current laid-out size, which is 0 before the first layout.
    val propertyHeightValueHolder =
        PropertyValuesHolder.ofInt(HEIGHT_PROPERTY, view.height, newHeight)
    val propertyWidthValueHolder = PropertyValuesHolder.ofInt(WIDTH_PROPERTY, view.width, newWidth)

    val animator = ValueAnimator()
    animator.setValues(propertyHeightValueHolder, propertyWidthValueHolder)
    animator.duration = 200L
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.addUpdateListener {
        val layoutParams = view.layoutParams
        layoutParams.height = it.getAnimatedValue(HEIGHT_PROPERTY) as Int
        layoutParams.width = it.getAnimatedValue(WIDTH_PROPERTY) as Int
        // Assigning the params back requests a new layout; changing the fields alone would not.
        view.layoutParams = layoutParams
    }
    animator.start()
}
