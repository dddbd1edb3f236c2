package com.android.ilovepdf.ui.components.compose_extensions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Convierte un color a un Hex
 * @param includeAlpha por determinado se ignora el alpha
 * @return ejemplo: #FFFFFF (si includeAlpha es falso)
 * */
fun Color.toHexString(
    includeAlpha: Boolean = false
): String {
    val argb = toArgb()
    return if (includeAlpha) {
        String.format("#%08X", argb)
    } else {
        // Masking drops the alpha byte, so 0x80FF0000 becomes #FF0000.
        String.format("#%06X", argb and 0xFFFFFF)
    }
}
