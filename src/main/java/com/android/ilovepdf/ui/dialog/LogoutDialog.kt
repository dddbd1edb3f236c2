package com.android.ilovepdf.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R

/**
 * Label content for the logout dialog's buttons, meant for a button's RowScope slot.
 */
val negativeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.logout_dialog_negative))
}

val positiveButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.logout_dialog_positive))
}
