/*
 * Draws a Compose confirmation dialog for logging out, with a description and right-aligned Cancel
 * and Logout text buttons on a square-cornered grey surface. The caller controls visibility.
 * LogoutDialog calls onDismissRequest for Cancel, for the platform dismiss gestures that
 * properties allow, and after onPositiveClick for Logout. Hiding the dialog in that callback
 * therefore closes it on each of these paths. Two top-level button-content lambdas and a preview
 * complete the file.
 */
package com.android.ilovepdf.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Row-scoped content that renders the negative label, suitable for a button's content slot.
 */
val negativeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.logout_dialog_negative))
}

/**
 * Row-scoped content that renders the positive label, suitable for a button's content slot.
 */
val positiveButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.logout_dialog_positive))
}

@Composable
fun LogoutDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties()
) {
    // Dialog calls onDismissRequest on a back press or an outside tap when properties allow it.
    // The default DialogProperties allows both.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        // A corner radius of 0 keeps the surface rectangular. The caller's modifier comes first in
        // the chain, before the width and height modifiers.
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(0.dp)),
            color = colorResource(R.color.grey_1)
        ) {
            // The 16dp padding plus the 8dp spacer places the description 24dp below the top edge.
            Column(modifier = Modifier.padding(16.dp)) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.logout_description_dialog),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = colorResource(R.color.setting_icon)
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel only dismisses and never calls onPositiveClick. A transparent
                    // container with primary-colored content gives both buttons a text-only look.
                    TextButton(
                        modifier = Modifier.padding(end = 8.dp),
                        onClick = onDismissRequest,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                            contentColor = colorResource(R.color.primary)
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel),
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Confirming logs out and then closes the dialog
                    val logoutCallback = remember(onPositiveClick, onDismissRequest) {
                        {
                            // onPositiveClick runs first, so the logout work starts before the
                            // caller is told to hide the dialog.
                            onPositiveClick()
                            onDismissRequest()
                        }
                    }
                    // logoutCallback is remembered against both callbacks, so this button gets the
                    // same lambda across recompositions until either callback changes.
                    TextButton(
                        modifier = Modifier.padding(start = 8.dp),
                        onClick = logoutCallback,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                            contentColor = colorResource(R.color.primary)
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.logout),
                            fontWeight = FontWeight.Bold
                        )
                    }

                }
            }
        }
    }

}

@Preview
@Composable
fun PreviewLogoutDialog() {
    // Remembered no-op callbacks let the preview render without any real logout or dismiss
    // behaviour.
    val logoutCallback = remember {{}}
    val dismissCallback = remember {{}}


    LogoutDialog(
        onPositiveClick = logoutCallback, onDismissRequest = dismissCallback)
}
