package com.solsatro.androidbeatkit.theme

/** A group of [BeatKitStylePair] for the large, medium and small sizes of components. */
data class BeatKitSizeGroup(
    val large: BeatKitStylePair,
    val medium: BeatKitStylePair,
    val small: BeatKitStylePair,
)
