/*
 * Defines the full set of semantic colors the UI reads, as one immutable tree of role groups, and
 * builds two fixed instances of it, a light one and a dark one, mostly from BeatKitPalette
 * swatches. Each leaf is a Color chosen by role, such as text.secondary or
 * buttons.primary.background.highlight, rather than by shade. A component looks up a role, and the
 * active instance decides which swatch it gets. LocalBeatKitColors carries the active instance
 * down the composition and falls back to the light one. Both instances are top-level vals, created
 * once and shared by every reader.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

@Immutable
public data class BeatKitColors(
    val accent: AccentColors,
    val icon: IconColors,
    val border: BorderColors,
    val text: TextColors,
    val surface: SurfaceColors,
    val buttons: ButtonsColors,
    val toolsColors: ToolsColors,
)

/**
 * Light theme: accent and the filled primary button share ilovepdf7 for default and ilovepdf8 for
 * highlight, and the secondary and textPrimary buttons use the same pair for their text, so a new
 * accent shade must be changed in all four places. accent.dark is a literal Color rather than a
 * palette entry. Every filled button greys out the same way when disabled, with a grey1 fill and
 * grey8 text, while textNeutral keeps a transparent fill. Only neutral passes a border; the other
 * variants leave that parameter at its default. Feedback surfaces use the palette's light
 * containers, which the dark theme collapses to grey10.
 */
val BeatKitLightColors = BeatKitColors(
  accent = AccentColors(
    default = BeatKitPalette.ilovepdf7,
    highlight = BeatKitPalette.ilovepdf8,
    dark = Color(0xFFFDE4DF)
  ),
  icon = IconColors(
    disabled = BeatKitPalette.grey5,
    secondary = BeatKitPalette.grey8,
    primary = BeatKitPalette.grey12,
    invert = BeatKitPalette.grey1,
    info = BeatKitPalette.info,
    warning = BeatKitPalette.warning,
    success = BeatKitPalette.success,
    error = BeatKitPalette.error,
    onSelected = BeatKitPalette.grey12,
  ),
  border = BorderColors(
    default = BeatKitPalette.grey3,
    hover = BeatKitPalette.grey8,
    invert = BeatKitPalette.grey12,
    switch = BeatKitPalette.grey5,
  ),
  text = TextColors(
    title = BeatKitPalette.grey12,
    primary = BeatKitPalette.grey12,
    secondary = BeatKitPalette.grey8,
    disabled = BeatKitPalette.grey9,
    invert = BeatKitPalette.grey1,
    onSelected = BeatKitPalette.grey12,
  ),
  surface = SurfaceColors(
    primary = BeatKitPalette.white,
    secondary = BeatKitPalette.grey1,
    tertiary = BeatKitPalette.grey2,
    invert = BeatKitPalette.grey12,
    disabled = BeatKitPalette.grey1,
    info = BeatKitPalette.surfaceInfoLight,
    success = BeatKitPalette.surfaceSuccessLight,
    alert = BeatKitPalette.surfaceAlertLight,
    error = BeatKitPalette.surfaceErrorLight,
    premium = BeatKitPalette.surfacePremiumLight,
    sidebar = BeatKitPalette.sidebarCustom,
    menu = BeatKitPalette.white,
  ),
  buttons = ButtonsColors(
    primary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.ilovepdf7,
        highlight = BeatKitPalette.ilovepdf8,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.white,
        highlight = BeatKitPalette.white,
      ),
    ),
    secondary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.white,
        highlight = BeatKitPalette.grey1,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.ilovepdf7,
        highlight = BeatKitPalette.ilovepdf8,
      ),
    ),
    premium = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.premium6,
        highlight = BeatKitPalette.premium7,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.black,
        highlight = BeatKitPalette.black,
      ),
    ),
    magic = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.intelligence7,
        highlight = BeatKitPalette.intelligence8,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.white,
        highlight = BeatKitPalette.white,
      ),
    ),
    neutral = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.white,
        highlight = BeatKitPalette.grey1,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.grey12,
        highlight = BeatKitPalette.black,
      ),
      border = ButtonStateColors(
        disabled = BeatKitPalette.grey3,
        default = BeatKitPalette.grey3,
        highlight = BeatKitPalette.black,
      ),
    ),
    textPrimary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey1,
        default = BeatKitPalette.transparent,
        highlight = BeatKitPalette.ilovepdf2,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.ilovepdf7,
        highlight = BeatKitPalette.ilovepdf8,
      ),
    ),
    textNeutral = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.transparent,
        default = BeatKitPalette.transparent,
        highlight = BeatKitPalette.grey1,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.grey12,
        highlight = BeatKitPalette.black,
      ),
    ),
  ),
  toolsColors = ToolsColors(
    ToolsConvert = BeatKitPalette.toolsConvert,
    ToolsEdit = BeatKitPalette.toolsEdit,
    ToolsOptimize = BeatKitPalette.toolsOptimize,
    ToolsOrganize = BeatKitPalette.toolsOrganize,
    ToolsSecurity = BeatKitPalette.toolsSecurity,
  ),
)

