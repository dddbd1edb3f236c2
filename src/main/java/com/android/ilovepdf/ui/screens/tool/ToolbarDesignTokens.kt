package com.android.ilovepdf.ui.screens.tool

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R

/** Icons and icon size of the crop screen's toolbar: back, export and share. */
internal sealed class ToolbarDesignTokens(
    @DrawableRes val backIconRes: Int,
    @DrawableRes val exportIconRes: Int,
    @DrawableRes val shareIconRes: Int,
    val iconSize: Dp,
) {
    data object Active : ToolbarDesignTokens(
        backIconRes = R.drawable.ui_ic_arrows_arrow_left,
        exportIconRes = R.drawable.ui_ic_general_download01,
        shareIconRes = R.drawable.ui_ic_general_share01,
        iconSize = 24.dp,
    )
}
