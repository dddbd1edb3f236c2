package com.solsatro.androidbeatkit.components.buttons.basebutton

/**
 * Internal visual state for a button, used for color resolution.
 */
internal enum class BeatKitButtonVisualState {
    /**
     * Loading is its own state, so colors can differ from Pressed or Disabled.
     */
    Disabled, Default, Focused, Pressed, Loading;
}
