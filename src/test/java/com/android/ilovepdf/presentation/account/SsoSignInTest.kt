package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.android.domain.SessionManager
import com.android.domain.models.UserType
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.session.LoginSessionManager
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.stubs.server.SsoServer
import com.android.ilovepdf.ui.activity.SSODeepLinkActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SSO redirect `ssopdfservice://sso_callback?code=&state=` into the real SSODeepLinkActivity, which trades
 * the code with the SSO server stand-in and signs in on the REST API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest {
    companion object {
        private val sso by lazy { SsoServer().apply { start() } }

        @BeforeClass @JvmStatic fun servers() {
            ProgramServers.start()
            System.setProperty("ilovepdf.sso.url", sso.baseUrl)
        }
    }

    @After fun tearDown() { stopKoin() }

    private val mail = "sso-${System.nanoTime()}@mail.example"

    private fun token() = runBlocking(Dispatchers.IO) { GlobalContext.get().get<SessionManager>().getUserToken() }
    private fun localUser() =
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<GetLocalUserUseCase>().execute().first() }

    /** The browser hands the redirect to the app; returns the result the activity finishes with. */
    private fun redirect(code: String, state: String): Int {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ssopdfservice://sso_callback?code=$code&state=$state"))
        // created only: once shown, its spinner animates without end and the main looper never idles
        val activity = Robolectric.buildActivity(SSODeepLinkActivity::class.java, intent).create().get()
        await("the activity to finish") { activity.takeIf { it.isFinishing } }
        return shadowOf(activity).resultCode
    }

    @Test
    fun ssoCallbackSignsTheUserIn() {
        LoginSessionManager.ssoState = "state-1"   // what SocialLoginScreen put in the authorize URL
        val code = sso.signIn(mail, "Ana")
        assertEquals(Activity.RESULT_OK, redirect(code, "state-1"))
        assertNotNull(token())
        val user = localUser()!!
        assertEquals(mail to "Ana", user.email to user.name)
        assertEquals(UserType.Registered, user.userType)
    }

    @Test
    fun aForeignStateOrAnUnknownCodeSignsNobodyIn() {
        LoginSessionManager.ssoState = "state-1"
        assertEquals(Activity.RESULT_CANCELED, redirect(sso.signIn(mail, "Ana"), "forged"))
        assertNull(token())
        // a code the SSO server never issued, as the activity hands it on (its error snackbar needs the shown UI)
        val vm = GlobalContext.get().get<LogInViewModel>()
        vm.ssoLogin("unknown-code")
        assertEquals(ResultModel.Error, await("login result") { vm.viewState.value.result })
        assertNull(token())
    }
}
