/*
 * Runs the given callback on the first close; later close calls return at once.
 */
package com.mobile.ilovepdf.tooltips

class TooltipRegistration(private val onClose: () -> Unit) : AutoCloseable {
    private var closed = false

    override fun close() {
        if (closed) return
        closed = true
        onClose()
    }
}
