/*
 * Lists archive formats with upper-case extensions; ZIP_7 holds "7Z" because a Kotlin identifier
 * cannot start with a digit.
 */
package com.android.common.utils

enum class ZipExtensions(val extension: String) {
    ZIP("ZIP"), ZIP_7("7Z"), RAR("RAR")
}
