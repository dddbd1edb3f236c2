/*
 * Produces the MainViewModel kept in the activity's ViewModelStore, having Koin create it within
 * the activity's scope only when the store holds none yet, so repeated calls share one instance.
 */
package com.android.ilovepdf

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

internal class MainViewModelLookup(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MainViewModel {
    /**
     * Extras come from the producer when one is given, otherwise from the activity defaults, and
     * no explicit store key is passed.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModel =
        resolveViewModel(
            MainViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
}
