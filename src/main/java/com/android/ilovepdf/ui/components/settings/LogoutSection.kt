/*
 * Draws a tappable logout row for the settings screen and asks for confirmation before logging
 * out. LogoutSection keeps a remembered showDialog flag: tapping the row sets it, and while it is
 * true SetupLogout composes an AcceptCancelDialog. Cancel runs onClose, which clears the flag, and
 * accept calls logOut and then writeLog on the shared SettingsViewModel.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.dialogs.AcceptCancelDialog
import com.android.ilovepdf.ui.utils.clickableWithCustomRipple

@Composable
fun LogoutSection(viewModel: SettingsViewModel) {
    // Held with remember so the flag survives recomposition, and it alone decides whether the
    // confirmation dialog is composed.
    var showDialog by remember { mutableStateOf(false) }

    // The lambda passed as onClose sets the flag back to false, so the dialog leaves the
    // composition on the next recomposition.
    if (showDialog) {
        SetupLogout(viewModel) { showDialog = false }
    }

    // The transparent container and zero corner radius make the card itself invisible, so it adds
    // only the 14 dp outer padding around the row.
    Card(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
        shape = RoundedCornerShape(0.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    ) {
        // The click modifier comes before padding, so the 4 dp padding lies inside the clickable
        // area and enlarges the touch target.
        Row(
            modifier = Modifier
                .clickableWithCustomRipple(
                    onClick = {
                        showDialog = true
                    },
                    rippleColor = colorResource(R.color.primary)
                )
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_log_out),
                contentDescription = stringResource(R.string.log_out),
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.primary)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.log_out),
                color = ILovePDFColors.current.buttons.textPrimary.text.default,
                style = ILovePDFTypography.current.label.large.emphasized
            )
        }
    }
}

@Composable
fun SetupLogout(viewModel: SettingsViewModel, onClose: () -> Unit) {
    val dialogTitle = stringResource(R.string.log_out)
    val dialogMessage = stringResource(R.string.logout_description_dialog)
    // Keyed on viewModel, so the same lambda is reused across recompositions and rebuilt only for
    // a different view model; logOut runs before the log entry is written.
    val onAccept = remember(viewModel) {
        {
            viewModel.logOut()
            viewModel.writeLog("Log out")
        }
    }

    AcceptCancelDialog(
        title = dialogTitle,
        description = dialogMessage,
        onAcceptPressed = onAccept,
        onCancelPressed = onClose,
    )
}
