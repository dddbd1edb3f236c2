/*
 * Span that paints the text it covers with a given Shader, such as a gradient.
 */
package com.android.ilovepdf.ui.utils

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle

class ShaderSpan(private val shader: Shader) : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.shader = shader
    }
}
