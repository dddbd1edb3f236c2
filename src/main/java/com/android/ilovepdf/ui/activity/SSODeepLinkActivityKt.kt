package com.android.ilovepdf.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.android.ilovepdf.R

/**
 * Una UI transparente para ser usada en actividades intermedias.
 * Muestra un indicador de progreso modal.
 */
@Composable
fun TransparentLoadingScreen(
    snackbarHostState: SnackbarHostState,
    isLoading: Boolean
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // 1. Muestra el cartel de carga solo si isLoading es true.
        if (isLoading) {
            // While isLoading is true this full-size layer dims whatever is behind it. When it is
            // false, only the snackbar host is drawn.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)) // 50% opaco.
                    .clickable(enabled = false, onClick = {}), // Evita que la pantalla se pueda clickear.
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(R.color.primary))
            }
        }

        // 2. Muestra el sistema de feedback a los usuarios (Snackbar).
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )

    }
}
