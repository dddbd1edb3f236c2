package com.solsatro.signaturekit.core.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.solsatro.signaturekit.core.model.SignatureColor

/**
 * Extension functions to map SignatureKit-specific color tokens to the BeatKit design system.
 */

fun SignatureColor.toComposeColor(): Color =
    when (this) {
        // There is no else branch, so adding a SignatureColor value breaks compilation until it
        // gets a palette mapping here.
        SignatureColor.BLACK -> BeatKitPalette.black
        SignatureColor.BLUE -> BeatKitPalette.feedbackInfo8
        SignatureColor.GRAY -> BeatKitPalette.grey7
    }

/**
 * Helper for internal domain usage where Android color integers (ARGB) are needed.
 */
fun SignatureColor.toArgb(): Int = toComposeColor().toArgb()
