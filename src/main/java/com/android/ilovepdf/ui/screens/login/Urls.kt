/*
 * Holds the terms and privacy page addresses as compile-time constants, each carrying a
 * fullscreen=true query parameter.
 */
package com.android.ilovepdf.ui.screens.login

/**
 * URLs for legal documents
 */
object Urls {
    const val TERMS_CONDITIONS_LINK = "https://www.docs-app.example/help/terms?fullscreen=true"
    const val PRIVACY_POLICY_LINK = "https://www.docs-app.example/help/privacy?fullscreen=true"
}
