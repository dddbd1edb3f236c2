package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * This value is also the default of LocalBeatKitColors, so a change here reaches any composable
 * rendered without a provider, not only screens that choose the light theme.
 */
val BeatKitLightColors = BeatKitColors(
  accent = AccentColors(
    primary = BeatKitPalette.ilovepdf7,
    hover = BeatKitPalette.ilovepdf8,
    focus = Color(0xFFFDE4DF)
  ),
  icon = IconColors(
    primary = BeatKitPalette.grey5,
    secondary = BeatKitPalette.grey8,
    tertiary = BeatKitPalette.grey12,
    inverse = BeatKitPalette.grey1,
    info = BeatKitPalette.info,
    warning = BeatKitPalette.warning,
    success = BeatKitPalette.success,
    error = BeatKitPalette.error,
    warningContainer = BeatKitPalette.grey12,
  ),
  border = BorderColors(
    primary = BeatKitPalette.grey3,
    secondary = BeatKitPalette.grey8,
    tertiary = BeatKitPalette.grey12,
    quaternary = BeatKitPalette.grey5,
  ),
  text = TextColors(
    primary = BeatKitPalette.grey12,
    secondary = BeatKitPalette.grey12,
    tertiary = BeatKitPalette.grey8,
    quaternary = BeatKitPalette.grey9,
    inverse = BeatKitPalette.grey1,
    onAccent = BeatKitPalette.grey12,
  ),
  surface = SurfaceColors(
    background = BeatKitPalette.white,
    secondaryBg = BeatKitPalette.grey1,
    tertiaryBg = BeatKitPalette.grey2,
    quaternaryBg = BeatKitPalette.grey12,
    brand = BeatKitPalette.grey1,
    info = BeatKitPalette.surfaceInfoLight,
    success = BeatKitPalette.surfaceSuccessLight,
    alert = BeatKitPalette.surfaceAlertLight,
    error = BeatKitPalette.surfaceErrorLight,
    premium = BeatKitPalette.surfacePremiumLight,
    sidebarCustom = BeatKitPalette.sidebarCustom,
    signature = BeatKitPalette.white,
  ),
  buttons = ButtonsColors(
    primary = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.ilovepdf7,
        neutralPressed = BeatKitPalette.ilovepdf8,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.white,
        neutralPressed = BeatKitPalette.white,
      ),
    ),
    secondary = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.white,
        neutralPressed = BeatKitPalette.grey1,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.ilovepdf7,
        neutralPressed = BeatKitPalette.ilovepdf8,
      ),
    ),
    premium = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.premium6,
        neutralPressed = BeatKitPalette.premium7,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.black,
        neutralPressed = BeatKitPalette.black,
      ),
    ),
    ai = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.intelligence7,
        neutralPressed = BeatKitPalette.intelligence8,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.white,
        neutralPressed = BeatKitPalette.white,
      ),
    ),
    neutral = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.white,
        neutralPressed = BeatKitPalette.grey1,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.grey12,
        neutralPressed = BeatKitPalette.black,
      ),
      borderColors = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey3,
        neutralHover = BeatKitPalette.grey3,
        neutralPressed = BeatKitPalette.black,
      ),
    ),
    text = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey1,
        neutralHover = BeatKitPalette.transparent,
        neutralPressed = BeatKitPalette.ilovepdf2,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.ilovepdf7,
        neutralPressed = BeatKitPalette.ilovepdf8,
      ),
    ),
    textDark = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.transparent,
        neutralHover = BeatKitPalette.transparent,
        neutralPressed = BeatKitPalette.grey1,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.grey12,
        neutralPressed = BeatKitPalette.black,
      ),
    ),
  ),
  tools = ToolsColors(
    convert = BeatKitPalette.toolsConvert,
    edit = BeatKitPalette.toolsEdit,
    optimize = BeatKitPalette.toolsOptimize,
    organize = BeatKitPalette.toolsOrganize,
    security = BeatKitPalette.toolsSecurity,
  ),
)

/**
 * Most grey roles here mirror the light palette, with grey n becoming grey(13 - n). For example,
 * text.primary grey12 becomes grey1, border.primary grey3 becomes grey10, and icon.primary grey5
 * becomes grey8. Some roles keep the light value instead: icon.warningContainer and text.onAccent
 * stay grey12, and tools and the ai button's hover and pressed fills are identical in both themes.
 * Keep these shared values in step when editing either palette.
 */
