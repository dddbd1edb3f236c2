/*
 * Declares the source of built-in showcases and the content editor's id constant.
 */
package com.android.ilovepdf.showcase

interface DefaultShowcasesProvider {
    fun getShowcases(): List<DefaultShowcase>
    companion object {
        const val CONTENT_EDITOR_ID = "CONTENT_EDITOR_ID"
    }
}
