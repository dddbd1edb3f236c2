/*
 * Wraps a Kotlin lambda as a lifecycle Observer and passes each onChanged value to it. Equality
 * and hash use the wrapped lambda, so two adapters around the same lambda compare equal.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter function wrapper of [androidx.lifecycle.Observer]
 */
internal class WatermarkConfigObserverAdapter<T>(
  private val function: Function1<T, Unit>,
) : Observer<T>, FunctionAdapter {
  public override fun getFunctionDelegate(): Function<*> = function

  public override fun onChanged(value: T) {
    function.invoke(value)
  }

  public override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter &&
      functionDelegate == other.functionDelegate

  public override fun hashCode(): Int = functionDelegate.hashCode()
}
