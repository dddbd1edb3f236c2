/*
 * Shows the signed-in user's profile as a dialog card and offers a route to the profile editing
 * screen. A caller builds the fragment through getInstance, which stores the name, mail, avatar
 * and premium flag in the arguments Bundle. onCreateView reads those arguments back, turns missing
 * values into empty strings or false, and hands them to ProfileCard for drawing. The edit row
 * calls openProfileEdition, which passes the same arguments on to EditProfileActivity and then
 * cancels the dialog. onStart sizes the window to a share of the screen width and clears its
 * background.
 */
package com.android.ilovepdf.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import coil3.compose.rememberAsyncImagePainter
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.ui.activity.EditProfileActivity
import com.android.ilovepdf.ui.components.settings.ClickableEditProfileRow
import com.android.ilovepdf.utils.ResourceUtils

class ProfileDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // Tablets get a narrower dialog (40 percent of the width) than phones (90 percent), so the
        // card does not stretch across a large screen.
        val percent = if (ResourceUtils.isTablet(requireContext())) {
            40
        } else {
            90
        }

        setWidthPercent(percent)
        // Making the window transparent means only the card's own rounded grey background is
        // drawn, not the default dialog frame behind it.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Any missing argument falls back to an empty string or false, so ProfileCard
                // always receives non-null values here.
                val userName = arguments?.getString(USER_NAME) ?: ""
                val userMail = arguments?.getString(USER_MAIL) ?: ""
                val userAvatar = arguments?.getString(AVATAR) ?: ""
                val isPremium = arguments?.getBoolean(IS_PREMIUM) ?: false

                ProfileCard(
                    name = userName,
                    email = userMail,
                    avatar = userAvatar,
                    isPremium = isPremium
                )
            }
        }
    }

    @Composable
    fun ProfileCard(
        name: String,
        email: String,
        avatar: String?,
        isPremium: Boolean
    ) {
        // The first padding is an outer margin around the card and the second is inner spacing.
        // Content therefore sits 24dp inside a card that is itself inset 24dp.
        Column(
            modifier = Modifier
                .padding(24.dp)
                .background(colorResource(R.color.grey_1), RoundedCornerShape(8.dp))
                .padding(24.dp),
            horizontalAlignment  = Alignment.CenterHorizontally,
        ) {
            // A blank or null avatar string uses the bundled placeholder drawable. Any other
            // string is handed to Coil to load asynchronously as the avatar image.
            val avatarPainter: Painter = if (!avatar.isNullOrBlank()) {
                rememberAsyncImagePainter(avatar)
            } else {
                painterResource(R.drawable.ic_user_placeholder)
            }

            Spacer(modifier = Modifier.height(8.dp))

            // This fixed 86dp box stacks the bordered avatar and the optional premium badge, so
            // both share one coordinate space.
            Box(modifier = Modifier.size(86.dp)) {
                Box(
                    modifier = Modifier
                        .size(86.dp)
                        .border(
                            4.dp,
                            if (isPremium) {
                                // The 4dp ring colour shows the premium state: one colour for
                                // premium users and another for everyone else.
                                colorResource(R.color.premium_text)
                            } else {
                                colorResource(R.color.avatar_icon_guest_outlined)
                            },
                            CircleShape
                        )
                ) {
                    Image(
                        painter = avatarPainter,
                        contentDescription = "Avatar image",
                        modifier = Modifier
                            .size(86.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }

                if (isPremium) {
                    // The 24dp badge is aligned to the top-end corner of the 86dp box, so it
                    // overlaps the avatar ring.
                    Image(
                        painter = painterResource(R.drawable.ic_premium_round_yellow),
                        contentDescription = "Premium icon",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.TopEnd)
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The click lambda is remembered against a key, so the same instance is reused across
            // recompositions while that key stays unchanged.
            ClickableEditProfileRow(
                onClick = remember(this) { { openProfileEdition() } },
                text = stringResource(R.string.edit_profile)
            )

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = name,
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.title_text_color),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = email,
                    color = colorResource(R.color.title_text_color),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(8.dp))

            }

        }
    }

    /**
     * The sample data has a null avatar, so the preview shows the placeholder image together with
     * the premium ring and badge.
     */
    @Preview
    @Composable
    fun PreviewProfileCard() {
        ProfileCard(
            name = "Jane Doe",
            email = "jane.doe@mail.example",
            avatar = null,
            isPremium = true
        )
    }

    /**
     * The raw argument values are passed on here without the empty-string defaults used for
     * display. The boolean is null only when the fragment has no arguments at all.
     */
    private fun openProfileEdition() {
        startActivity(
            EditProfileActivity.getIntent(
                requireContext(),
                arguments?.getString(USER_NAME),
                arguments?.getString(USER_MAIL),
                arguments?.getString(AVATAR),
                arguments?.getBoolean(IS_PREMIUM)
            )
        )
        // The dialog is cancelled once the edit screen has been launched, so it is not left behind
        // that screen.
        dialog?.cancel()
    }

    companion object {
        /**
         * These keys are written by getInstance and read by both onCreateView and
         * openProfileEdition, so all three must use the same names.
         */
        private const val USER_NAME = "USER_NAME"
        private const val USER_MAIL = "USER_MAIL"
        private const val AVATAR = "AVATAR"
        private const val IS_PREMIUM = "PREMIUM"

        /**
         * The values are stored in the fragment's arguments rather than in fields, so the system
         * can restore them when it recreates the fragment.
         */
        fun getInstance(
            name: String?,
            mail: String?,
            avatar: String?,
            isPremium: Boolean? = false
        ): ProfileDialogFragment {
            return ProfileDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_NAME, name)
                    putString(USER_MAIL, mail)
                    putString(AVATAR, avatar)
                    putBoolean(IS_PREMIUM, isPremium!!)
                }
            }
        }
    }
}
