/*
 * Lets a login screen ask its host to set up the background for a given screen.
 */
package com.android.ilovepdf.ui.activity

import com.android.ilovepdf.utils.LoginBackgroundUtils

interface LoginUiListener {
    fun setupBackground(screen: LoginBackgroundUtils.LoginScreen)
}
