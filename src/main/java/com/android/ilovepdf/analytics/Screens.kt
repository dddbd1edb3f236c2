/*
 * Holds screen-name strings as compile-time constants. They are written with spaces and capital
 * letters, unlike the snake_case values used for event parameters.
 */
package com.android.ilovepdf.analytics

/**
 * Screen Events
 */
object Screens {
    /**
     * Each constant is inlined at its call sites, so changing a value takes effect only after the
     * code that uses it is recompiled.
     */
    const val CLOUD_FILES_EXPLORER = "Cloud Files explorer"
    const val SETTINGS = "Settings"
    const val SCANNER_LANDING = "Scanner Landing"
    const val SCANNER_DOCUMENT = "Scanner Document"
    const val HOME = "Home"
    const val PDF_PASSWORD_DIALOG = "PDF Password Dialog"
    const val TOOLS = "Tools"
    const val FILES_EXPLORER = "Files explorer"
    const val FILES_LANDING = "Files Landing"
    const val BIN_FILES = "Bin files"
    const val LOGIN = "Login"
    const val LOGIN_MAIL = "Login with Mail"
    const val CREATE_ACCOUNT_LOGIN = "Create Account Login"
    const val SOCIAL_LOGIN = "Social Login"
    const val FORGOT_PASSWORD_LOGIN = "Forgot Password Login"
    const val RESTORE_PURCHASES = "Restore Purchases"
}
