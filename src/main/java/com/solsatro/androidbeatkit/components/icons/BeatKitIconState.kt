/*
 * Lists the states an icon can show, and each one maps to one theme color.
 */
package com.solsatro.androidbeatkit.components.icons

enum class BeatKitIconState {
    Enabled,
    Disabled,
    Active,
    Inactive,
    Error,
}
