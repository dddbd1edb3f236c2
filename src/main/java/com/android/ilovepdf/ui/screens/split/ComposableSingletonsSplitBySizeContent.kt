/*
 * Holds a single file-level composable lambda, created once and reused wherever a switch needs a
 * thumb icon.
 */
package com.android.ilovepdf.ui.screens.split

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.android.ilovepdf.R

// Check icon shown inside the switch thumb
internal val switchCheckedIcon: @Composable () -> Unit = @Composable {
    // The null contentDescription makes accessibility services skip the icon. The size follows
    // SwitchDefaults.IconSize so the icon fits the thumb.
    Icon(
        imageVector = Icons.Filled.Check,
        contentDescription = null,
        modifier = Modifier.size(SwitchDefaults.IconSize),
        tint = colorResource(R.color.primary),
    )
}
