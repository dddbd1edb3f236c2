/*
 * Supplies the fragment's host activity as view model store owner, throwing if the fragment is
 * detached.
 */
package com.android.ilovepdf.ui.fragment.tools

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ActivityOwnerProvider(private val fragment: Fragment) : Function0<ViewModelStoreOwner> {
    override fun invoke() = fragment.requireActivity()
}
