/*
 * Renders the settings user card in two forms: a guest card wired to a login callback, and a
 * registered card wrapped in a clickable box. The preview functions build sample users and show
 * each form inside MaterialTheme.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.android.domain.models.UserType
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.components.cards.UserProfileCard

/**
 * The settings section showing [user]: the guest card invites to log in, the registered card
 * opens the profile edition when tapped.
 */
class SettingsUserProfileCard(val user: UserModel) {

    /**
     * Uses the user held by the class and passes login to the card as its login or sign-up action.
     */
    @Composable
    fun PrintUserCardGuest(login: () -> Unit) {
        UserProfileCard(model = user, onLoginSignUpClick = login)
    }

    /**
     * Draws the user passed in, not the class's own user; a tap anywhere on the box calls
     * onLogoutClick.
     */
    @Composable
    fun PrintUserCardRegistered(user: UserModel, onLogoutClick: () -> Unit) {
        Box(modifier = Modifier.clickable(onClick = onLogoutClick)) {
            UserProfileCard(model = user)
        }
    }
}

@Preview
@Composable
fun PreviewGuest() {
    // The guest sample has every optional field set to null.
    val user = UserModel(null, null, null, null, null, UserType.Guest)
    MaterialTheme {
        SettingsUserProfileCard(user).PrintUserCardGuest(
            login = { },
        )
    }
}

@Preview
@Composable
fun PreviewRegistered() {
    val user = UserModel(
        "123456",
        "Jane Example",
        "jane.example@mail.example",
        null,
        true,
        UserType.Guest,
    )
    MaterialTheme {
        SettingsUserProfileCard(user).PrintUserCardRegistered(
            user = user,
            onLogoutClick = { },
        )
    }
}

@Preview
@Composable
fun PreviewRegisteredNonPremium() {
    // Same as the registered preview, except that the fifth argument is false.
    val user = UserModel(
        "123456",
        "Jane Example",
        "jane.example@mail.example",
        null,
        false,
        UserType.Guest,
    )
    MaterialTheme {
        SettingsUserProfileCard(user).PrintUserCardRegistered(
            user = user,
            onLogoutClick = { },
        )
    }
}
