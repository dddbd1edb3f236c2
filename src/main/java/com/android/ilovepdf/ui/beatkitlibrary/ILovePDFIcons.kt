package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The Material icons the app draws as vectors, under one name.
 */
object ILovePDFIcons {
    val ArrowBack: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    val ContentCopy: ImageVector = Icons.Filled.ContentCopy
    val Share: ImageVector = Icons.Filled.Share
    val KeyboardArrowDown: ImageVector = Icons.Filled.KeyboardArrowDown
}
