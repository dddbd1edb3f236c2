/*
 * Enumerates four input kinds: text, number, email and password.
 */
package com.android.ilovepdf.ui.components.commons

enum class InputType {
    Text, Number, Email, Password
}
