/*
 * Keeps the NPS toolbar's title and close-icon slots as composable lambdas created once inside an
 * object, which NPSTitle and NPSBackIcon call.
 */
package com.android.ilovepdf.ui.activity

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R

internal object NPSActivityComposables {
	val emptyTitle: @Composable () -> Unit = {}

	/**
	 * Draws the close drawable tinted with the toolbar icon colour, with its accessibility label
	 * taken from a string resource.
	 */
	val closeIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(id = R.drawable.ic_close_black),
			contentDescription = stringResource(id = R.string.pspdf__close),
			tint = colorResource(id = R.color.toolbar_icon_color),
		)
	}
}

/**
 * The NPS toolbar's title slot, which shows nothing.
 */
@Composable
internal fun NPSTitle() = NPSActivityComposables.emptyTitle()

/**
 * The NPS toolbar's close icon.
 */
@Composable
internal fun NPSBackIcon() = NPSActivityComposables.closeIcon()
