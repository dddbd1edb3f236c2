/*
 * Bundles one pager tab's id, label, icon and badge count (0 unless given) with the composable
 * lambda that draws its page.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

data class PagerTab(
    val id: String,
    val title: String,
    val icon: Painter,
    val badgeCount: Int = 0,
    val content: @Composable () -> Unit,
)
