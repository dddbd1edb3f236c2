package com.solsatro.androidbeatkit.theme

/** Normalized typography scale exposed by [BeatKitTheme]. */
data class BeatKitTypographyData(
    val display: BeatKitSizeGroup,
    val headline: BeatKitSizeGroup,
    val title: BeatKitSizeGroup,
    val label: BeatKitSizeGroup,
    val body: BeatKitSizeGroup,
)
