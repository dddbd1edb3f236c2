/*
 * Draws a collapsible section header whose background and shadow fade in as the caller-supplied
 * pinProgress rises, with a title and chevron that toggle expansion and an optional text action at
 * the end. The caller owns the expanded state: taps report its negation through onExpandedChange,
 * and a transition animates the chevron whenever the passed-in value changes.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import kotlin.ranges.coerceIn

/**
 * pinProgress acts as a fraction from 0 to 1, where 0 is the transparent background and 1 is the
 * opaque surface color.
 */
@Composable
fun SectionHeader(
    title: String,
    pinProgress: Float,
    expandable: Boolean = true,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit = {},
    actionTitle: String? = null,
    actionClick: () -> Unit = {},
) {
    val background = ILovePDFColors.current.surface.primary

    // Blending from the same color at alpha 0 means only the opacity changes, not the hue.
    val headerBgColor = lerp(
        background.copy(alpha = 0f), background,
        pinProgress
    )

    // The shadow only starts to appear once the header is almost pinned
    val shadowGate = ((pinProgress - 0.85f) / 0.25f).coerceIn(0f, 1f)
    // With pinProgress at 0.85 or below, the gate is 0 and there is no shadow; at 0.9 it is 0.2,
    // giving 1.2dp; at 1.0 it is 0.6, giving 3.6dp, so the full 6dp needs pinProgress of 1.1.
    val headerShadowElevation = lerp(0.dp, 6.dp, shadowGate)

    val transitionState: Transition<Boolean> =
        updateTransition(expanded, label = "section_header_transition")

    // The angle moves between 0 when collapsed and 180 when expanded over 300 ms, so the down
    // chevron is flipped while expanded.
    val arrowRotation by transitionState.animateFloat(
        transitionSpec = { tween(300, easing = FastOutSlowInEasing) },
        label = "arrow_rotation",
    ) { state -> if (state) 180f else 0f }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = headerBgColor,
        shadowElevation = headerShadowElevation
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The weight gives this row all leftover width, so the action button keeps its natural
            // size at the far end.
            Row(
                modifier = Modifier
                    .weight(1f)
            ) {
                // The title is tappable only when expandable; the header changes only after the
                // caller passes back the new expanded value.
                Text(
                    modifier = Modifier
                        .padding(start = ILovePDFSpacing.current.sm, top = 12.dp, bottom = 12.dp)
                        .then(
                            if (expandable)
                                Modifier.clickable(onClick = { if (expandable) onExpandedChange(!expanded) }) else Modifier
                        ),
                    text = title,
                    color = ILovePDFColors.current.text.title,
                    style = ILovePDFTypography.title.large.emphasized,
                )
                if (expandable) {
                    IconButton(onClick = { if (expandable) onExpandedChange(!expanded) }) {
                        ILovePDFBeatKitLibrary.icons.chevronDown.Enabled(
                            modifier = Modifier.graphicsLayer { rotationZ = arrowRotation }
                        )
                    }
                }
            }
            // The action button appears only when actionTitle is non-null, and that string becomes
            // its label.
            actionTitle?.let {
                Box(
                    modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm),
                    contentAlignment = Alignment.TopStart
                ) {
                    BeatKitButton.textPrimary.md.IconOff(it, onClick = {
                        actionClick()
                    })
                }
            }
        }
    }
}
