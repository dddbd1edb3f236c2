/*
 * Keeps the email login screen's fixed pieces of UI as composable lambdas in one object, so each
 * is built once and the same instance is shared on every use. The icon and the label look up their
 * resources only when composed.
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
 * Composable Singletons for EmailLoginScreen
 */
object ComposableSingletonsEmailLoginScreen {
    /**
     * Draws nothing; it fills slot parameters that require a composable when no content is wanted.
     */
    val emptyContent: @Composable () -> Unit = { }
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back),
            contentDescription = "Back",
            tint = androidx.compose.ui.res.colorResource(R.color.text_primary)
        )
    }
    /**
     * The RowScope receiver lets it serve as a button's row content; padding is applied vertically
     * first, then horizontally, both from dimension resources.
     */
    val logInButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.logIn),
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(R.dimen.spacing_xs)
                )
                .padding(
                    horizontal = dimensionResource(R.dimen.spacing_lg)
                ),
            color = androidx.compose.ui.res.colorResource(R.color.white),
            fontSize = 14.sp
        )
    }
}
