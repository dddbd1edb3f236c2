/*
 * Represents text that is either a literal string or a string resource with format arguments. It
 * is resolved either inside a composable through stringResource or with a Context. Both asString
 * variants first resolve, recursively, any argument that is itself a UiText, so nested resources
 * are formatted before the outer one.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {
    /**
     * DynamicString is a data class and so compares by value, while StringResource is a plain
     * class and compares by identity, even when two instances share a resId.
     */
    data class DynamicString(val value: String) : UiText()
    class StringResource(
        @StringRes val resId: Int,
        vararg val args: Any
    ) : UiText()

    @Composable
    fun asString(): String {
        return when(this) {
            is DynamicString -> value
            is StringResource -> {
                stringResource(
                    id = resId,
                    *args.map {
                        // Nested UiText arguments go through the same composable path, so they
                        // resolve against the current composition's resources.
                        if(it is UiText) {
                            it.asString()
                        } else {
                            it
                        }
                    }.toTypedArray()
                )
            }
        }
    }

    fun asString(context: Context): String {
        return when(this) {
            is DynamicString -> value
            is StringResource -> {
                context.getString(
                    resId,
                    *args.map {
                        if(it is UiText) {
                            it.asString(context)
                        } else {
                            it
                        }
                    }.toTypedArray()
                )
            }
        }
    }
}
