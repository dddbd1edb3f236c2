/*
 * Holds form values keyed by field name, together with the current validation errors.
 */
package com.android.ilovepdf.ui.components.commons.validation

data class ValidatorUserState(
    val fields: Map<String, String> = mapOf(),
    val errorList: List<ValidationError> = listOf()
)
