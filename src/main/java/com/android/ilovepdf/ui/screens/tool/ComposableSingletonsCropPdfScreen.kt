/*
 * Holds fixed composable lambdas for the crop PDF screen's button label, error text and toolbar
 * icons. Each is a top-level value, so every call site reuses the same lambda instance rather than
 * building a new one.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

/**
 * The RowScope receiver means this only fits slots that provide a row, such as a Material3
 * button's content.
 */
val acceptButtonText: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.accept)
    )
}

val cropPdfErrorText: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.generic_error)
    )
}

/**
 * The content description is a hard-coded English string rather than a string resource, and the
 * tint comes from the toolbar icon color resource.
 */
val cropPdfBackIcon: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = "Back button",
        modifier = Modifier.size(24.dp),
        tint = colorResource(id = R.color.toolbar_icon_color)
    )
}

val cropPdfFileConversionIcon: @Composable (() -> Unit) = {
    ILovePDFBeatKitLibrary.icons.fileConversion.Enabled()
}

val cropPdfShareIcon: @Composable (() -> Unit) = {
    ILovePDFBeatKitLibrary.icons.share07.Enabled()
}

/**
 * Draws nothing, for places that need a composable slot but should show no content.
 */
val cropPdfEmptyContent: @Composable (() -> Unit) = {
}
