/*
 * Declares the four login screens and a contract that maps each one to the Uri of its background
 * image.
 */
package com.android.ilovepdf.utils

import android.net.Uri

interface LoginBackgroundUtils {
    sealed class LoginScreen {
        object SocialLogin : LoginScreen()
        object LoginWithMail : LoginScreen()
        object CreateAccount : LoginScreen()
        object ForgotPassword : LoginScreen()
    }

    fun getBackgroundUri(screen: LoginScreen): Uri
}
