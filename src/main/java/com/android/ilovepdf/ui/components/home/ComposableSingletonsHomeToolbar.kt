/*
 * Holds two composable lambdas for the home toolbar in one object, so each access returns the same
 * lambda instance.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

internal object ComposableSingletonsHomeToolbar {
    val searchIcon: @Composable () -> Unit = {
        ILovePDFBeatKitLibrary.icons.searchMd.Enabled()
    }

    /**
     * Draws the app logo, taking its content description from string resources so the label
     * follows the device language.
     */
    val logoImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_ilovepdf),
            contentDescription = stringResource(id = R.string.logo)
        )
    }
}
