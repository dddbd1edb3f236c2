/*
 * Lists the kinds of input a tool takes, including none.
 */
package com.android.ilovepdf.extensions

enum class TypeForTool {
    PDF,
    IMAGE,
    POWERPOINT,
    WORD,
    EXCEL,
    TXT,
    NOTHING,
}
