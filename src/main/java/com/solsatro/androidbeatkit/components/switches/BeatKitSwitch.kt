/*
 * Wraps the Material 3 Switch so the toggle takes its colors from the BeatKit theme. BeatKitSwitch
 * reads the current BeatKitColors from the composition local and maps them onto all sixteen
 * SwitchColors slots. It may also build an icon thumb, then passes checked, the callback, enabled,
 * the modifier and the interaction source to Switch unchanged. The switch keeps no state of its
 * own: the caller owns checked and must update it in onCheckedChange. The preview shows
 * state-driven, fixed, icon and disabled variants.
 */
package com.solsatro.androidbeatkit.components.switches

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.utils.BeatKitPreviewWrapper

/**
 * Switch (toggle) component from BeatKit Design System.
 *
 * Based on Material Design 3 [Switch] with BeatKit token-based colors.
 *
 * @param checked Whether the switch is on or off.
 * @param onCheckedChange Callback invoked when the switch is toggled.
 * @param modifier The modifier to be applied to the switch.
 * @param enabled Controls the enabled state of the switch.
 * @param showIcon If true, shows a check (on) or close (off) icon in the thumb.
 * @param interactionSource An optional hoisted [MutableInteractionSource] for observing and emitting [Interaction]s.
 */
@Composable
fun BeatKitSwitch(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit),
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  showIcon: Boolean = false,
  interactionSource: MutableInteractionSource? = null,
) {
  // Read during composition, so the switch recomposes with the new tokens whenever the provided
  // BeatKitColors change.
  val colors: BeatKitColors = LocalBeatKitColors.current
  // The two disabled states use identical thumb, track, border and icon colors, so a disabled
  // switch shows checked or unchecked only by thumb position. The checked icon color matches the
  // accent track.
  val switchColors: SwitchColors = SwitchDefaults.colors(
      checkedThumbColor = colors.surface.secondary,
      checkedTrackColor = colors.accent.default,
      checkedBorderColor = colors.accent.default,
      checkedIconColor = colors.accent.default,
      uncheckedThumbColor = colors.icon.secondary,
      uncheckedTrackColor = colors.surface.tertiary,
      uncheckedBorderColor = colors.border.switch,
      uncheckedIconColor = colors.icon.invert,
      disabledCheckedThumbColor = colors.surface.primary,
      disabledCheckedTrackColor = colors.surface.tertiary,
      disabledCheckedBorderColor = colors.border.switch,
      disabledCheckedIconColor = colors.icon.disabled,
      disabledUncheckedThumbColor = colors.surface.primary,
      disabledUncheckedTrackColor = colors.surface.tertiary,
      disabledUncheckedBorderColor = colors.border.switch,
      disabledUncheckedIconColor = colors.icon.disabled,
    )
  // Null when showIcon is false, which makes Switch draw a plain thumb. Otherwise it is a lambda
  // whose icon follows the current checked value.
  val thumbContent: @Composable (() -> Unit)? =
        if (showIcon) {
          {
            // The icon has no content description, so it is decorative, and
            // SwitchDefaults.IconSize sizes it to fit the thumb.
            Icon(
                imageVector = if (checked) Icons.Filled.Check else Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier.size(SwitchDefaults.IconSize),
              )
          }
        } else {
          null
        }
  // Because checked comes from the caller, the thumb moves only once the caller feeds the new
  // value from onCheckedChange back in.
  Switch(
      checked = checked,
      onCheckedChange = onCheckedChange,
      modifier = modifier,
      enabled = enabled,
      colors = switchColors,
      interactionSource = interactionSource,
      thumbContent = thumbContent,
    )
}

/**
 * PreviewLightDark renders this preview twice, once in the light theme and once in the dark theme.
 */
@PreviewLightDark
@Composable
private fun BeatKitSwitchPreview() {
  BeatKitPreviewWrapper {
    Row(
      Modifier
        .fillMaxSize()
        .background(LocalBeatKitColors.current.surface.primary)
        .padding(16.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // remember keeps each flag across recompositions, and the callback writes the new value
      // back, so the first two switches really toggle when tapped.
      var firstChecked by remember { mutableStateOf(false) }
      BeatKitSwitch(
        checked = firstChecked,
        onCheckedChange = { firstChecked = it },
      )
      var secondChecked by remember { mutableStateOf(true) }
      BeatKitSwitch(
        checked = secondChecked,
        onCheckedChange = { secondChecked = it },
      )
      // This switch has a fixed checked value and an empty callback, so tapping it leaves it
      // checked with the check icon shown.
      BeatKitSwitch(
        checked = true,
        onCheckedChange = {},
        showIcon = true,
      )
      // Disabled and unchecked, so it is drawn with the disabledUnchecked colors and ignores taps.
      BeatKitSwitch(
        checked = false,
        onCheckedChange = {},
        enabled = false,
      )
    }
  }
}
