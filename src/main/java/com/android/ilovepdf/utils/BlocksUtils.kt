/*
 * Declares the single app-sharing action that BlocksUtilsImpl implements.
 */
package com.android.ilovepdf.utils

interface BlocksUtils {
    fun shareApp()
}
