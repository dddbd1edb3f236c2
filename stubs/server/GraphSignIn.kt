// Stand-in: Microsoft's sign-in (MSAL's multiple-account client application and the sign-in page
// it opens), which needs Microsoft's sign-in host. MSAL itself is a served library; this is only
// an IMultipleAccountPublicClientApplication that AuthenticationHelpers creates instead of MSAL's
// when ilovepdf.graph.url points the app at GraphServer. The person on the sign-in page is
// [signInPage]; their mail and password go to GraphServer's token endpoint. Signed-in accounts and
// their tokens are kept in the app's preferences, as MSAL keeps its cache.
package com.android.ilovepdf.stubs.server

import android.content.Context
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplicationConfigurationFactory
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import org.json.JSONObject

object GraphSignIn {
    /** What the person types on the sign-in page (mail to password); null closes the page, which cancels. */
    @Volatile var signInPage: Pair<String, String>? = null

    private class Account(private val id: String, private val username: String, private val authority: String) : IAccount {
        override fun getId() = id
        override fun getAuthority() = authority
        override fun getUsername() = username
        /**
         * There is no ID token, no claims and an empty tenant id here, unlike MSAL, whose accounts
         * carry the signed-in user's ID token, its claims and the tenant id.
         */
        override fun getIdToken(): String? = null
        override fun getClaims(): Map<String, *>? = null
        override fun getTenantId() = ""
    }

    fun createMultipleAccountPublicClientApplication(
        context: Context, configResId: Int, graphUrl: String,
        listener: IPublicClientApplication.IMultipleAccountApplicationCreatedListener,
    ) {
        val configuration = PublicClientApplicationConfigurationFactory.loadConfiguration(context, configResId)
        val authority = configuration.defaultAuthority.authorityURL.toString()
        val cache = context.getSharedPreferences("graph_sign_in", Context.MODE_PRIVATE)
        fun accounts() = cache.all.values.map { JSONObject(it as String) }.map { Account(it.getString("id"), it.getString("username"), authority) }
        fun result(account: IAccount) = JSONObject(cache.getString(account.id, null)!!).getString("token").let { token ->
            answer<IAuthenticationResult> { name, _ -> when (name) { "getAccessToken" -> token; "getAccount" -> account; else -> null } }
        }
        // Any method not named below throws UnsupportedOperationException here, while MSAL
        // implements all of them.
        val app = answer<IMultipleAccountPublicClientApplication> { name, args ->
            when (name) {
                "getConfiguration" -> configuration
                "getAccounts" -> if (args.isEmpty()) accounts() else (args[0] as IPublicClientApplication.LoadAccountsCallback).onTaskCompleted(accounts())
                "acquireToken" -> (args[0] as AcquireTokenParameters).let { params ->
                    thread {
                        // The callback runs on this worker thread, not on the main thread where
                        // MSAL delivers it, and no interactive page is shown.
                        val typed = signInPage ?: return@thread params.callback.onCancel()
                        try {
                            val account = signIn(URL(URL(graphUrl), "/common/oauth2/v2.0/token"), graphUrl, typed, params.scopes, authority)
                            cache.edit().putString(account.first.id, account.second).commit()
                            params.callback.onSuccess(result(account.first))
                        } catch (e: Exception) {
                            params.callback.onError(e as? MsalException ?: MsalClientException("io_error", e.message, e))
                        }
                    }; null
                }
                "acquireTokenSilentAsync" -> (args[0] as AcquireTokenSilentParameters).let { params ->
                    val callback = params.callback
                    // The stored token is given back without any expiry check or refresh, whereas
                    // MSAL refreshes an expired access token silently.
                    if (cache.contains(params.account.id)) callback.onSuccess(result(params.account))
                    else callback.onError(MsalClientException("no_account_found", "No account in the cache"))
                }
                "removeAccount" -> (args[0] as IAccount).let { account ->
                    cache.edit().remove(account.id).commit()
                    (args[1] as IMultipleAccountPublicClientApplication.RemoveAccountCallback).onRemoved()
                }
                else -> throw UnsupportedOperationException(name)
            }
        }
        listener.onCreated(app)
    }

    /** The password grant at the token endpoint, then Graph's me for the account's id; returns it with its cache entry. */
    private fun signIn(tokenUrl: URL, graphUrl: String, typed: Pair<String, String>, scopes: List<String>, authority: String): Pair<IAccount, String> {
        val form = mapOf("grant_type" to "password", "username" to typed.first, "password" to typed.second, "scope" to scopes.joinToString(" "))
            .entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val token = request(tokenUrl, form, null).let { json ->
            json.optString("access_token").ifEmpty { throw MsalServiceException(json.optString("error"), json.optString("error_description"), 400, null) }
        }
        val me = request(URL("$graphUrl/me"), null, token)
        val account = Account(me.getString("id"), me.getString("userPrincipalName"), authority)
        return account to JSONObject().put("id", account.id).put("username", account.username).put("token", token).toString()
    }

    private fun request(url: URL, form: String?, token: String?): JSONObject {
        val connection = url.openConnection() as HttpURLConnection
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        form?.let { connection.doOutput = true; connection.outputStream.use { out -> out.write(it.toByteArray()) } }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().decodeToString() })
    }

    private inline fun <reified T> answer(crossinline on: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> on(method.name, args ?: emptyArray())
            }
        } as T
}
