/*
 * Converts color strings into Compose colors and brushes through the platform's parseColor, which
 * throws IllegalArgumentException on a string it cannot parse. Only a null text color falls back
 * to a resource color.
 */
package com.android.ilovepdf.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import com.android.ilovepdf.R

fun Color.Companion.parse(colorString: String): Color {
  return Color(android.graphics.Color.parseColor(colorString))
}

@Composable
@ReadOnlyComposable
fun Color.Companion.parseTextColor(colorString: String?): Color {
  // This is composable because colorResource reads the current context; a null string means no
  // color was given, so the body color resource is used.
  return if (colorString == null) colorResource(R.color.body)
  else Color(android.graphics.Color.parseColor(colorString))
}

fun createLinearGradientBrush(colorHexList: List<String>): Brush {
    val colors = colorHexList.map { colorHex ->
        Color(android.graphics.Color.parseColor(colorHex)) // Convert hex to Color
    }
    // One hex gives a flat SolidColor, two or more give a top-to-bottom gradient in list order,
    // and an empty list gives white.
    return when {
        colors.size == 1 -> {
            SolidColor(colors[0])
        }
        colors.size > 1 -> {
            Brush.verticalGradient(colors = colors)
        }
        else -> SolidColor(Color.White)
    }
}
