/*
 * Renders the user's profile card in Compose. UserProfileCard picks a guest or a registered layout
 * from the model's userType, and draws nothing when the model is null. The guest card is clickable
 * and forwards taps to the caller's callback. It shows a fixed placeholder avatar and localized
 * login text. The registered card is not clickable and shows the user's avatar, a premium ring and
 * badge, and the name and email truncated to fit.
 */
package com.android.ilovepdf.ui.components.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.android.domain.models.UserType
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.CircularRevealImage

@Composable
fun UserProfileCard(model: UserModel? = null, onLoginSignUpClick: () -> Unit = {}) {
    // A null model, which is also the default argument, composes nothing at all: no card and no
    // outer padding, so the caller's layout gets no empty slot.
    if(model != null) {
        // Only the registered branch receives the model, because the guest layout uses no user
        // data.
        when(model.userType){
            UserType.Guest ->{
                UserCardGuest(onLoginSignUpClick)
            }
            UserType.Registered ->{
                UserCardRegistered(model)
            }
        }
    }

}

@Composable
private fun UserCardGuest(onLoginSignUpClick: () -> Unit) {
    // Passing onClick makes the Card itself clickable. The 16dp padding comes before the card's
    // own surface in the modifier chain, so it acts as an outer margin that does not take taps.
    Card(
        onClick = onLoginSignUpClick,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.secondary)
    ){
        UserCardGuestContent()
    }
}

@Composable
private fun UserCardRegistered(model: UserModel) {
    Box( ) {

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.secondary)
        ) {
            // This row has the same inner padding, 62dp avatar and 16dp spacer as the guest
            // content, so both variants lay out alike.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Box( ){
                    // A null or blank avatar, such as "  ", uses the local placeholder. Any other
                    // value is loaded by Coil. shouldAnimate is true only for that remote image,
                    // so the placeholder appears without the reveal.
                    CircularRevealImage(
                        painter = if (model.avatar.isNullOrBlank())
                            painterResource(R.drawable.ic_user_placeholder)
                        else
                            rememberAsyncImagePainter(
                                model = model.avatar
                            ),
                        contentDescription = "Profile Image",
                        modifier = Modifier
                            .size(62.dp)
                            .clip(CircleShape)
                            .border(
                                width = 3.dp,
                                color = if (model.premium == true) ILovePDFColors.currentPalette.premium7 else ILovePDFColors.current.border.default,
                                shape = CircleShape
                            ),
                        shouldAnimate = model.avatar.isNullOrBlank().not()
                    )
                    // Premium badge overlaid on the avatar's top end corner
                    if (model.premium == true) {
                        // This box is as large as the avatar and is stacked over it in the parent
                        // Box. TopEnd therefore pins the 24dp badge to the avatar's top-right
                        // corner. The offset only shifts where the badge is drawn (4dp up) and
                        // leaves the row's measured height unchanged. premium is compared with
                        // true, so both null and false mean no badge and the default border
                        // colour.
                        Box(
                            modifier = Modifier
                                .size(62.dp)
                                .offset(y = (-4).dp),
                            contentAlignment = Alignment.TopEnd
                        ) {
                            // The null contentDescription keeps the badge out of accessibility
                            // services.
                            Image(
                                painterResource(R.drawable.ic_premium_round_yellow),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                contentScale = ContentScale.Crop,
                            )
                        }

                    }
                }
                Spacer(modifier = Modifier.width(16.dp))
                // The weight gives this column whatever width is left after the avatar and spacer.
                // Long names and emails are then ellipsized instead of pushing the row wider than
                // the card.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // A null name shows as an empty string. A long name wraps to at most two
                        // lines, then ends in an ellipsis.
                        Text(
                            text = model.name ?: "",
                            modifier = Modifier.weight(1f),
                            color = ILovePDFColors.current.text.primary,
                            style = ILovePDFTypography.title.medium.emphasized,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // The email is kept to one line. Its 4dp start padding matches the name row,
                    // so both texts start at the same x position.
                    Text(
                        text = model.email ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp),
                        color = ILovePDFColors.current.text.primary,
                        style = ILovePDFTypography.body.medium.regular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

            }

        }


    }

}

/**
 * The guest card's content: the placeholder avatar and the invitation to log in or sign up.
 */
@Composable
private fun UserCardGuestContent() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unlike the registered avatar, this one has no border, no animation and no content
        // description.
        Image(
            painter = painterResource(R.drawable.ic_user_placeholder),
            contentDescription = null,
            modifier = Modifier
                .size(62.dp)
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // These texts have no maxLines or overflow settings, so long translations wrap onto as
        // many lines as they need and the card grows to fit.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.login),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.title.medium.emphasized
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.login_or_signup_subtitle),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.body.medium.regular
            )
        }
    }
}
