package com.solsatro.androidbeatkit.components.dialogs

/** How the picker should be presented. */
enum class BeatKitColorPickerPresentation {
    /**
     * Centered dialog on compact heights and first wide-window open; floating popup near the anchor
     * after the user switches presentation to [Floating] on a wide window.
     */
    Adaptive,

    /** Always centered modal. */
    Modal,

    /** Always floating popup positioned near the anchor. */
    Floating,
}
