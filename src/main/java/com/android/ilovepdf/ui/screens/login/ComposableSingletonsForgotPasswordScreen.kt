/*
 * Holds the forgot-password screen's fixed UI pieces as shared composable lambdas: an empty slot,
 * a back arrow tinted with the primary text colour, and the send button's white label. As object
 * values, each lambda is one instance reused wherever it is passed.
 */
package com.android.ilovepdf.ui.screens.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.sp

import com.android.ilovepdf.R

/**
 * Composable Singletons for ForgotPasswordScreen
 */
object ComposableSingletonsForgotPasswordScreen {
    val emptyContent: @Composable () -> Unit = { }
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back),
            contentDescription = "Back",
            tint = androidx.compose.ui.res.colorResource(R.color.text_primary)
        )
    }
    /**
     * RowScope as the receiver lets it fit a button's content slot; the label text comes from a
     * string resource and is drawn at 14 sp.
     */
    val sendButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.forgot_password_send_button),
            modifier = Modifier
                .padding(vertical = dimensionResource(R.dimen.spacing_xs))
                .padding(horizontal = dimensionResource(R.dimen.spacing_lg)),
            color = androidx.compose.ui.res.colorResource(R.color.white),
            fontSize = 14.sp
        )
    }
}
