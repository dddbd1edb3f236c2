/*
 * Maps field keys to minimum lengths: name needs two characters and password needs six.
 */
package com.android.ilovepdf.ui.components.commons.validation

object FieldConstraints {
    val MIN_LENGTH = mapOf(
        Fields.PROPERTY_NAME to 2,
        Fields.PROPERTY_PASSWORD to 6
    )
}
