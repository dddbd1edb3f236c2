/*
 * Adds two Int values as a reusable function object, and the sum wraps on overflow.
 */
package com.pspdfkit.ui.thumbnail

private object IntSum : Function2<Int, Int, Int> {
    override fun invoke(augend: Int, addend: Int): Int = augend + addend
}
