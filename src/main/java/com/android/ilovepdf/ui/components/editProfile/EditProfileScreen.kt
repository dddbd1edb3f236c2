/*
 * Renders an edit-profile form whose user name field is driven by the view model's userName
 * LiveData, while the email, avatar and premium status arrive as parameters. Each keystroke goes
 * to the view model, and the screen reads the name back from the LiveData it observes. Saving or
 * deleting the account is delegated to the view model. Loading state comes from the caller, which
 * then shows an overlay drawn above the whole form.
 */
package com.android.ilovepdf.ui.components.editProfile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel
import com.android.ilovepdf.ui.components.commons.ILovePDFPrimaryButton
import com.android.ilovepdf.ui.components.commons.LoadingScreen
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbarWithActions
import org.koin.compose.viewmodel.koinViewModel

/**
 * The caller owns the avatar, premium, email and loading values; this composable owns only the
 * editing of the name through the view model.
 */
@Composable
fun EditProfileScreen(
    initialUserName: String,
    userMail: String,
    avatarUrl: String?,
    isPremium: Boolean,
    onChangeAvatarClick: () -> Unit,
    onBackPressed: () -> Unit,
    isLoading: Boolean
) {
    // Koin supplies the view model, so the same instance survives recomposition within this
    // screen's scope.
    val editProfileViewModel = koinViewModel<EditProfileViewModel>()

    // Until the LiveData first emits, initialUserName is used. After that, the text field shows
    // only what userName emits, not its own typed value.
    val name by editProfileViewModel.userName.observeAsState(initialUserName)

    // remember keeps a single derived state across recompositions, and derivedStateOf reads name,
    // so isChanged updates only when the comparison result flips.
    val isChanged by remember {
        derivedStateOf {
            // For example, with an initial name of "Ana", typing "Anab" gives true and enables
            // saving. Deleting back to "Ana" gives false again.
            initialUserName != name
        }
    }

    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column {

            // Menu item clicks are matched by id, and any item other than delete_account is
            // ignored.
            SimpleToolbarWithActions(
                stringResource(R.string.edit_profile),
                onBackPressed,
                R.menu.menu_edit_profile,
                { menuItem ->
                    if (menuItem.itemId == R.id.delete_account) {
                        editProfileViewModel.deleteAccount()
                    }
                }
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        16.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The avatar change is routed back to the caller through onChangeAvatarClick
                // rather than handled here.
                ProfileSection(avatarUrl, onChangeAvatarClick)

                Spacer(modifier = Modifier.height(24.dp))

                SetupPremiumBanner(isPremium)

                // User Name Input
                OutlinedTextField(
                    value = name,
                    onValueChange = { editProfileViewModel.setUserName(it)},
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.user_name)) },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colorResource(R.color.grey_8),
                        unfocusedTextColor = colorResource(R.color.grey_8),
                        cursorColor = colorResource(R.color.grey_8),
                        focusedBorderColor = colorResource(R.color.grey_12),
                        unfocusedBorderColor = colorResource(R.color.grey_12)
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                // User Email Display
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With weight(1f), this label takes all spare width, which pushes the email to
                    // the row's end.
                    Text(
                        text = stringResource(id = R.string.login_with_mail_mail),
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.grey_12),
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = userMail,
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.grey_8)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The current software keyboard controller can be null, which is why the click
                // handler below hides the keyboard with a safe call.
                val keyboardController = LocalSoftwareKeyboardController.current

                // Save profile Button
                ILovePDFPrimaryButton(
                    textResId = R.string.save_profile_button,
                    onClick = {
                        keyboardController?.hide() // Ocultar teclado
                        editProfileViewModel.updateUserInfo(name)
                    },
                    enabled = isChanged
                )
            }
        }

        // The overlay is placed after the Column inside the Box, so it draws on top of the form.
        if (isLoading) {
            LoadingScreen()
        }
    }
}
