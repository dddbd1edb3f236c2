/*
 * Holds one shared composable lambda that draws a close icon, tinted with the primary text colour
 * and labelled "Close" for accessibility services, so the social login screen reuses a single
 * instance.
 */
package com.android.ilovepdf.ui.screens.login

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.android.ilovepdf.R

/**
 * Composable Singletons for SocialLoginScreen
 */
object ComposableSingletonsSocialLoginScreen {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close_black),
            contentDescription = "Close",
            tint = androidx.compose.ui.res.colorResource(R.color.text_primary)
        )
    }
}
