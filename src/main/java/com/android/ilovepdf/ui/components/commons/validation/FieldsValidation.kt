/*
 * Turns an optional validation error into display text by formatting its string resource, passing
 * the error's arguments only when it has some; a null error gives an empty string.
 */
package com.android.ilovepdf.ui.components.commons.validation

import android.content.Context

fun getValidationErrorMessage(
    context: Context,
    error: ValidationError?
): String {
    return error?.let {
        if(error.args.isNotEmpty()) context.getString(error.message, *error.args.toTypedArray()) else context.getString(error.message)
    } ?: ""
}
