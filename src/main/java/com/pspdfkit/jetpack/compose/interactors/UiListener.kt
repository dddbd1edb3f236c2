package com.pspdfkit.jetpack.compose.interactors

import com.pspdfkit.listeners.scrolling.ScrollState

/**
 * Simple object that collects UI event listeners.
 *
 * @property onUiVisible Callback to be invoked when UI visibility toggles.
 * @property onDocumentScroll Callback to be invoked when the document is scrolled.
 */
public class UiListener(
    public val onUiVisible: ((visible: Boolean) -> Unit)? = null,
    public val onDocumentScroll: ((scrollState: ScrollState) -> Unit)? = null,
)
