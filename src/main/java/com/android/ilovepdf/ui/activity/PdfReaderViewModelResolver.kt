/*
 * Creates or retrieves the PdfReaderViewModel for an activity through Koin. It takes the
 * activity's ViewModel store, the creation extras and the activity's Koin scope, and passes them
 * to resolveViewModel together with the optional qualifier and parameters.
 */
package com.android.ilovepdf.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class PdfReaderViewModelResolver(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val vmStore = activity.viewModelStore
        // Extras from the producer take precedence; without a producer, the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        return resolveViewModel(
            PdfReaderViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
