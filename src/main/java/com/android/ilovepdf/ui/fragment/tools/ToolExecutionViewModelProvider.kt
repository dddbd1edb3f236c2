/*
 * Resolves a ToolExecutionViewModel through Koin in the store of the owner that ownerProducer
 * returns. It works within the fragment's Koin scope with the given qualifier and parameters.
 */
package com.android.ilovepdf.ui.fragment.tools

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ToolExecutionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<ToolExecutionViewModel> {
    /**
     * Extras fall back straight to the fragment's default creation extras whatever owner is used,
     * and ownerProducer is called once per invocation.
     */
    override fun invoke(): ToolExecutionViewModel = resolveViewModel(
        ToolExecutionViewModel::class,
        ownerProducer().viewModelStore,
        null,
        extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parameters,
    )
}
