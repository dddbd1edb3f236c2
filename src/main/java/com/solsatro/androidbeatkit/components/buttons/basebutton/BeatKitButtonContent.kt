/*
 * Names the three layouts: text with icon, text alone, or icon alone.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

enum class BeatKitButtonContent {
  IconOn,
  IconOff,
  Only
}
