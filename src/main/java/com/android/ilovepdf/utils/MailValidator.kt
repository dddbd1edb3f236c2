/*
 * Checks an email against Android's built-in address pattern after trimming surrounding
 * whitespace.
 */
package com.android.ilovepdf.utils

import android.util.Patterns

object MailValidator {
    fun isValidEmail(email: String) :Boolean {
        return  Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }
}
