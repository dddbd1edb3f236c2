/*
 * Lists the outcomes a login form check can report, one singleton object per kind of rejected or
 * suggested input.
 */
package com.android.ilovepdf.presentation.viewmodel

sealed class LoginValidation {
    object AllFieldsAreRequired : LoginValidation()
    object InvalidMail : LoginValidation()
    object InvalidPassword : LoginValidation()
    object InvalidNameLength : LoginValidation()
    object InvalidPasswordLength : LoginValidation()
    object MailLinkSuggestion : LoginValidation()
}
