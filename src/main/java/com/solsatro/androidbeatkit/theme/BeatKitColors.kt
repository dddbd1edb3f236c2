package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Immutable

/**
 * Compose treats this as stable, so every color group inside must stay read-only too.
 */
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
