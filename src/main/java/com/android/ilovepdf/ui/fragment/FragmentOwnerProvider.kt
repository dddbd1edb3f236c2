/*
 * Supplies the fragment itself as the ViewModelStoreOwner, so view models resolved through it
 * share that fragment's lifetime.
 */
package com.android.ilovepdf.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}
