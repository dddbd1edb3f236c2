/*
 * Renders a card with a linear-gradient background built from a list of color strings, and stacks
 * one BulletItem row per entry in items. The Card is transparent and flat, so the gradient layer
 * is what shows, and the cta is exposed only through the UIBlock property.
 */
package com.android.ilovepdf.ui.blocks.cards_block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.createLinearGradientBrush
import com.android.ilovepdf.ui.blocks.UIBlock

/**
 * backgroundColor is handed whole to createLinearGradientBrush, so its accepted format and length
 * are set by that extension.
 */
class UIBulletCardBlock(
    private val backgroundColor: List<String>,
    private val items: List<UIBulletItem>,
    override val cta: Cta? = null
) : UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A transparent container and zero elevation stop the Card from painting its own
            // surface or shadow over the gradient; it supplies only the 8dp rounded shape.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {
                // The gradient is drawn on this inner Box so it sits inside the Card's rounded
                // shape.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(createLinearGradientBrush(backgroundColor)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The caller's modifier is applied only to the outer Box; the inner levels
                    // and each BulletItem start from a fresh Modifier.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Rows appear in list order, and an empty list draws no rows.
                        items.forEach { item ->
                            BulletItem(Modifier, item)
                        }
                    }
                }
            }
        }
    }
}
