/*
 * Supplies the fragment itself as view model store owner, so resolved view models are cleared with
 * that fragment.
 */
package com.android.ilovepdf.ui.fragment.tools

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class FragmentOwnerProvider(private val fragment: Fragment) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = fragment
}
