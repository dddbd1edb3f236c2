/*
 * Checks whether a document is password protected and verifies a given password.
 */
package com.android.ilovepdf.utils

interface PasswordChecker {
    fun documentNeedsPassword(path: String): Boolean
    fun isCorrectPassword(path: String, password: String): Boolean
}
