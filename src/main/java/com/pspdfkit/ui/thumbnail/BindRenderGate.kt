/*
 * Gates thumbnail rendering on a pause count read from the document. A positive count closes the
 * gate and yields the current render to the full page, while zero reopens it, retries yielded
 * renders and dispatches the next render slot.
 */
package com.pspdfkit.ui.thumbnail

import com.pspdfkit.internal.jn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

private suspend fun ThumbnailBarStateManager.bindRenderGate(document: jn) {
    document.c.j.collectLatest { pauseCount ->
        if (pauseCount > 0) {
            renderGateHasClosed = true
            renderGateClosed = true
            yieldCurrentRenderToFullPage()
        } else {
            // The first reopen after a close resumes immediately; other reopens wait briefly.
            if (renderGateHasClosed && renderGateInitialReopenPending) {
                renderGateInitialReopenPending = false
            } else {
                // Because of collectLatest, a new count arriving during this 100 ms wait cancels
                // the reopen, so a quick close keeps the gate shut.
                delay(100L)
            }
            renderGateClosed = false
            retryYieldedRenders()
            dispatchRenderSlot()
        }
    }
}
