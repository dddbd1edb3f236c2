/*
 * Produces the HomeSharedViewModel held in the activity's ViewModelStore, having Koin create it
 * within the activity's scope on first request so that later calls from the same activity get that
 * stored instance.
 */
package com.android.ilovepdf

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.home.HomeSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

internal class HomeSharedViewModelLookup(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> HomeSharedViewModel {
    /**
     * Extras from the caller's producer take priority, and the activity's default extras are used
     * only when no producer is given; the null key leaves the store key to Koin's default.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeSharedViewModel =
        resolveViewModel(
            HomeSharedViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
}
