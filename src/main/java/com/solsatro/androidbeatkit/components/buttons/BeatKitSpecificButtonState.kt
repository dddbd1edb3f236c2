/*
 * Lists the named states a BeatKit button can take.
 */
package com.solsatro.androidbeatkit.components.buttons

enum class BeatKitSpecificButtonState {
    Disabled,
    Default,
    Hovered,
    Focused,
    Active,
    Pressed,
    Entered
}