/**
 * Most grey roles here mirror the light palette, with grey n becoming grey(13 - n). For example,
 * text.title grey12 becomes grey1, border.default grey3 becomes grey10, and icon.disabled grey5
 * becomes grey8. Some roles keep the light value instead: icon.onSelected and text.onSelected
 * stay grey12, and toolsColors and the magic button's default and highlight fills are identical in both themes.
 * Keep these shared values in step when editing either palette.
 */
val BeatKitDarkColors = BeatKitColors(
  accent = AccentColors(
    default = BeatKitPalette.ilovepdf5,
    highlight = BeatKitPalette.ilovepdf4,
    dark = BeatKitPalette.ilovepdf11.copy(alpha = 0.6f)
  ),
  icon = IconColors(
    disabled = BeatKitPalette.grey8,
    secondary = BeatKitPalette.grey5,
    primary = BeatKitPalette.grey1,
    invert = BeatKitPalette.grey12,
    info = BeatKitPalette.info,
    warning = BeatKitPalette.warning,
    success = BeatKitPalette.success,
    error = BeatKitPalette.error,
    onSelected = BeatKitPalette.grey12,
  ),
  border = BorderColors(
    default = BeatKitPalette.grey10,
    hover = BeatKitPalette.grey5,
    invert = BeatKitPalette.grey1,
    switch = BeatKitPalette.grey8,
  ),
  text = TextColors(
    title = BeatKitPalette.grey1,
    primary = BeatKitPalette.grey1,
    secondary = BeatKitPalette.grey5,
    disabled = BeatKitPalette.grey4,
    invert = BeatKitPalette.grey12,
    onSelected = BeatKitPalette.grey12,
  ),
  surface = SurfaceColors(
    primary = BeatKitPalette.black,
    secondary = BeatKitPalette.grey12,
    tertiary = BeatKitPalette.grey11,
    invert = BeatKitPalette.grey1,
    disabled = BeatKitPalette.grey12,
    info = BeatKitPalette.grey10,
    success = BeatKitPalette.grey10,
    alert = BeatKitPalette.grey10,
    error = BeatKitPalette.grey10,
    premium = BeatKitPalette.grey10,
    sidebar = BeatKitPalette.grey12,
    menu = BeatKitPalette.grey12,
  ),
  buttons = ButtonsColors(
    primary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.ilovepdf4,
        highlight = BeatKitPalette.ilovepdf3,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.black,
        highlight = BeatKitPalette.black,
      ),
    ),
    secondary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.black,
        highlight = BeatKitPalette.grey12,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.ilovepdf5,
        highlight = BeatKitPalette.ilovepdf4,
      ),
    ),
    premium = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.premium5,
        highlight = BeatKitPalette.premium3,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.black,
        highlight = BeatKitPalette.black,
      ),
    ),
    magic = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.intelligence7,
        highlight = BeatKitPalette.intelligence8,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.white,
        highlight = BeatKitPalette.white,
      ),
    ),
    neutral = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.black,
        highlight = BeatKitPalette.grey12,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.grey1,
        highlight = BeatKitPalette.white,
      ),
      border = ButtonStateColors(
        disabled = BeatKitPalette.grey8,
        default = BeatKitPalette.grey8,
        highlight = BeatKitPalette.white,
      ),
    ),
    textPrimary = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.grey12,
        default = BeatKitPalette.transparent,
        highlight = BeatKitPalette.ilovepdf11,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.ilovepdf5,
        highlight = BeatKitPalette.ilovepdf4,
      ),
    ),
    textNeutral = ButtonVariantColors(
      background = ButtonStateColors(
        disabled = BeatKitPalette.transparent,
        default = BeatKitPalette.transparent,
        highlight = BeatKitPalette.grey12,
      ),
      text = ButtonTextColors(
        disabled = BeatKitPalette.grey5,
        default = BeatKitPalette.grey1,
        highlight = BeatKitPalette.white,
      ),
    ),
  ),
  toolsColors = ToolsColors(
    ToolsConvert = BeatKitPalette.toolsConvert,
    ToolsEdit = BeatKitPalette.toolsEdit,
    ToolsOptimize = BeatKitPalette.toolsOptimize,
    ToolsOrganize = BeatKitPalette.toolsOrganize,
    ToolsSecurity = BeatKitPalette.toolsSecurity,
  ),
)

/**
 * Static composition local holding the active color tree, which a composable reads through
 * LocalBeatKitColors.current. With no provider above it, readers get BeatKitLightColors, so dark
 * colors appear only where an ancestor provides BeatKitDarkColors, for example through
 * CompositionLocalProvider. Because it is created with staticCompositionLocalOf, reads are not
 * tracked one by one: changing the provided value recomposes everything inside that provider. That
 * suits a value that changes only on a theme switch, but it would be costly if a new tree were
 * provided on every frame.
 */
val LocalBeatKitColors = staticCompositionLocalOf { BeatKitLightColors }
