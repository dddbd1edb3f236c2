/*
 * Lists the plain-text format, whose extension string is upper-case and has no dot.
 */
package com.android.common.utils

enum class TxtExtensions(val extension: String) {
    TXT("TXT")
}
