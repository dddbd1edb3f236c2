/*
 * Two-state marker for whether a button is currently pressed or idle.
 */
package com.android.ilovepdf.ui.utils

enum class ButtonState { Pressed, Idle }
