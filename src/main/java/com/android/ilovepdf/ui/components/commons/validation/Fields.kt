/*
 * Defines the string keys that name form fields in the validation state's map and in the
 * constraint table.
 */
package com.android.ilovepdf.ui.components.commons.validation

object Fields {

    const val PROPERTY_NAME = "name"
    const val PROPERTY_EMAIL = "email"
    const val PROPERTY_NUMBER = "number"
    const val PROPERTY_PASSWORD = "password"
    const val PROPERTY_REPEAT_PASSWORD = "repeat_password"
}
