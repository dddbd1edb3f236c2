package com.android.ilovepdf.utils

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import androidx.core.net.toUri

class LoginBackgroundUtilsImpl(
    private val context: Context
) : LoginBackgroundUtils {

    /**
     * Evaluated once at construction and never refreshed, whereas orientation is read again on
     * every getBackgroundUri call.
     */
    val isTablet : Boolean = ResourceUtils.isTablet(context)

    override fun getBackgroundUri(screen: LoginBackgroundUtils.LoginScreen): Uri {
        val fileName = when (screen) {
            is LoginBackgroundUtils.LoginScreen.SocialLogin -> getFileName(SOCIAL)
            is LoginBackgroundUtils.LoginScreen.LoginWithMail -> getFileName(LOGIN)
            is LoginBackgroundUtils.LoginScreen.ForgotPassword -> getFileName(FORGOT_PASSWORD)
            is LoginBackgroundUtils.LoginScreen.CreateAccount -> getFileName(CREATE)
        }
        return "file:///android_asset/login/$fileName".toUri()
    }

    private fun getFileName(base: String): String {
        // With region r, base "social" on a portrait tablet becomes social_tablet_port_r.jpg, and
        // on a phone it becomes social_mobile_r.jpg.
        return (if (isTablet) getTabletResourceName(base) else "${base}_mobile")
            .plus("_${RegionUtils.getRegion()}")
            .plus(".jpg")
    }

    private fun getTabletResourceName(base: String): String {
        return "${base}_tablet_${getOrientation()}"
    }

    private fun getOrientation(): String {
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            "port" else "land"
    }

    companion object{
        private const val SOCIAL = "social"
        private const val LOGIN =  "login"
        private const val CREATE =  "create"
        private const val FORGOT_PASSWORD =  "login"
    }
}