val BeatKitDarkColors = BeatKitColors(
  accent = AccentColors(
    primary = BeatKitPalette.ilovepdf5,
    hover = BeatKitPalette.ilovepdf4,
    focus = BeatKitPalette.ilovepdf11.copy(alpha = 0.6f)
  ),
  icon = IconColors(
    primary = BeatKitPalette.grey8,
    secondary = BeatKitPalette.grey5,
    tertiary = BeatKitPalette.grey1,
    inverse = BeatKitPalette.grey12,
    info = BeatKitPalette.info,
    warning = BeatKitPalette.warning,
    success = BeatKitPalette.success,
    error = BeatKitPalette.error,
    warningContainer = BeatKitPalette.grey12,
  ),
  border = BorderColors(
    primary = BeatKitPalette.grey10,
    secondary = BeatKitPalette.grey5,
    tertiary = BeatKitPalette.grey1,
    quaternary = BeatKitPalette.grey8,
  ),
  text = TextColors(
    primary = BeatKitPalette.grey1,
    secondary = BeatKitPalette.grey1,
    tertiary = BeatKitPalette.grey5,
    quaternary = BeatKitPalette.grey4,
    inverse = BeatKitPalette.grey12,
    onAccent = BeatKitPalette.grey12,
  ),
  surface = SurfaceColors(
    background = BeatKitPalette.black,
    secondaryBg = BeatKitPalette.grey12,
    tertiaryBg = BeatKitPalette.grey11,
    quaternaryBg = BeatKitPalette.grey1,
    brand = BeatKitPalette.grey12,
    info = BeatKitPalette.grey10,
    success = BeatKitPalette.grey10,
    alert = BeatKitPalette.grey10,
    error = BeatKitPalette.grey10,
    premium = BeatKitPalette.grey10,
    sidebarCustom = BeatKitPalette.grey12,
    signature = BeatKitPalette.grey12,
  ),
  buttons = ButtonsColors(
    primary = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.ilovepdf4,
        neutralPressed = BeatKitPalette.ilovepdf3,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.black,
        neutralPressed = BeatKitPalette.black,
      ),
    ),
    secondary = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.black,
        neutralPressed = BeatKitPalette.grey12,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.ilovepdf5,
        neutralPressed = BeatKitPalette.ilovepdf4,
      ),
    ),
    premium = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.premium5,
        neutralPressed = BeatKitPalette.premium3,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.black,
        neutralPressed = BeatKitPalette.black,
      ),
    ),
    ai = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.intelligence7,
        neutralPressed = BeatKitPalette.intelligence8,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.white,
        neutralPressed = BeatKitPalette.white,
      ),
    ),
    neutral = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.black,
        neutralPressed = BeatKitPalette.grey12,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.grey1,
        neutralPressed = BeatKitPalette.white,
      ),
      borderColors = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey8,
        neutralHover = BeatKitPalette.grey8,
        neutralPressed = BeatKitPalette.white,
      ),
    ),
    text = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.grey12,
        neutralHover = BeatKitPalette.transparent,
        neutralPressed = BeatKitPalette.ilovepdf11,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.ilovepdf5,
        neutralPressed = BeatKitPalette.ilovepdf4,
      ),
    ),
    textDark = ButtonVariantColors(
      states = ButtonStateColors(
        neutralEnabled = BeatKitPalette.transparent,
        neutralHover = BeatKitPalette.transparent,
        neutralPressed = BeatKitPalette.grey12,
      ),
      textColors = ButtonTextColors(
        neutralEnabled = BeatKitPalette.grey5,
        neutralHover = BeatKitPalette.grey1,
        neutralPressed = BeatKitPalette.white,
      ),
    ),
  ),
  tools = ToolsColors(
    convert = BeatKitPalette.toolsConvert,
    edit = BeatKitPalette.toolsEdit,
    optimize = BeatKitPalette.toolsOptimize,
    organize = BeatKitPalette.toolsOrganize,
    security = BeatKitPalette.toolsSecurity,
  ),
)

/**
 * Reads of a static local are not tracked, so providing a different BeatKitColors recomposes
 * everything inside the provider, not only the composables that read it. That cost fits a value
 * that changes only when the theme switches. Without any provider, readers get BeatKitLightColors
 * instead of an error, so a screen missing the theme wrapper quietly renders in light colors.
 */
val LocalBeatKitColors = staticCompositionLocalOf { BeatKitLightColors }
