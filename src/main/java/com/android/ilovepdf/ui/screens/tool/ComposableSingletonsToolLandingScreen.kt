/*
 * Holds a spacer for lazy list items on the tool landing screen. Its size comes from the medium
 * spacing token in ILovePDFSpacing rather than a fixed dp value.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

val toolLandingSpacer: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.size(ILovePDFSpacing.current.md))
}
