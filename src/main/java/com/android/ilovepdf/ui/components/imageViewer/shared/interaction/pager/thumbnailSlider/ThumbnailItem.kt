/*
 * Shows one 50 dp square thumbnail by loading the image at imagePath with Coil, and swaps to a
 * flat grey box when loading fails. Selection drives two 300 ms animations: the scale rises from
 * 1.0 to 1.1 and the border fades in from transparent. Taps go straight to onClick.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

@Composable
fun ThumbnailItem(
    imagePath: String,
    isSelected: Boolean,
    isLoadedInViewer: Boolean,
    onClick: () -> Unit
) {
    val palette = ILovePDFColors.currentPalette

    // This is applied through graphicsLayer below, so a selected item draws at about 55 dp but
    // still measures 50 dp, and its neighbours do not shift.
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.1f else 1.0f,
        animationSpec = tween(300),
        label = "thumbnailScale"
    )

    // The border is always drawn and only its alpha changes, so toggling selection never changes
    // the layout.
    val borderAlpha by animateFloatAsState(
        targetValue = if (isSelected) 1f else 0f,
        animationSpec = tween(300),
        label = "borderAlpha"
    )
    
    // showPlaceholder reseta sempre que 'imagePath' ou 'isLoadedInViewer' muda
    var showPlaceholder by remember(imagePath, isLoadedInViewer) { 
        // Starting at false means each new key gets a fresh load attempt.
        mutableStateOf(false) 
    }

    Box(
        modifier = Modifier
            .size(50.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            // A borda anima para 1f (forte) ou 0f (nada)
            .border(
                width = 2.dp,
                color = palette.grey3.copy(alpha = borderAlpha)
            )
            .clickable(
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // After an error the AsyncImage leaves composition, so nothing retries until imagePath or
        // isLoadedInViewer changes.
        if (showPlaceholder) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(palette.grey10)
            )
        } else {
            AsyncImage(
                model = imagePath,
                contentDescription = "Thumbnail",
                modifier = Modifier.fillMaxSize(),
                onError = {
                    showPlaceholder = true
                },
                contentScale = ContentScale.Crop
            )
        }
    }
}
