/*
 * Defines four constant composable lambdas. Each one emits a single Text showing a string resource
 * that is looked up at composition. The two with a RowScope receiver fit row-scoped slots, such as
 * a material3 Button's content. The other two take no receiver.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R

internal val acceptButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.accept))
}

internal val cancelButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.cancel))
}

internal val linkPremiumMailContent: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.link_premium_mail))
}

internal val linkPremiumMessageContent: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.link_premium_message))
}
