/*
 * Returns the fragment's host activity as the ViewModelStoreOwner each time it is invoked, so view
 * models live in the activity's store; requireActivity throws if the fragment is not attached at
 * that moment.
 */
package com.android.ilovepdf.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

private class ActivityOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}
