/*
 * Renders a bordered, flat card with a header row of caller-supplied content next to a down-arrow
 * icon, and a body that shows only while the card is expanded. A single remembered boolean drives
 * both the arrow's rotation and the body's animated visibility. Tapping the card flips that
 * boolean. The card starts collapsed.
 */
package com.android.ilovepdf.ui.components.cards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R

@Composable
fun ExpandableCard(
    modifier: Modifier = Modifier,
    fixedContent: @Composable BoxScope.() -> Unit,
    expandedContent: @Composable ColumnScope.() -> Unit,
) {
    // The state is kept locally rather than passed in by callers, so it resets to collapsed
    // whenever the card leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // Animates between 0 and 180 degrees, so the arrow points down when collapsed and up once
    // expanded; the empty label only names the animation for tooling.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f, label = ""
    )

    // The whole card is the click target, so a tap on the header slot or the body toggles the
    // expanded flag.
    Card(
        onClick = { expanded = !expanded },
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.main_toolbar_color),
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(R.color.files_card_border),
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Weight 1f gives the fixed content all the row width left after the 24dp icon,
                // which keeps the arrow at the right edge.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    fixedContent()
                }
                // The rotation is applied through graphicsLayer, so each animation frame changes
                // only drawing and not layout.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = "Expand icon",
                    modifier = Modifier
                        .graphicsLayer { rotationZ = rotation }
                        .size(24.dp),
                    tint = colorResource(R.color.toolbar_icon_color)
                )
            }
            // The body is placed below the header row inside the Column and uses
            // AnimatedVisibility's default enter and exit transitions.
            AnimatedVisibility(visible = expanded) {
                expandedContent()
            }
        }
    }
}
