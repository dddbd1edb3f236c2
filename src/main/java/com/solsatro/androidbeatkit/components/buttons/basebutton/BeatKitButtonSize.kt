/*
 * Lists the two sizes a button scope can be built with.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

enum class BeatKitButtonSize {
  Sm,
  Md
}
