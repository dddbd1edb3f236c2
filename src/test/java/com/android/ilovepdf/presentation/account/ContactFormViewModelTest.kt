/*
 * Runs the contact form view model from the app's Koin against servers started once per class,
 * plus a local HelpdeskReceiver that records each request body. openedForm subscribes to
 * infoLiveData before calling init and waits until FormData appears. send clears the earlier
 * infos, calls sendForm and waits for the next info, rethrowing any failure the uncaught-exception
 * handler caught on a background thread. Each test opens its receiver with use, so the receiver's
 * URL property is cleared when the test ends.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import com.android.domain.models.ContactFormParams.Priority
import org.koin.core.error.ClosedScopeException
import com.android.domain.models.ContactFormParams.Subject
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModel
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModel.Info
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The help / contact form, from the real Koin modules to the helpdesk's ticket endpoint. */
@RunWith(RobolectricTestRunner::class)
class ContactFormViewModelTest {
    companion object {
        /**
         * Started once and shared by every test in the class.
         */
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    private var failure: Throwable? = null
    /**
     * nanoTime makes the address unique, so a sign-up never collides with an account left on the
     * shared servers by another test.
     */
    private val mail = "contact-${System.nanoTime()}@mail.example"
    private val message = "The merge tool stops at the second file."

    /**
     * Records uncaught exceptions from background threads so that send and await can rethrow them.
     * ClosedScopeException is excluded from this.
     */
    @Before fun catchBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }

    @After fun tearDown() { stopKoin() }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun openedForm(): Pair<ContactFormViewModel, MutableList<Info>> {
        val vm = get<ContactFormViewModel>()
        val infos = mutableListOf<Info>()
        // observeForever needs no lifecycle owner; subscribing before init makes sure the FormData
        // info is recorded.
        vm.infoLiveData.observeForever { infos += it }
        vm.init(false)
        await("form data") { infos.lastOrNull() as? Info.FormData }
        return vm to infos
    }

    private fun ContactFormViewModel.send(infos: MutableList<Info>): Info {
        // Clearing first means lastOrNull can only pick up an info produced by this send.
        infos.clear()
        sendForm()
        // The failure is checked on every poll, so a background crash fails the test at once
        // instead of running out the wait.
        return await("send result") { failure?.let { throw it }; infos.lastOrNull() }
    }

    @Test
    fun signedInPersonsMessageBecomesOneTicketADay() = HelpdeskReceiver().use { helpdesk ->
        runBlocking(Dispatchers.IO) {
            // Signing up before the form opens makes the form prefill the registered name and mail
            // with REGISTERED priority; first() waits for the first emission.
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
        }
        val (vm, infos) = openedForm()
        val form = infos.last() as Info.FormData
        assertEquals(Triple("Ana", mail, Priority.REGISTERED), Triple(form.name, form.email, form.priority))

        vm.saveData(form.name, form.email, Subject.PROBLEM, message, false)
        assertEquals(Info.FormSent, vm.send(infos))
        val ticket = helpdesk.tickets.single()
        // The ticket body is the assertion message, so a failure prints what the helpdesk
        // received.
        assertTrue(ticket, Subject.PROBLEM.subject in ticket && mail in ticket && message in ticket)

        // within 24 hours a second message is reported as sent but not delivered
        assertEquals(Info.FormSent, vm.send(infos))
        // The second send is reported as FormSent, yet the receiver still holds only the first
        // request.
        assertEquals(1, helpdesk.tickets.size)
    }

    @Test
    fun fieldsAreCheckedInOrderBeforeAnythingIsSent() = HelpdeskReceiver().use { helpdesk ->
        val (vm, infos) = openedForm()
        assertEquals(Priority.GUEST, (infos.last() as Info.FormData).priority)
        // Each case leaves several fields wrong to pin down the order of checks. ("A", bad mail)
        // reports the name first, and ("Ana", bad mail, "short") reports the mail before the
        // message length.
        val cases = listOf(
            Triple("Ana", mail, "") to Info.AllFieldsAreRequired,
            Triple("A", "not-a-mail", message) to Info.InvalidNameLength,
            Triple("Ana", "not-a-mail", "short") to Info.InvalidMail,
            Triple("Ana", mail, "short") to Info.InvalidMessageLength,
        )
        for ((fields, expected) in cases) {
            vm.saveData(fields.first, fields.second, Subject.CONTACT, fields.third, false)
            assertEquals(fields.toString(), expected, vm.send(infos))
        }
        // No validation failure reaches the helpdesk.
        assertEquals(0, helpdesk.tickets.size)
    }

    @Test
    fun refusedTicketIsReportedAndCanBeRetried() = HelpdeskReceiver(status = 500).use { helpdesk ->
        val (vm, infos) = openedForm()
        vm.saveData("Ana", mail, Subject.SUGGESTION, message, false)
        assertEquals(Info.ErrorSendingForm, vm.send(infos))
        // a failed send starts no 24-hour wait
        assertEquals(Info.ErrorSendingForm, vm.send(infos))
        // Both attempts reached the receiver, which shows the 500 answer started no waiting
        // period.
        assertEquals(2, helpdesk.tickets.size)
    }
}
