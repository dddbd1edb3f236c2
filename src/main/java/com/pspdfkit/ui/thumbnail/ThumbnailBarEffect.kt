/*
 * Models events the thumbnail bar emits to be handled once; three target a page index and one
 * carries a message.
 */
package com.pspdfkit.ui.thumbnail

/**
 * One-shot side effects of the thumbnail bar.
 */
internal sealed interface ThumbnailBarEffect {
    data class ScrollToPage(val pageIndex: Int) : ThumbnailBarEffect
    data class NavigateToPage(val pageIndex: Int) : ThumbnailBarEffect
    data class ShowError(val message: String) : ThumbnailBarEffect
    data class RequestFocus(val pageIndex: Int) : ThumbnailBarEffect
}
