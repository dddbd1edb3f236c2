/*
 * Returns the hosting activity as the ViewModelStoreOwner, so view models resolved through it live
 * in the activity's store.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class WatermarkConfigActivityOwnerProducer(
    private val fragment: Fragment
) : Function0<ViewModelStoreOwner> {
  public override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}
