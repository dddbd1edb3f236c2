/*
 * Builds or reuses a FilesSharedViewModel through Koin's resolveViewModel when invoked. It stores
 * the instance in whichever ViewModelStoreOwner the owner producer returns, so that owner decides
 * which screens share one instance. The Koin scope comes from the fragment.
 */
package com.android.ilovepdf.ui.fragment

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class FilesSharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FilesSharedViewModel {
    override fun invoke(): FilesSharedViewModel {
        // The owner is read once, so its store and its default creation extras come from the same
        // object.
        val owner = ownerProducer()
        // Extras come from the explicit producer when one is given. Otherwise an activity owner
        // supplies its own defaults, and any other owner falls back to the fragment's.
        return resolveViewModel(
            vmClass = FilesSharedViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = extrasProducer?.invoke()
                ?: (if (owner is ComponentActivity) owner.defaultViewModelCreationExtras else fragment.defaultViewModelCreationExtras),
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
