package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

// Title of the tools warning.
internal val toolsWarningTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.img_viewer_tools_warning_title),
        color = ILovePDFColors.current.text.primary,
        style = ILovePDFTypography.current.title.large.emphasized,
    )
}

// Description of the tools warning.
internal val toolsWarningDescription: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.img_viewer_tools_warning_description),
        color = ILovePDFColors.current.text.secondary,
        style = ILovePDFTypography.current.body.large.regular,
    )
}
