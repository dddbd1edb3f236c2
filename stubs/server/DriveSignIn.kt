// Stand-in: Google sign-in for Drive (Credential Manager's "Sign in with Google", the Identity
// authorization client's Drive consent, and the Play-services OAuth token of GoogleAccountCredential),
// which can't be had here. Used only when ilovepdf.drive.url points the app at DriveServer: a
// Google account of the device signs in, the consent asks the server for a grant of the requested
// scopes, and tokens come from the server for that grant only.
package com.android.ilovepdf.stubs.server

import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import com.android.ilovepdf.di.DRIVE_URL_PROPERTY
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.api.identity.AuthorizationClient
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object DriveSignIn {
    private val url: String? get() = System.getProperty(DRIVE_URL_PROPERTY)
    private val background = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    private var signedIn: String? = null
    private val grants = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, String>()

    /**
     * "Sign in with Google": the device's Google account, chosen from a plain list of them where there are several
     * (none: NoCredentialException, as the picker gives; backing out of the list: its cancellation). Clearing the
     * credential state forgets the signed-in account.
     */
    fun credentialManager(context: Context): CredentialManager? = url?.let {
        object : CredentialManager by CredentialManager.create(context) {
            override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
                val accounts = AccountManager.get(context).getAccountsByType("com.google").map { it.name }
                val email = accounts.singleOrNull() ?: if (accounts.isEmpty()) throw NoCredentialException("no Google account on the device")
                else suspendCancellableCoroutine { chosen ->
                    val list = AlertDialog.Builder(context).setItems(accounts.toTypedArray()) { _, i -> chosen.resume(accounts[i]) }
                        .setOnCancelListener { chosen.resumeWithException(GetCredentialCancellationException("no account chosen")) }.show()
                    chosen.invokeOnCancellation { list.dismiss() }
                }
                signedIn = email
                val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"$email","email":"$email"}""".toByteArray())
                return GetCredentialResponse(GoogleIdTokenCredential(email, "eyJhbGciOiJub25lIn0.$claims.sig", email.substringBefore('@'), null, null, null, null))
            }

            override suspend fun clearCredentialState(request: ClearCredentialStateRequest) { signedIn = null }
        }
    }

    /** The Drive consent for the signed-in account: the server's grant, kept on the device as Play services keeps it. */
    fun authorizationClient(activity: Activity): AuthorizationClient? = url?.let {
        object : AuthorizationClient by Identity.getAuthorizationClient(activity) {
            override fun authorize(request: AuthorizationRequest): Task<AuthorizationResult> = Tasks.call(background) {
                val email = checkNotNull(signedIn) { "not signed in" }
                val scopes = request.requestedScopes.map { it.scopeUri }
                val code = post("oauth2/authorize", "email" to email, "scope" to scopes.joinToString(" "))["code"].asString
                synchronized(this@DriveSignIn) { grants[email] = code; tokens.remove(email) }
                AuthorizationResult(code, null, null, scopes, null, null)
            }
        }
    }

    /** GoogleAccountCredential whose token for the selected account comes from the server's grant. */
    fun credential(context: Context): GoogleAccountCredential? = url?.let {
        object : GoogleAccountCredential(context, "oauth2:${DriveServer.SCOPE}") {
            override fun getToken(): String = synchronized(this@DriveSignIn) {
                val account = selectedAccountName ?: throw GoogleAuthException("no account selected")
                val code = grants[account] ?: throw GoogleAuthException("$account has not granted Drive access")
                tokens.getOrPut(account) { post("oauth2/token", "code" to code)["access_token"].asString }
            }
        }
    }

    private fun post(path: String, vararg form: Pair<String, String>): JsonObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }.toByteArray())
        }
        if (connection.responseCode != 200) throw GoogleAuthException("sign-in refused: ${connection.responseCode}")
        return connection.inputStream.use { Gson().fromJson(it.reader(), JsonObject::class.java) }
    }
}
