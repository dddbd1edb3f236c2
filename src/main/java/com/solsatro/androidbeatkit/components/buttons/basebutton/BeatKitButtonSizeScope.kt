/*
 * Binds one variant and one size, then offers three composable entry points that each forward to
 * BaseBeatKitButton with a fixed content mode. The caller chooses the layout by calling IconOn,
 * IconOff or Only, and passes just the arguments that layout uses. In all three, enabled defaults
 * to true and loading to false.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

abstract class BeatKitButtonSizeScope(
  private val variant: BeatKitButtonVariant,
  private val size: BeatKitButtonSize
) {
  @Composable
  fun IconOn(
    text: String,
    icon: IconEntryProxy,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false
  ) = BaseBeatKitButton(
    onClick = onClick,
    variant = variant,
    size = size,
    contentMode = BeatKitButtonContent.IconOn,
    modifier = modifier,
    text = text,
    icon = icon,
    enabled = enabled,
    loading = loading
  )

  /**
   * Forwards no icon, so BaseBeatKitButton receives only the text.
   */
  @Composable
  fun IconOff(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false
  ) = BaseBeatKitButton(
    onClick = onClick,
    variant = variant,
    size = size,
    contentMode = BeatKitButtonContent.IconOff,
    modifier = modifier,
    text = text,
    enabled = enabled,
    loading = loading
  )

  /**
   * No text is passed here, so contentDescription is the only label that reaches
   * BaseBeatKitButton.
   */
  @Composable
  fun Only(
    icon: IconEntryProxy,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false
  ) = BaseBeatKitButton(
    onClick = onClick,
    variant = variant,
    size = size,
    contentMode = BeatKitButtonContent.Only,
    modifier = modifier,
    icon = icon,
    contentDescription = contentDescription,
    enabled = enabled,
    loading = loading
  )
}
