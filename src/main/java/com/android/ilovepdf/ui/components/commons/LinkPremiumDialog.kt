package com.android.ilovepdf.ui.components.commons

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Asks whether the signed-in mail should be linked to the premium account. The dialog has no
 * outside dismissal: one of the two answers has to be chosen.
 */
@Composable
fun LinkPremiumDialog(
    onNoLink: () -> Unit,
    onYesLink: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = {},
        title = linkPremiumMailContent,
        text = linkPremiumMessageContent,
        confirmButton = { TextButton(onClick = onYesLink, content = acceptButtonContent) },
        dismissButton = { TextButton(onClick = onNoLink, content = cancelButtonContent) },
    )
}
