/*
 * Sealed set of exactly two menu buttons: grid and order.
 */
package com.android.ilovepdf.presentation.viewmodel

sealed class MenuButton {
    object GridButton : MenuButton()
    object OrderButton : MenuButton()
}
