/*
 * Checks the field values in a user state and returns every error found. For each field it tests
 * emptiness, then minimum length, then email format, and it stops at that field's first failure.
 * It then compares the password with its repeat.
 */
package com.android.ilovepdf.ui.components.commons.validation

import com.android.ilovepdf.R
import com.android.ilovepdf.utils.MailValidator

class ValidateState {
    fun validate(
        state: ValidatorUserState,
        fieldsToValidate: List<String> = emptyList()
    ): List<ValidationError> {
        val errors = mutableListOf<ValidationError>()
        // Verifica campos específicos si se proporcionaron, de lo contrario, todos los campos
        val fieldsToCheck = fieldsToValidate.ifEmpty { state.fields.keys }
        // A requested name that is missing from the map reads as empty, so it gets the empty-field
        // error.
        fieldsToCheck.forEach { fieldName ->
            val value = state.fields[fieldName] ?: ""

            val isEmailField = fieldName == Fields.PROPERTY_EMAIL

            if (value.isEmpty()) {
                errors.add(ValidationError(fieldName, R.string.error_empty_field))
                return@forEach
            }

            // For example, a five-character password fails the minimum of six and skips any later
            // check for that field.
            if (fieldName in FieldConstraints.MIN_LENGTH.keys) {
                FieldConstraints.MIN_LENGTH[fieldName]?.let { minLength ->
                    if (value.length < minLength) {
                        // The minimum length goes in as the message argument to fill the string's
                        // placeholder.
                        errors.add(ValidationError(fieldName, R.string.error_min_length, listOf(minLength)))
                        return@forEach
                    }
                }
            }

            if(isEmailField && !MailValidator.isValidEmail(value))
                errors.add(ValidationError(fieldName, R.string.invalid_mail))
        }

        // The match check runs only when both keys were checked. It is skipped if either value is
        // null or empty, because those cases already got an empty-field error.
        if (fieldsToCheck.contains(Fields.PROPERTY_PASSWORD) && fieldsToCheck.contains(Fields.PROPERTY_REPEAT_PASSWORD)) {
            val passwordValue = state.fields[Fields.PROPERTY_PASSWORD]
            val repeatPasswordValue = state.fields[Fields.PROPERTY_REPEAT_PASSWORD]

            if (!passwordValue.isNullOrEmpty() && !repeatPasswordValue.isNullOrEmpty() && passwordValue != repeatPasswordValue) {
                errors.add(ValidationError(Fields.PROPERTY_REPEAT_PASSWORD, R.string.passwords_arent_equals))
            }
        }

        return errors.toList()
    }
}
