package com.solsatro.androidbeatkit.components.rows

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solsatro.androidbeatkit.components.switches.BeatKitSwitch
import com.solsatro.androidbeatkit.theme.BeatKitSizeTokens
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography
import com.solsatro.androidbeatkit.utils.BeatKitPreviewWrapper
import com.solsatro.androidbeatkit.utils.clickableWithCustomRipple

/**
 * Fila de opción con icono, título, subtítulo opcional y switch a la derecha.
 * Soporta tap en toda la fila para cambiar el estado (accesibilidad para TalkBack).
 *
 * ### Uso básico
 *
 * ```kotlin
 * BeatKitSwitchOptionRow(
 *     icon = Icons.Default.BugReport,
 *     title = "Logs para depuración",
 *     isChecked = showLogs,
 *     onCheckedChange = { showLogs = it }
 * )
 * ```
 *
 * ### Con subtítulo
 *
 * ```kotlin
 * BeatKitSwitchOptionRow(
 *     icon = Icons.Default.Favorite,
 *     title = "Notificaciones",
 *     subtitle = "Recibe actualizaciones de favoritos",
 *     isChecked = notificationsEnabled,
 *     onCheckedChange = { notificationsEnabled = it }
 * )
 * ```
 *
 * @param icon Icono adornativo a la izquierda
 * @param title Texto principal de la opción
 * @param isChecked `true` si el switch está activado
 * @param onCheckedChange Callback al cambiar el valor del switch
 * @param modifier [Modifier] externo de la fila
 * @param subtitle Texto secundario opcional debajo del título
 * @param iconContentDescription Descripción accesible del icono; `null` si es decorativo
 */
@Composable
public fun BeatKitSwitchOptionRow(
    icon: ImageVector,
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    iconContentDescription: String? = null
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    val spacing = LocalBeatKitSpacing.current

    // The row keeps no state of its own. A tap anywhere asks the caller for the opposite of
    // isChecked, so nothing changes unless the caller stores the new value and passes it back.
    // Clickable comes before padding, so the padded area is tappable and shows the ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableWithCustomRipple(
                onClick = { onCheckedChange(!isChecked) },
                rippleColor = colors.accent.default
            )
            .padding(
                horizontal = spacing.sm,
                vertical = spacing._2xs
            )
            .semantics {
                // TalkBack announces the row as a single switch named by the title, with a spoken
                // state built from fixed Spanish strings rather than from isChecked alone.
                role = Role.Switch
                contentDescription = title
                stateDescription = if (isChecked) "Activado" else "Desactivado"
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description leaves the icon out of accessibility, since the title already names
        // the row.
        Icon(
            imageVector = icon,
            contentDescription = iconContentDescription,
            modifier = Modifier.size(BeatKitSizeTokens.iconSize),
            tint = colors.icon.primary
        )
        Spacer(
            modifier = Modifier.width(spacing.sm)
        )
        // Weight 1f gives the text all width left after the icon and switch, so the switch stays
        // at the right edge. Long titles and subtitles are cut with an ellipsis after two lines
        // instead of pushing it aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = typography.body.large.regular,
                color = colors.text.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Only a null subtitle removes the second line; an empty string still adds a Text and
            // its top padding.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = spacing._3xs),
                    style = typography.body.small.regular,
                    color = colors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        // The switch reports its new value through the same callback as the row tap, so both paths
        // give the caller the same value.
        BeatKitSwitch(
            checked = isChecked,
            onCheckedChange = { onCheckedChange(it) },
            enabled = true
        )
    }
}

/**
 * Shows the off state without a subtitle and the on state with one, in the light theme.
 */
@Preview(showBackground = true)
@Composable
private fun BeatKitSwitchOptionRowPreview_Light() {
    BeatKitPreviewWrapper {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            BeatKitSwitchOptionRow(
                icon = Icons.Default.BugReport,
                title = "Logs para depuración",
                isChecked = false,
                onCheckedChange = { }
            )
            BeatKitSwitchOptionRow(
                icon = Icons.Default.Favorite,
                title = "Notificaciones",
                subtitle = "Recibe actualizaciones de favoritos",
                isChecked = true,
                onCheckedChange = { }
            )
        }
    }
}

/**
 * Same on-state row with a subtitle, rendered in night mode.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BeatKitSwitchOptionRowPreview_Dark() {
    BeatKitPreviewWrapper {
        BeatKitSwitchOptionRow(
            icon = Icons.Default.Favorite,
            title = "Notificaciones",
            subtitle = "Recibe actualizaciones de favoritos",
            isChecked = true,
            onCheckedChange = { }
        )
    }
}
