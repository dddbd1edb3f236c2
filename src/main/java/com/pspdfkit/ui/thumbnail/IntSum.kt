package com.pspdfkit.ui.thumbnail

/**
 * Plain Int addition; overflow wraps, so Int.MAX_VALUE + 1 gives Int.MIN_VALUE.
 */
private object IntSum : Function2<Int, Int, Int> {
    override fun invoke(p1: Int, p2: Int): Int = p1 + p2
}
