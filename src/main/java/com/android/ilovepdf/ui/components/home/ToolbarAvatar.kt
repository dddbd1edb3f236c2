/*
 * Shows the signed-in user's avatar in the toolbar and routes a tap either to login or to a
 * profile dialog. ToolbarAvatar keeps the user in Compose state, starting from MemoryUser.user and
 * then following each value emitted by the injected use case. It passes that user to
 * UserImageView, which draws a round outlined button with the remote picture, a border colour and
 * a badge that depend on premium. A tap goes through onAvatarClick: guests start LoginActivity and
 * other users get ProfileDialogFragment via openProfileDialog.
 */
package com.android.ilovepdf.ui.components.home

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.placeholder

import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.activity.LoginActivity
import com.android.ilovepdf.ui.dialog.ProfileDialogFragment

import org.koin.compose.koinInject

/**
 * ToolbarAvatar - Componente composable que muestra la imagen del usuario
 */
@Composable
fun ToolbarAvatar(
    getLocalUserUseCase: GetLocalUserUseCase = koinInject()
) {

    // Seeding from MemoryUser.user shows the last known user on the first frame, before the use
    // case emits anything.
    val user = remember { mutableStateOf(MemoryUser.user) }

    // Observar cambios en el usuario
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this collection once and cancels it when the composable
        // leaves composition. Each emission updates the state and is also written back to
        // MemoryUser.user, so a later ToolbarAvatar starts from it.
        getLocalUserUseCase.execute().collect { updatedUser ->
            user.value = updatedUser
            MemoryUser.user = updatedUser
        }
    }

    UserImageView(
        user = user.value
    )
}

/**
 * Draws the avatar for a possibly null user; with null the border is primary, no badge is drawn
 * and taps do nothing.
 */
@Composable
private fun UserImageView(
    user: UserDomainModel?,
    modifier: Modifier = Modifier
) {

    val layoutDirection = LocalLayoutDirection.current
    val context = LocalContext.current
    // Only premium == true selects the premium colour; false and a null user both fall to primary.
    val borderColor = if (user?.premium == true) R.color.premium else R.color.primary

    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // --- Avatar normal ---
        OutlinedButton(
            onClick = {
                 user?.let { onAvatarClick(context, it) }
            },
            modifier = modifier.size(32.dp),
            shape = RoundedCornerShape(64.dp),
            border = BorderStroke(1.5.dp, colorResource(borderColor)),
            contentPadding = PaddingValues(0.dp),
        ) {
            // The avatar URL goes through getUri first, so the request asks for the sized variant.
            // While loading and on error, the same placeholder drawable is drawn cropped to fill
            // the circle.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(getUri(user?.avatar))
                    .crossfade(false)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .build(),
                contentDescription = stringResource(R.string.pictures),
                modifier = modifier.fillMaxSize(),
                loading = {
                    Image(
                        painter = painterResource(R.drawable.ic_user_placeholder),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                },
                error = {
                    Image(
                        painter = painterResource(R.drawable.ic_user_placeholder),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                },
                contentScale = ContentScale.Crop
            )
        }

        // --- Badge premium (opcional) ---
        if (user?.premium == true) {
            // This box is the same 32dp as the avatar but shifted 4dp right and 4dp up. Its
            // top-end alignment puts the 16dp badge over the avatar's upper corner, partly outside
            // it.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .offset(x = 4.dp, y = (-4).dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_premium_round_yellow),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Muestra el diálogo de perfil del usuario
 */
private fun openProfileDialog(context: Context, user: UserDomainModel) {
    // Any exception ends the call without a dialog, including the failed cast when the context is
    // not an AppCompatActivity.
    try {
        val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
        val dialog = ProfileDialogFragment.getInstance(
            user.name,
            user.email,
            user.avatar,
            user.premium
        )
        // The dialog is added under the tag "PROFILE_DIALOG" in the activity's fragment manager.
        dialog.show(supportFragmentManager, "PROFILE_DIALOG")
    } catch (e: Exception) { }
}

fun getUri(url: String?): Uri? {
    return url?.let {
        Uri.parse(it).buildUpon()
            .appendQueryParameter("s", "200")
            .build()
    }
}

private fun onAvatarClick(context: Context, user: UserDomainModel) {

    // Only UserType.Guest is sent to login; every other user type opens the profile dialog.
    if(user.userType == UserType.Guest) {
        context.startActivity(
            Intent(context, LoginActivity::class.java)
        )
    } else {
        openProfileDialog(context, user)
    }
}

/**
 * Previews three avatars side by side: a registered premium user, a registered non-premium user
 * and a guest, all with a null avatar.
 */
@Preview(showBackground = true, name = "Light mode")
@Composable
private fun UserImageViewPreview() {
    val users = listOf(
        UserDomainModel("", "", "", "", true, null, UserType.Registered),
        UserDomainModel("", "", "", "", false, null, UserType.Registered),
        UserDomainModel("", "", "", "", false, null, UserType.Guest)
    )

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top) {
        users.forEach { u -> UserImageView(user = u) }
    }
}

/**
 * Same three users as the previous preview, but the avatar is an empty string instead of null, so
 * getUri builds a Uri rather than returning null.
 */
@Preview(showBackground = true, name = "Light mode AR")
@Composable
private fun UserImageViewPreviewAr() {
    val users = listOf(
        UserDomainModel("", "", "", "", true, "", UserType.Registered),
        UserDomainModel("", "", "", "", false, "", UserType.Registered),
        UserDomainModel("", "", "", "", false, "", UserType.Guest)
    )

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top) {
        users.forEach { u -> UserImageView(user = u) }
    }
}
