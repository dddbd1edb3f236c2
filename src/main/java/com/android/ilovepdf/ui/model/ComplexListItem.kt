/*
 * Lets items in a mixed list report an integer view type, such as HELPER or FILE.
 */
package com.android.ilovepdf.ui.model

interface ComplexListItem {

    fun getViewTypeForComplexList(): Int

    companion object {
        const val HELPER = 1
        const val FILE = 2
    }
}
