/*
 * Runs sign-up, log-in, log-out, user fetch, profile and avatar updates, password reset and tool
 * limits through use cases taken from ApiServersRule. Each check looks at both the returned
 * DomainResult and the token that TokenProvider holds. The private helpers reduce each use case's
 * flow to one value: signUp takes the first emission, logIn requires exactly one, and user takes
 * the last. Tests that need a signed-in user call signUp first.
 */
package com.android.domain.usecases

import android.app.Application
import com.android.data.api.TokenProvider
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import com.android.ilovepdf.stubs.server.ApiServersRule
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account jobs, from the use cases through the repositories and Retrofit to the REST API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountUseCasesTest {
    @get:Rule
    val servers = ApiServersRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val mail = "ana@mail.example"

    /**
     * A null token means there is no session. The tests expect a non-null token after a successful
     * sign-up or log-in, and null after log-out or a failed log-in.
     */
    private fun token() = servers.get<TokenProvider>().getToken()

    private suspend fun signUp(): DomainResult<UserDomainModel> =
        servers.get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()

    /**
     * single() fails the test if the log-in flow emits no value or more than one, so the error
     * case and the success case must each produce exactly one result.
     */
    private suspend fun logIn(password: String) =
        servers.get<LogInUseCase>().execute(SignUpParamsDomainModel(email = mail, password = password, mode = 3)).toList().single()

    /**
     * The cast makes the test fail if the last emission is an error rather than a user.
     */
    private suspend fun user() = (servers.get<GetUserUseCase>().execute().last() as DomainResult.Success).data

    @Test
    fun signUpOpensASessionOnlyForAFreeMail() = runBlocking(Dispatchers.IO) {
        assertEquals(mail, (signUp() as DomainResult.Success).data.email)
        assertNotNull(token())
        // The mail was just registered by the first call, so a second sign-up with it is expected
        // to fail.
        assertTrue(signUp() is DomainResult.Error)
    }

    @Test
    fun logInNeedsTheRightPasswordAndStoresTheSession() = runBlocking(Dispatchers.IO) {
        signUp()
        // Collecting drains the log-out flow, so the log-out has finished before the token is
        // checked.
        servers.get<LogOutUseCase>().execute().collect { }
        assertNull(token())

        assertTrue(logIn("wrong") is DomainResult.Error)
        assertNull(token())
        assertEquals("Ana", (logIn("secret-1") as DomainResult.Success).data.name)
        assertNotNull(token())
    }

    @Test
    fun getUserFetchesTheSignedInUserWithItsToken() = runBlocking(Dispatchers.IO) {
        signUp()
        val user = user()
        assertEquals(mail, user.email)
        assertEquals(false, user.premium)
    }

    @Test
    fun updateUserAndAvatarReachTheServer() = runBlocking(Dispatchers.IO) {
        signUp()
        val updated = servers.get<UpdateUserUseCase>().execute(SignUpParamsDomainModel(name = "Ana María")).first()
        assertEquals("Ana María", (updated as DomainResult.Success).data.name)
        assertEquals("Ana María", user().name)

        // Four known bytes are written so that the file served at the returned URL can be compared
        // byte for byte with the upload.
        val image = folder.newFile("me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val url = (servers.get<UpdateUserAvatarUseCase>().execute(image.path).first() as DomainResult.Success).data
        // URL.readBytes downloads the avatar from the address the use case returned.
        assertArrayEquals(image.readBytes(), URL(url).readBytes())
        assertEquals(url, user().avatar)
    }

    @Test
    fun forgotPasswordTellsKnownMailsFromUnknownOnes() = runBlocking(Dispatchers.IO) {
        signUp()
        val reset = servers.get<ResetPasswordUseCase>()
        assertEquals(DomainResult.Success(ResetPasswordUseCase.Status.PetitionSent), reset.execute(mail).first())
        assertEquals(DomainResult.Success(ResetPasswordUseCase.Status.MailNonExistent), reset.execute("nobody@mail.example").first())
        // Only the registered mail appears in the server's record of sent mails, so the unknown
        // address produced a status but no mail.
        assertEquals(listOf(mail), servers.app.sentResetMails)
    }

    @Test
    fun toolLimitsFollowTheUserType() = runBlocking(Dispatchers.IO) {
        // A local suspend function runs the use case again on each call. The first call reads the
        // guest limits and the second reads the limits after sign-up.
        suspend fun mergeLimit() = (servers.get<GetToolsLimitsUseCase>().execute().first() as DomainResult.Success)
            .data.first { it.tool == "merge" }

        val guest = mergeLimit()
        signUp()
        val registered = mergeLimit()
        // Merge limits are 25 MB and 5 files for a guest, and 100 MB and 20 files once registered.
        assertEquals(25 to 5, guest.mb to guest.files)
        assertEquals(100 to 20, registered.mb to registered.files)
    }
}
