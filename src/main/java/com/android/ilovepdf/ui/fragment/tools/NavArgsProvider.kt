/*
 * Returns the fragment's arguments for navigation args, throwing IllegalStateException when the
 * fragment has no arguments.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class NavArgsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
