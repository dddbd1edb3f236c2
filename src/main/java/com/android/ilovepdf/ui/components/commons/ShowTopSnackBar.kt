package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Shows [name] once as a snackbar where it is placed (the top of the caller's column). The action
 * reports [onActionClick]; either way [onDismiss] runs when the snackbar goes away.
 */
@Composable
fun ShowTopSnackBar(
    name: String,
    labelAction: String,
    onActionClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    val hostState = remember { SnackbarHostState() }
    LaunchedEffect(name) {
        val result = hostState.showSnackbar(message = name, actionLabel = labelAction, duration = SnackbarDuration.Short)
        if (result == SnackbarResult.ActionPerformed) onActionClick()
        onDismiss()
    }
    SnackbarHost(hostState = hostState, modifier = Modifier.fillMaxWidth())
}
