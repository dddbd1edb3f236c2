/*
 * Holds the row content for two premium buttons: a lone premium image for an outlined button, and
 * an icon followed by a label for an extended button. Both are RowScope lambdas, so they can only
 * be passed where a composable expects row content, such as a button body.
 */
package com.android.ilovepdf.ui.components.images

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R

/**
 * In the second lambda the icon stays at 24 dp, while the text's weight of 1 takes all remaining
 * row width and centers the label within it.
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsPremiumKt {
    // Content of the premium outlined button
    val premiumButtonContent: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_round_premium),
            contentDescription = stringResource(R.string.premium)
        )
    }

    // Content of the extended "try free and subscribe" button
    val tryFreeAndSubscribeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_circle_premium),
            modifier = Modifier.size(24.dp),
            contentDescription = stringResource(R.string.premium)
        )
        Text(
            text = stringResource(R.string.try_free_and_subscribe),
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f)
        )
    }
}
