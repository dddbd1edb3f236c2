package com.solsatro.androidbeatkit.components.buttons.basebutton

/**
 * Semantic variants of the button.
 */
enum class BeatKitButtonVariant {
    /**
     * Adding a value means handling it in any exhaustive when over this enum.
     */
    Primary,
    Magic,
    Premium,
    Neutral,
    TextPrimary,
    TextNeutral,
    Secondary;
}
