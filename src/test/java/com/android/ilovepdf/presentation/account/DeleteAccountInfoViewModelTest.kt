/*
 * A newly registered person opens the account-deletion screen from Koin, and the test checks the
 * send button's state while the message is typed. The request goes to a local HelpdeskReceiver,
 * and the status it answers decides the outcome. On success the received body holds the deletion
 * subject and the mail, and afterwards both the session token and the stored user are gone. On a
 * 500 answer the view model reports an error and the token stays. Background failures are recorded
 * by the uncaught-exception handler and rethrown while the test waits for feedback.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import com.android.domain.SessionManager
import org.koin.core.error.ClosedScopeException
import com.android.domain.models.ContactFormParams
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel.Feedback
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel.ViewState.TextField
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The account-deletion request goes to the helpdesk as a ticket, then the person is logged out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountInfoViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    private var failure: Throwable? = null
    /**
     * A unique address per test instance, so every sign-up creates a new account on the shared
     * servers.
     */
    private val mail = "delete-${System.nanoTime()}@mail.example"

    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }

    @After fun tearDown() { stopKoin() }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    /**
     * A null token means the person has been logged out.
     */
    private fun token() = runBlocking { get<SessionManager>().getUserToken() }

    /** A signed-in person opens the screen and writes why; returns the screen's view model. */
    private fun requestScreen(): DeleteAccountInfoViewModel {
        runBlocking(Dispatchers.IO) {
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
        }
        val vm = get<DeleteAccountInfoViewModel>()
        // The stored mail reaches the view state asynchronously; ifEmpty { null } keeps await
        // waiting while the mail is still empty.
        assertEquals(mail, await("stored mail") { vm.viewStateFlow.value.email.ifEmpty { null } })
        // "too short" has 9 characters and leaves the button disabled, while the 34-character
        // message enables it, so the minimum length lies somewhere between those two.
        vm.onTextChanged(TextField.MESSAGE, "too short")
        assertFalse(vm.viewStateFlow.value.sendRequestButtonIsEnabled)
        vm.onTextChanged(TextField.MESSAGE, "Please delete my account and data.")
        assertTrue(vm.viewStateFlow.value.sendRequestButtonIsEnabled)
        return vm
    }

    @Test
    fun requestReachesTheHelpdeskAndLogsOut() = HelpdeskReceiver().use { helpdesk ->
        val vm = requestScreen()
        vm.onSendRequestClicked()
        // Rethrows any background failure during the wait, so a crash is not hidden behind a
        // timeout.
        assertEquals(Feedback.SuccessFeedback, await("feedback") { failure?.let { throw it }; vm.showFeedbackStateFlow.value })
        val ticket = helpdesk.tickets.single()
        assertTrue(ticket, ContactFormParams.Subject.DELETE_ACCOUNT.subject in ticket && mail in ticket)
        // Logging out follows the feedback, so the test waits until the token is null; returning
        // Unit ends the wait.
        await("log out") { if (token() == null) Unit else null }
        // The stored user is cleared as well as the token.
        assertNull(runBlocking(Dispatchers.IO) { get<GetLocalUserUseCase>().execute().first() })
    }

    @Test
    fun refusedRequestKeepsTheSession() = HelpdeskReceiver(status = 500).use {
        val vm = requestScreen()
        vm.onSendRequestClicked()
        assertEquals(Feedback.ErrorFeedback, await("feedback") { failure?.let { throw it }; vm.showFeedbackStateFlow.value })
        // After a refused request the session token is still present.
        assertNotNull(token())
    }
}
