/*
 * Returns the fragment's arguments bundle and throws an IllegalStateException naming the fragment
 * when it has none.
 */
package com.android.ilovepdf.ui.fragment.tools.watermark

import android.os.Bundle
import androidx.fragment.app.Fragment

private class WatermarkConfigNavArgsProvider(
    private val fragment: Fragment
) : Function0<Bundle> {
  public override fun invoke(): Bundle {
    return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
  }
}
