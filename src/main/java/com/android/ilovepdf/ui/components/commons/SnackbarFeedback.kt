/*
 * Resolves a string resource and shows it as a snackbar, suspending until the snackbar is
 * dismissed.
 */
package com.android.ilovepdf.ui.components.commons

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHostState

suspend fun showFeedbackByResId(
    context: Context,
    snackbarHostState: SnackbarHostState,
    @StringRes resId: Int
) {
    snackbarHostState.showSnackbar(
        message = context.getString(resId)
    )
}
