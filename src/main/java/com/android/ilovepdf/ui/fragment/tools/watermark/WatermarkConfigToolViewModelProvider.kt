/*
 * Resolves the ToolViewModel through Koin each time it is invoked. The owner producer chooses
 * which ViewModelStore holds the instance, and the creation extras come from the extras producer
 * or else from the defaults. The fragment's Koin scope, the optional qualifier and the parameters
 * feed the lookup.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class WatermarkConfigToolViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ToolViewModel> {
  public override fun invoke() : ToolViewModel {
    val storeOwner = ownerProducer()
    val store = storeOwner.viewModelStore
    // An explicit extras producer wins. Otherwise an activity owner gives its own default extras,
    // and any other owner falls back to the fragment's defaults.
    val extras: CreationExtras = extrasProducer?.invoke() ?:
     if (storeOwner is ComponentActivity)
      storeOwner.defaultViewModelCreationExtras else fragment.defaultViewModelCreationExtras
    return resolveViewModel(ToolViewModel::class,store,null,extras,qualifier = this@WatermarkConfigToolViewModelProvider.qualifier,scope = this.fragment.getKoinScope(),parameters = this.parameters)
  }
}
