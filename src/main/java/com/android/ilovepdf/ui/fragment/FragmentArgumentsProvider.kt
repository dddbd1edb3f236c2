/*
 * Returns the fragment's arguments bundle when invoked, and throws IllegalStateException naming
 * the fragment if no arguments were set.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

private class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
