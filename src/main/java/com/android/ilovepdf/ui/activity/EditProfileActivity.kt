/*
 * Shows a profile-editing screen for a user whose name, mail, avatar and premium flag arrive as
 * intent extras built by getIntent. onCreate reads those extras, draws EditProfileScreen with
 * Compose and observes the view model's result LiveData. setupState turns each emitted state into
 * a snackbar, a loading flag or navigation. Picking an avatar goes through the image-chooser
 * contract, whose Uri is handed to the view model; a later AvatarLoaded state replaces avatarUrl
 * and redraws the screen.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Observer
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.AvatarLoaded
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.ErrorUpdatingAvatar
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.ErrorUpdatingUser
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.LoadingAvatar
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.NameLengthError
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.NavigateToDeleteAccount
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State.UserUpdated
import com.android.ilovepdf.ui.components.editProfile.EditProfileScreen
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.ChooseImageActivityContract
import com.android.ilovepdf.utils.PathUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

class EditProfileActivity : BaseActivity() {

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val USER_MAIL = "USER_MAIL"
        private const val AVATAR = "AVATAR"
        private const val IS_PREMIUM = "PREMIUM"


        fun getIntent(context: Context, name: String?, mail: String?, avatar: String?, isPremium: Boolean? = false): Intent {
            return Intent(context, EditProfileActivity::class.java).apply {
                putExtra(USER_NAME, name)
                putExtra(USER_MAIL, mail)
                putExtra(AVATAR, avatar)
                // Casting to Serializable? selects the Serializable overload of putExtra, so a
                // null flag can be stored; onCreate reads a missing or null flag as false.
                putExtra(IS_PREMIUM, isPremium as Serializable?)
            }
        }
    }

    private val viewModel: EditProfileViewModel by viewModel()
    /**
     * Held as Compose state so that assigning it in setupState recomposes the screen with the new
     * avatar; it starts from the AVATAR extra.
     */
    private var avatarUrl: String? by mutableStateOf(null)

    /**
     * Registered at construction, as registerForActivityResult requires before the activity
     * starts; a null Uri, such as from a cancelled chooser, is ignored.
     */
    private val chooseImageContract =
        registerForActivityResult(ChooseImageActivityContract()) { uri: Uri? ->
            uri?.let { viewModel.updateUserAvatar(PathUtils.getCachePath(this), it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing name or mail extras become empty strings, while the avatar stays nullable.
        val name = intent.getStringExtra(USER_NAME).orEmpty()
        val mail = intent.getStringExtra(USER_MAIL).orEmpty()
        avatarUrl = intent.getStringExtra(AVATAR)
        val isPremium = intent.getBooleanExtra(IS_PREMIUM, false)
        setContent{
            // remember keeps the loading flag across recompositions; it starts false.
            val isLoading = remember { mutableStateOf(false) }
            // This call runs on every recomposition, but remember(this) reuses one Observer, and
            // LiveData does nothing when the same observer is added again for the same owner.
            viewModel.resultLiveData.observe(this, remember(this) { Observer {
                setupState(it) { flag -> isLoading.value = flag }
            } })
            EditProfileScreen(
                name,
                mail,
                avatarUrl,
                isPremium,
                remember(this) { { onChangeAvatarClick() } },
                remember(this) { { finish() } },
                isLoading.value
            )
        }
    }

    /**
     * The view model is told first, then the chooser is launched with no input.
     */
    private fun onChangeAvatarClick() {
        viewModel.onChangeAvatarClick()
        chooseImageContract.launch(Unit)
    }

    /**
     * Only LoadingAvatar turns the flag on; every other state clears it after its side effect. For
     * example, LoadingAvatar then AvatarLoaded with path "a.jpg" shows loading, then sets
     * avatarUrl to "a.jpg", shows a snackbar and hides loading.
     */
    private fun setupState(state: EditProfileViewModel.State, onLoadingStateChanged : (Boolean) -> Unit) {
        when(state) {
            is AvatarLoaded -> {
                avatarUrl = state.path
                showFeedback(R.string.avatar_updated)
                onLoadingStateChanged(false)
            }
            ErrorUpdatingAvatar -> {
                showFeedback(R.string.error_updating_avatar)
                onLoadingStateChanged(false)
            }
            ErrorUpdatingUser -> {
                showFeedback(R.string.error_updating_profile)
                onLoadingStateChanged(false)
            }
            LoadingAvatar -> onLoadingStateChanged(true)
            NameLengthError -> {
                showFeedback(R.string.name_length_message)
                onLoadingStateChanged(false)
            }
            NavigateToDeleteAccount -> {
                goToDeleteAccount()
                onLoadingStateChanged(false)
            }
            UserUpdated -> {
                showFeedback(R.string.user_updated)
                onLoadingStateChanged(false)
            }
       }
    }

    /**
     * The snackbar is attached to the activity's root content view.
     */
    private fun showFeedback(messageResId: Int) =
        SnackbarFeedback.showFeedbackByResId(this, findViewById(android.R.id.content), messageResId)

    /**
     * This activity is not finished, so going back returns here.
     */
    private fun goToDeleteAccount() {
        val intent = DeleteAccountInfoActivity.getIntent(this)
        startActivity(intent)
    }

}
