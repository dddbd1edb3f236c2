package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A fixed 20 dp gap, the same size oldToolLandingSpacer uses.
 */
val toolsLandingListSpacer: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.size(20.dp))
}
