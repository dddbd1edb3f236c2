/*
 * Holds the origin strings that name the screen or list an action started in.
 */
package com.android.ilovepdf.analytics

object From {

    const val SCANNER_LANDING = "scannerLanding"
    const val SCANNER_DOCUMENT = "scannerDocument"
    const val SCANNER_PAGE_ENHANCEMENT = "scannerPageEnhancement"
    const val TOOLS_LANDING = "toolsLanding"
    const val HOME = "home"
    const val EXPLORER = "explorer"
    const val TOOLS = "tools"
    const val FILES = "FILES"
    const val MENU = "menu"
    const val PDF_VIEWER = "pdfViewer"
    const val OFFICE_VIEWER = "officeViewer"
    const val IMAGE_VIEWER = "imageViewer"
    const val INTENT_FILTER = "intent filter"
    const val FAVORITE_TOOLS = "favorite_tools"
    const val RECENT_TOOLS = "recent_tools"
    const val FAVORITES = "landingFavorites"
    const val RECENT_FILES = "landingRecentFiles"
    const val WIDGETS = "widgets"
    const val ALL_TOOLS = "all_tools"

    /**
     * Unlike the values above, PARAM holds the parameter name itself. The values mix camelCase,
     * snake_case, the uppercase FILES and a space in intent filter, and they are used exactly as
     * written.
     */
    const val PARAM = "from"
    const val CTA = "cta"
}
