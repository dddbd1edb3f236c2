/*
 * Draws a top bar for an image viewer that slides in and out with the viewer's UI and offers a
 * back action and an optional info action. The caller owns the visibility state and passes it as
 * showUI. The caller also passes the system insets as paddingValues and supplies both click
 * callbacks. Nothing is stored here, so each recomposition reflects the current arguments.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.appbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.jetTheme.blackScrim
import com.android.ilovepdf.utils.Constants

@Composable
fun ImageViewerAppBar(
    showUI: Boolean,
    showInfoButton: Boolean = true,
    paddingValues: PaddingValues,
    onGoBack: () -> Unit,
    onShowInfo: () -> Unit,
) {
    // When showUI turns false, the whole bar leaves with the exit transition rather than
    // vanishing. Enter and exit both receive the same value, 500.
    AnimatedVisibility(
        visible = showUI,
        enter = Constants.Animation.enterAnimation(500),
        exit = Constants.Animation.exitAnimation(500)
    ) {
        // The gradient runs from blackScrim at the top to transparent, so the white icons stay
        // readable over bright images. The top inset padding keeps the buttons below the system
        // bar area.
        Row(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            blackScrim,
                            Color.Transparent
                        )
                    )
                )
                .padding(top = paddingValues.calculateTopPadding())
                .padding(start = 5.dp, end = ILovePDFSpacing.current.sm)
                .padding(vertical = ILovePDFSpacing.current._2xs)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no contentDescription, so screen readers get no label for it.
            IconButton(onClick = onGoBack) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null,
                    tint = Color.White
                )
            }
            // SpaceBetween pins the back button to the start edge and this group to the end edge.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With showInfoButton false, this group is empty and the back button stands alone.
                if (showInfoButton) {
                    IconButton(onClick = onShowInfo) {
                        // Info button fades with the rest of the UI
                        AnimatedVisibility(
                            visible = showUI,
                            enter = Constants.Animation.enterAnimation(500),
                            exit = Constants.Animation.exitAnimation(500)
                        ) {
                            // Both this button and its enclosing button call onShowInfo.
                            IconButton(onClick = onShowInfo) {
                                Icon(
                                    imageVector = Icons.Default.Info,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
