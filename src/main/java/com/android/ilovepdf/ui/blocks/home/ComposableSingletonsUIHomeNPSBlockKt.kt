/*
 * Holds one composable lambda that draws the close icon with a drawable, a localized content
 * description and the toolbar icon colour as its tint.
 */
package com.android.ilovepdf.ui.blocks.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R

/**
 * As a top-level value, it is created once and every use shares the same lambda.
 */
internal val closeIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_close_black),
        contentDescription = stringResource(R.string.pspdf__close),
        tint = colorResource(id = R.color.toolbar_icon_color),
    )
}
