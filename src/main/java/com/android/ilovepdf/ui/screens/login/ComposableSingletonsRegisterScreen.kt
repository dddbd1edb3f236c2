/*
 * Supplies the register screen with reusable composable lambdas for an empty slot, a back-arrow
 * icon and the sign-up button label, the same set the other login screens use. Every resource
 * lookup runs at composition time, so strings and dimensions follow the current locale and
 * configuration.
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
 * Composable Singletons for RegisterScreen
 */
object ComposableSingletonsRegisterScreen {
    val emptyContent: @Composable () -> Unit = { }
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back),
            contentDescription = "Back",
            tint = androidx.compose.ui.res.colorResource(R.color.text_primary)
        )
    }
    /**
     * Vertical padding of spacing_xs and horizontal padding of spacing_lg wrap the label inside
     * the button's row.
     */
    val signUpButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.signUp),
            modifier = Modifier
                .padding(vertical = dimensionResource(R.dimen.spacing_xs))
                .padding(horizontal = dimensionResource(R.dimen.spacing_lg)),
            color = androidx.compose.ui.res.colorResource(R.color.white),
            fontSize = 14.sp
        )
    }
}
