/*
 * Adapts a one-argument Kotlin function into a LiveData Observer and forwards each value it
 * receives to that function.
 */
package com.android.ilovepdf.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two adapters count as equal when they wrap the same function delegate. Lookups by equality
     * therefore treat adapters around one function as the same observer, and hashCode follows the
     * same rule.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean =
        if ((other !is Observer<*> || other !is FunctionAdapter)) false
        else this.functionDelegate == other.functionDelegate

    override fun hashCode(): kotlin.Int =
        this.functionDelegate.hashCode()

}
