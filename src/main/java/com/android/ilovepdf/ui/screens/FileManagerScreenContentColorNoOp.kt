/*
 * A single stateless instance used as a color callback that ignores its argument.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.ui.graphics.Color

internal object FileManagerScreenContentColorNoOp : (Color) -> Unit {
    override fun invoke(color: Color) {}
}
