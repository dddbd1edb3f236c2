/*
 * Produces a CloudAccountViewModel each time it is called, so it can serve as a () ->
 * CloudAccountViewModel producer. Each call reads the owner's ViewModelStore, picks creation
 * extras and takes the fragment's Koin scope. It then passes these, with the qualifier and
 * parameters, to Koin's resolveViewModel.
 */
package com.android.ilovepdf.ui.fragment.cloud

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudAccountViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

// Resolves the fragment's CloudAccountViewModel through Koin when first needed.
@OptIn(KoinInternalApi::class)
class CloudAccountViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CloudAccountViewModel> {

    override fun invoke(): CloudAccountViewModel {

        // The store comes from ownerProducer rather than the fragment, so the model is kept in
        // whichever owner that lambda returns.
        val vmStore = ownerProducer().viewModelStore

        // Falls back to the fragment's default extras when none are produced.
        val extras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        // Koin definitions are resolved from the fragment's own scope.
        val scope = fragment.getKoinScope()

        // A model already held in vmStore is reused; otherwise Koin creates one from the scope.
        return resolveViewModel(
            CloudAccountViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
