/*
 * Looks up an ImagePreviewUtil from the Koin scope of the given component each time it is invoked,
 * passing on the optional qualifier and parameter factory. As a Function0 it can serve as a lazy
 * initializer, so the lookup waits until the first call.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import android.content.ComponentCallbacks
import com.android.ilovepdf.utils.ImagePreviewUtil
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
private class WatermarkConfigImagePreviewProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ImagePreviewUtil> {
  public override fun invoke() : ImagePreviewUtil = this.callbacks.getKoinScope().get(ImagePreviewUtil::class, qualifier = this@WatermarkConfigImagePreviewProvider.qualifier, parameters = this@WatermarkConfigImagePreviewProvider.parameters)
}
