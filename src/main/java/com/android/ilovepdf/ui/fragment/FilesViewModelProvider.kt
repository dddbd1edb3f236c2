/*
 * Builds or reuses a FilesViewModel through Koin's resolveViewModel when invoked. It keeps the
 * instance in the store of the owner the producer returns and resolves its dependencies from the
 * fragment's Koin scope.
 */
package com.android.ilovepdf.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class FilesViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FilesViewModel {
    override fun invoke(): FilesViewModel {
        // Without an extras producer, this always uses the fragment's default extras, even when
        // the owner is an activity. This differs from the shared view model provider, which takes
        // an activity owner's own defaults.
        return resolveViewModel(
            vmClass = FilesViewModel::class,
            viewModelStore = ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
