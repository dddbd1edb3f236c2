/*
 * Returns the locale as a plain string.
 */
package com.android.data

interface LocaleProvider {
    fun getLocale(): String
}
