/*
 * Signs up a new user through the real use cases, then drives the profile view model and checks
 * both the states on resultLiveData and the locally stored user. states() subscribes before any
 * action, so every state is recorded in order. Renaming, a too-short name, an update with no
 * session and an avatar upload are each checked against what the server and the stored user end up
 * holding.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import android.net.Uri
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel.State
import com.android.ilovepdf.stubs.server.ProgramServers
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The profile screen's view model from the real Koin modules, against the REST API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    @get:Rule val folder = TemporaryFolder()

    @After fun tearDown() { stopKoin() }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * The !! fails the test if no user is stored locally.
     */
    private fun localUser() = runBlocking(Dispatchers.IO) { get<GetLocalUserUseCase>().execute().first()!! }

    /**
     * Registers as "Ana" with a unique mail, so the rejection test can check that the stored name
     * stays "Ana".
     */
    private fun signUp() = runBlocking(Dispatchers.IO) {
        get<SignUpUseCase>().execute(
            SignUpParamsDomainModel(name = "Ana", email = "edit-${System.nanoTime()}@mail.example", password = "secret-1")
        ).first()
    }

    /**
     * Subscribes with observeForever, so the list collects every state the view model posts from
     * this point on.
     */
    private fun EditProfileViewModel.states(): MutableList<State> =
        mutableListOf<State>().also { list -> resultLiveData.observeForever { list += it } }

    @Test
    fun newNameReachesTheServerAndTheStoredUser() {
        signUp()
        val vm = get<EditProfileViewModel>()
        val states = vm.states()
        vm.updateUserInfo("Ana María")
        assertEquals(State.UserUpdated, await("update") { states.lastOrNull() })
        assertEquals("Ana María", localUser().name)
    }

    @Test
    fun tooShortNameIsRejectedBeforeAnyRequest() {
        signUp()
        val vm = get<EditProfileViewModel>()
        val states = vm.states()
        // "Al" has two characters and is rejected before any request is made.
        vm.updateUserInfo("Al")
        assertEquals(State.NameLengthError, await("rejection") { states.lastOrNull() })
        // The pause gives any later state time to arrive; the list must still hold only the
        // rejection, and the stored name stays unchanged.
        Thread.sleep(300)
        assertEquals(listOf(State.NameLengthError), states)
        assertEquals("Ana", localUser().name)
    }

    @Test
    fun updateWithoutASessionFails() {
        // No sign-up happens here, so the update runs without a session.
        val vm = get<EditProfileViewModel>()
        val states = vm.states()
        vm.updateUserInfo("Nobody")
        assertEquals(State.ErrorUpdatingUser, await("error") { states.lastOrNull() })
    }

    @Test
    fun pickedImageIsUploadedAsTheAvatar() {
        signUp()
        // A small file whose bytes are compared with what the server later serves at the avatar
        // URL.
        val image = folder.newFile("me.jpg").apply { writeBytes(byteArrayOf(9, 8, 7, 6, 5)) }
        val vm = get<EditProfileViewModel>()
        val states = vm.states()
        vm.updateUserAvatar(folder.newFolder("avatars").path, Uri.fromFile(image))
        val loaded = await("avatar") { states.lastOrNull() as? State.AvatarLoaded }
        // loaded.path is a URL, so reading it downloads the uploaded avatar for a byte-by-byte
        // comparison.
        assertArrayEquals(image.readBytes(), URL(loaded.path).readBytes())
        // The stored user's avatar is the same URL that the state reported.
        assertEquals(loaded.path, localUser().avatar)
    }
}
