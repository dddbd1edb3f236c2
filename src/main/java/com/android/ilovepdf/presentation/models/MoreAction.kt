/*
 * A closed set of seven singleton actions. Because the class is sealed, a when over MoreAction can
 * cover every case without an else branch.
 */
package com.android.ilovepdf.presentation.models

sealed class MoreAction {
    data object HelpContact : MoreAction()
    data object Share : MoreAction()
    data object Credits : MoreAction()
    data object PrivacyPolicy : MoreAction()
    data object TermsAndConditions : MoreAction()
    data object AboutUs : MoreAction()
    data object Language : MoreAction()
}
