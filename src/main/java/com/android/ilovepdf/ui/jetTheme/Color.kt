/*
 * Shared Compose colors, written as ARGB hex literals whose leading byte is alpha.
 */
package com.android.ilovepdf.ui.jetTheme

import androidx.compose.ui.graphics.Color

val iLovePDF_Grey_12 = Color(0xFF292931)
/**
 * An alpha byte of 0x08 gives roughly 3 percent opacity, a faint tint.
 */
val surface = Color(0x08456DE6)
val blackScrim = Color(0xFF000000).copy(alpha = 0.75f)
val ILovePDF_surface_surface_invert = Color(0xFF292931)
val ILovePDF_Nautrals_Black = Color(0xFF161616)
val iLovePDF_Nautrals_Black_50xAlpha  = Color(0x50161616)
val ILovePDF_Nautrals_Grey_1 = Color(0xFFF5F5FA)
val ILovePDF_Nautrals_Grey_10 = Color(0xFF47474F)
val ILovePDF_imgviewer_bg = iLovePDF_Grey_12
