package com.pspdfkit.ui.thumbnail

/**
 * The layout style of the thumbnail bar.
 */
public enum class LayoutStyle {
    /**
     * FLOATING and PINNED are the only styles, so a when over them needs no else branch.
     */
    FLOATING,
    PINNED
}
