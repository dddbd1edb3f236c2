package com.android.ilovepdf.ui.screens.tool

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R

/** Icons and icon size of the crop screen's toolbar: back, export and share. */
internal sealed class ToolbarDesignTokens(
    @DrawableRes val backIconRes: Int,
    @DrawableRes val selectionIconRes: Int,
    @DrawableRes val closeIconRes: Int,
    val iconSize: Dp,
) {
    data object Active : ToolbarDesignTokens(
        backIconRes = R.drawable.ui_ic_arrows_arrow_left,
        selectionIconRes = R.drawable.ui_ic_general_download01,
        closeIconRes = R.drawable.ui_ic_general_share01,
        iconSize = 24.dp,
    )
}
