/*
 * Lists the two JPG spellings, each carrying its extension as an uppercase string.
 */
package com.android.ilovepdf.presentation.models

enum class ConvertFromJPGExtensions(val extension: String){
    JPG("JPG"),
    JPEG("JPEG"),
}
