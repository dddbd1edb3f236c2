/*
 * Provides a ready-made composable lambda that draws the default menu icon with a localized
 * description and the theme's primary icon tint.
 */
package com.android.ilovepdf.ui.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

/**
 * This must run inside composition, because stringResource and ILovePDFColors.current both read
 * composition locals.
 */
internal val menuIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Menu,
        contentDescription = stringResource(R.string.more),
        tint = ILovePDFColors.current.icon.primary
    )
}
