/*
 * Holds one constant composable that draws the outlined Info icon, tinted with the error feedback
 * color from resources.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.android.ilovepdf.R

/**
 * The string argument is the icon's accessibility content description.
 */
internal val errorInfoIcon: @Composable () -> Unit = @Composable {
    Icon(
        Icons.Outlined.Info,
        "Error Info",
        tint = colorResource(R.color.feedback_error_8)
    )
}
