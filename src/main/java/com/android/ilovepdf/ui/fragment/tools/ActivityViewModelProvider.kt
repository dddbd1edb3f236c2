/*
 * Resolves a ToolViewModel through Koin in the view model store of the owner that ownerProducer
 * returns. It uses the fragment's Koin scope with the given qualifier and parameters.
 */
package com.android.ilovepdf.ui.fragment.tools

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<ToolViewModel> {
    override fun invoke(): ToolViewModel {
        // The owner is fetched once per call and used both for its store and for the extras
        // fallback. With an activity owner, every fragment of that activity shares the view model.
        val owner = ownerProducer()
        return resolveViewModel(
            ToolViewModel::class,
            owner.viewModelStore,
            null,
            // Prefer explicit extras, then the owning activity's, then the fragment's.
            extrasProducer?.invoke()
                ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
