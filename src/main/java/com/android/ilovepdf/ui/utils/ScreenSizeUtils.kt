/*
 * Reports tablet size for any window whose size class isCompact rejects, read from the current
 * composition's adaptive info.
 */
package com.android.ilovepdf.ui.utils

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.navigation.isCompact

@Composable
fun IsTabletSize(): Boolean {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    return !windowSizeClass.isCompact()
}
