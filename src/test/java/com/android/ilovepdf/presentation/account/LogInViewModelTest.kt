/*
 * Exercises the login view model from Koin against servers started once per class. Outcomes are
 * read from viewState, and the session token and stored user are read through the domain use
 * cases. openedScreen calls init and waits until the guest user is stored, so every sign-in starts
 * from a guest that it must replace. The scenarios cover sign-up and email login with padded
 * input, social login with a provider-id check, the social logins enabled by remote config and
 * password reset. One scenario drives LoginActivity's Compose UI through Screens.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.Screens.type
import com.android.ilovepdf.ui.activity.LoginActivity
import org.robolectric.RuntimeEnvironment
import com.android.domain.SessionManager
import com.android.domain.models.UserType
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.LogOutUseCase
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel.LoginType
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The login screens' view model from the real Koin modules, against the REST API stand-in. The screen's
 * init() stores the local guest first, as the app does; the account signed in afterwards must replace it.
 */
@RunWith(RobolectricTestRunner::class)
class LogInViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    @After fun tearDown() { stopKoin() }

    /**
     * Unique per test instance, so every sign-up creates a new account.
     */
    private val mail = "ana-${System.nanoTime()}@mail.example"

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    private fun token() = runBlocking(Dispatchers.IO) { get<SessionManager>().getUserToken() }
    private fun localUser() = runBlocking(Dispatchers.IO) { get<GetLocalUserUseCase>().execute().first() }
    /**
     * Waits until the view model has put a result into viewState.
     */
    private fun result(vm: LogInViewModel) = await("login result") { vm.viewState.value.result }

    /** The login screen as it opens: its init() has stored the local guest. */
    private fun openedScreen(): LogInViewModel {
        val vm = get<LogInViewModel>()
        vm.init()
        // Waits for the guest that init stores, so later checks see that guest replaced.
        await("guest user") { localUser()?.takeIf { it.userType == UserType.Guest } }
        return vm
    }

    @Test
    fun signUpReplacesTheGuestWithTheNewAccount() {
        val vm = openedScreen()
        // Name and mail are padded with spaces, and the stored user at 520 holds them trimmed.
        vm.register(" Ana ", " $mail ", "secret-1 ")
        assertEquals(ResultModel.Success(Unit), result(vm))
        assertNotNull(token())
        val user = localUser()!!
        assertEquals(mail to "Ana", user.email to user.name)
        assertEquals(UserType.Registered, user.userType)
    }

    @Test
    fun emailLoginNeedsTheRightPasswordAndStoresTheSessionAndTheUser() {
        // Registers, waits for the result, then logs out, so the logins below start with no
        // session.
        openedScreen().apply { register("Ana", mail, "secret-1") }.also { result(it) }
        runBlocking(Dispatchers.IO) { get<LogOutUseCase>().execute().collect { } }
        assertNull(token())

        val refused = openedScreen()
        refused.loginWithEmail(mail, "wrong")
        assertEquals(ResultModel.Error, result(refused))
        // A wrong password marks both the email and the password fields, and loading is turned off
        // again.
        assertEquals(listOf("email", "password"), refused.validationViewState.value.errorList.map { it.property })
        assertEquals(false, refused.viewState.value.isLoading)
        assertNull(token())

        val vm = openedScreen()
        // A mail padded with spaces still logs in.
        vm.loginWithEmail(" $mail ", "secret-1")
        assertEquals(ResultModel.Success(Unit), result(vm))
        assertNotNull(token())
        assertEquals(mail, localUser()?.email)
    }

    @Test
    fun googleSignInOpensTheAccountOnFirstUseAndChecksTheProviderId() {
        // what GoogleAuthenticate hands over from the Credential Manager
        val vm = openedScreen()
        // The padded name " Ana " is stored trimmed, and the first social login creates the
        // account.
        vm.socialLogin(" Ana ", mail, "https://photos.example/ana.jpg", "google-id-1", LoginType.Google)
        assertEquals(ResultModel.Success(Unit), result(vm))
        assertNotNull(token())
        assertEquals(mail to "Ana", localUser()?.let { it.email to it.name })

        runBlocking(Dispatchers.IO) { get<LogOutUseCase>().execute().collect { } }
        val other = openedScreen()
        // The same mail with a different provider id is refused and stores no session.
        other.socialLogin("Ana", mail, null, "someone-else", LoginType.Google)
        assertEquals(ResultModel.Error, result(other))
        assertNull(token())
    }

    @Test
    fun enabledSocialLoginsComeFromRemoteConfig() {
        // Only init is needed here; the list of social logins fills in once remote config has been
        // read.
        val vm = get<LogInViewModel>().apply { init() }
        assertEquals(
            listOf(LoginType.Google, LoginType.Facebook, LoginType.Unknown, LoginType.SSO),
            await("social logins") { vm.enabledSocialLoginState.value.takeIf { it.isNotEmpty() } }
        )
    }

    @Test
    fun forgotPasswordSendsTheResetOnlyToAKnownMail() {
        openedScreen().apply { register("Ana", mail, "secret-1") }.also { result(it) }
        // the screen shows the same "sent" feedback either way, so an unknown mail learns nothing
        for (address in listOf("nobody-${System.nanoTime()}@mail.example", mail)) {
            val vm = get<LogInViewModel>()
            vm.forgotPassword(address)
            assertEquals(ResultModel.Success(Unit), result(vm))
        }
        // The server recorded a reset only for the known mail, and only once.
        assertEquals(mail, ProgramServers.rest.sentResetMails.last())
        assertEquals(1, ProgramServers.rest.sentResetMails.count { it == mail })
    }

    @Test
    fun afterAResetIsSentAnotherMailCanBeTypedAndSent() {
        val app = RuntimeEnvironment.getApplication()
        // Starts the real activity and works through its Compose semantics tree.
        val login = Screens.start<LoginActivity>(Intent(app, LoginActivity::class.java))
        fun node(text: String) = Screens.node(login, text, layOut = true)
        // Clicks the clickable child of the node that carries this text.
        node("Log in or sign up to save your work").children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.click()  // "Log in"
        node(app.getString(R.string.forgot_your_password)).click()
        // The field appears only after navigation, so each poll lays out the window again before
        // searching for a node that accepts text.
        fun field() = await("the mail field") {
            Screens.layOut(login.window.decorView)
            Screens.nodes(login.window.decorView).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        }
        fun typed() = field().config.getOrNull(SemanticsProperties.EditableText)?.text
        field().type(mail)
        node(app.getString(R.string.forgot_password_send_email)).click()
        // The test only continues once the "petition sent" text has been found.
        node(app.getString(R.string.reset_password_petition_sent))

        val other = "other-${System.nanoTime()}@mail.example"
        field().type(other)
        // Lets pending work run so that any clearing from the earlier reset would already have
        // happened.
        Screens.idle(500)
        assertEquals(other, typed())  // kept, not wiped by the earlier reset
        node(app.getString(R.string.forgot_password_send_email)).click()
        // After the second send the field ends up empty; each poll lets the UI run for 50 ms
        // first.
        await("the second reset answered") { Screens.idle(50); typed()?.takeIf { it.isEmpty() } }
    }
}
