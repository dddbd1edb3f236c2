/*
 * Draws a tappable profile card that shows a circular avatar, loaded through Coil's shared image
 * loader, next to a "change avatar" prompt and a line of help text. Tapping anywhere on the card
 * first empties that loader's memory and disk caches and then calls the caller's
 * onChangeAvatarClick, so the caller decides what happens next. A null avatarUrl, or one that
 * fails to load, shows the placeholder drawable.
 */
package com.android.ilovepdf.ui.components.editProfile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.clickableWithCustomRipple

@Composable
fun ProfileSection(avatarUrl: String?, onChangeAvatarClick: () -> Unit) {
    val context = LocalContext.current
    // This is the app-wide singleton loader, which rememberAsyncImagePainter below also uses by
    // default, so clearing its caches drops cached images for every screen, not just this avatar.
    val imageLoader = SingletonImageLoader.get(context)

    // Clear cached images so the newly chosen avatar is loaded fresh
    val onClickChangeAvatar = remember(onChangeAvatarClick, imageLoader) {
        {
            // Both caches are nullable because a loader can be built without them, and the safe
            // calls simply skip a missing cache.
            imageLoader.memoryCache?.clear()
            imageLoader.diskCache?.clear()
            onChangeAvatarClick()
        }
    }

    // The clickable modifier comes before padding, so the tap area and ripple span the whole
    // padded card and not just its contents.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithCustomRipple(onClickChangeAvatar)
            .background(
                colorResource(R.color.grey_1),
                RoundedCornerShape(size = 8.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(context)
                        .data(avatarUrl ?: R.drawable.ic_user_placeholder)
                        .crossfade(true)
                        .error(R.drawable.ic_user_placeholder)
                        .build()
                ),
                contentDescription = "Profile Image",
                modifier = Modifier
                    .size(86.dp)
                    .clip(CircleShape)
                    .background(Color.Gray),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_camera_change_avatar),
                        contentDescription = "Camera Icon",
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(R.color.primary),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.change_avatar).uppercase(),
                        color = colorResource(R.color.primary),
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Secondary help text, set smaller and in grey beneath the action label.
                Text(
                    text = stringResource(R.string.choose_avatar_info),
                    color = colorResource(R.color.grey_8),
                    fontSize = 14.sp,
                )
            }
        }
    }
}
