/*
 * Renders a settings row with a leading icon, a title, an optional subtitle and a trailing switch,
 * and reports each toggle along with the switch's center point in root coordinates. The position
 * is held in remembered state and refreshed by the switch's layout callback. A tap anywhere on the
 * row and a tap on the switch itself both hand the latest measured point to the same callback. The
 * preview composes one checked row with a long subtitle.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.utils.clickableWithCustomRipple

/**
 * The caller owns the checked state: this row never flips it, it only asks for the new value
 * through onCheckedChange and expects isChecked to come back changed.
 */
@Composable
fun SettingConditionalOption(
    icon: ImageVector,
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean, Offset) -> Unit,
    subtitle: String? = null,
) {
    // Holds (0, 0) until the switch is first laid out, so a click before then reports the origin;
    // it is read only inside callbacks, not during composition.
    val switchPositionInRoot = remember { mutableStateOf(Offset(0f, 0f)) }
    // A tap on the row sends the inverse of isChecked, so it toggles the same way as tapping the
    // switch.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickableWithCustomRipple(onClick = { onCheckedChange(!isChecked, switchPositionInRoot.value) })
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ILovePDFColors.current.icon.primary,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1 gives the text all width left after the icon, spacer and switch, keeping the
        // switch pinned at the trailing edge however long the text is.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 4.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,


            ) {
            // The title is capped at two lines and ends with an ellipsis; the end padding keeps a
            // gap before the switch.
            Text(
                modifier = Modifier.padding(end = 16.dp),
                text = title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.medium.emphasized,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // With a null subtitle no second text, and no 4 dp top gap, is composed.
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(top = 4.dp, end = 16.dp),
                    text = subtitle,
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.current.body.medium.regular,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Tapping the switch directly passes the switch's own new value rather than negating
        // isChecked.
        Switch(
            checked = isChecked,
            onCheckedChange = { onCheckedChange(it, switchPositionInRoot.value) },
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    // Remember the switch center in root coordinates
                    val position = coordinates.positionInRoot()
                    // The center is the top-left corner plus half the size; for example, x 300
                    // with width 52 gives centerX 326.
                    val centerX = position.x + coordinates.size.width / 2f
                    val centerY = position.y + coordinates.size.height / 2f
                    switchPositionInRoot.value = Offset(centerX, centerY)
                },
            thumbContent = if (isChecked) {
                {
                    // The check mark appears only while checked; a null thumbContent leaves the
                    // default empty thumb.
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(SwitchDefaults.IconSize),
                    )
                }
            } else null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.switch_enable),
                checkedTrackColor = colorResource(id = R.color.switch_enable_bg),
                uncheckedThumbColor = colorResource(id = R.color.switch_disable),
                uncheckedTrackColor = colorResource(id = R.color.switch_disable_bg),
                uncheckedBorderColor = colorResource(id = R.color.switch_disable_border)
            )
        )
    }
}


/**
 * Uses a fixed literal subtitle instead of a string resource, and a no-op callback, so the switch
 * stays checked when tapped.
 */
@Preview
@Composable
fun Preview() {
    SettingConditionalOption(
        icon = ImageVector.vectorResource(id = R.drawable.ic_ask_before_mobile_data),
        title = stringResource(id = R.string.ask_mobile_data),
        isChecked = true,
        onCheckedChange = { _, _ -> },
        subtitle = "Esto es una prueba de subtítulo, lo voy a poner un poco más largo de lo normal para comprobar"
    )
}
