/*
 * Adapts a plain function into a LiveData Observer that forwards each changed value to that
 * function.
 */
package com.android.ilovepdf.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashing follow the wrapped function, so two adapters around the same lambda
     * count as the same observer.
     */
    override fun equals(other: Any?) =
            if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate
            else false

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
