/*
 * Holds a contact form submission; nested enums map each priority to an integer and each subject
 * to a fixed subject line.
 */
package com.android.domain.models

import java.io.File

data class ContactFormParams(
    val id: String?,
    val name: String,
    val description: String,
    val subject: Subject,
    val email: String,
    val priority: Priority,
    val country: String?,
    val logFile: File?
) {
    enum class Priority(val priority: Int) {
        /**
         * Levels rise from GUEST at 1 to PREMIUM at 3.
         */
        GUEST(1), REGISTERED(2), PREMIUM(3)
    }

    enum class Subject(val subject: String) {
        CONTACT("Android Mobile App - General information / Contact"),
        SUGGESTION("Android Mobile App - Suggest a feature"),
        PROBLEM("Android Mobile App - Report a Problem"),
        DELETE_ACCOUNT("Android Mobile App - Delete Account")
    }
}
