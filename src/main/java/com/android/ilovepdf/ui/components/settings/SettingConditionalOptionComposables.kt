/*
 * Holds a composable lambda that draws the filled Check icon at SwitchDefaults.IconSize, tinted
 * with the primary colour resource and with no content description, so that it fits inside a
 * switch.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.android.ilovepdf.R

/**
 * Because checkIcon is a value of composable function type, callers pass it as a slot rather than
 * calling it here. The colour resource is resolved each time the lambda composes.
 */
object SettingConditionalOptionComposables {
    // Check icon sized to fit a switch
    internal val checkIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(SwitchDefaults.IconSize),
            tint = colorResource(R.color.primary)
        )
    }
}
