/*
 * Wraps MSAL's multiple-account client and the Microsoft Graph SDK in one app-wide instance.
 * Initialization builds the MSAL client through a callback that is turned into a suspend call,
 * then loads the cached accounts into accountList. Interactive sign-in obtains a token, reads the
 * user and their drive through a Graph client bound to that token, and returns both as a
 * LoginResponse. Silent acquisition needs, in order, a created client, a loaded accountList and an
 * account chosen with setSelectedAccount. The basic or business scope set follows the
 * isBusinessAccount flag, which the most recent sign-in or selection sets.
 */
package com.solsatro.msgraphsdk.helpers

import android.app.Activity
import android.content.Context
import android.util.Log
import com.solsatro.msgraphsdk.R
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.interfaces.MSGraphAuthILovePDF
import com.solsatro.msgraphsdk.mappers.MSGraphAccountMapper
import com.solsatro.msgraphsdk.mappers.MSGraphUserMapper
import com.solsatro.msgraphsdk.models.GraphLibraryAccount
import com.solsatro.msgraphsdk.models.LoginResponse
import com.android.ilovepdf.stubs.server.GraphSignIn
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.kiota.authentication.AccessTokenProvider
import com.microsoft.kiota.authentication.AllowedHostsValidator
import com.microsoft.kiota.authentication.BaseBearerTokenAuthenticationProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CompletableFuture

/**
 * Helpers for Microsoft authentication (MSAL).
 * - Initialize multiple-account PublicClientApplication
 * - Interactive sign-in (returns token + user)
 * - Get accounts (cached by MSAL)
 * - Select account for silent acquire
 * - Revoke account
 */
class AuthenticationHelpers private constructor(private val ctx: Context) : MSGraphAuthILovePDF {

    /**
     * Set once by initClientIfNecessary. While it is null, the other operations return an error or
     * throw "not initialized".
     */
    private var multipleAccountApp: IMultipleAccountPublicClientApplication? = null
    private var selectedAccount: GraphLibraryAccount? = null
    /**
     * MSAL's own account objects. loadAccount fills this asynchronously and mapGraphAccount fills
     * it synchronously. Silent acquisition and revoke look accounts up here by id, so they fail
     * until one of those has run.
     */
    private var accountList: List<IAccount>? = null
    /**
     * Chooses between scopes and businessScopes. Both acquireTokenInteractively and
     * setSelectedAccount overwrite it, so the last caller decides the scopes of the next silent
     * request.
     */
    private var isBusinessAccount: Boolean=false
    /**
     * Cleared when init succeeds. It is read by getLastInitErrorMessage and by the error text of
     * interactive sign-in.
     */
    private var lastInitError: Exception? = null
    /**
     * Reset when a token arrives and set on every failure path of setSelectedAccount.
     */
    private var lastSilentTokenError: Exception? = null

    internal val scopes = listOf("User.Read", "Files.ReadWrite.All")


    /**
     * Adds group, group-membership and site access to the personal scopes.
     */
    internal val businessScopes = listOf(
        "User.Read", "Files.ReadWrite.All",
        "Group.ReadWrite.All", "GroupMember.Read.All", "Sites.ReadWrite.All"
    )


    private val mapperAccount = MSGraphAccountMapper()
    private val mapperUser = MSGraphUserMapper()

    /** Graph's base URL; the system property [GRAPH_URL_PROPERTY] points the SDK at another Graph host. */
    internal val graphBaseUrl = System.getProperty(GRAPH_URL_PROPERTY) ?: "https://graph.microsoft.com/v1.0"

    companion object {
        private const val TAG = "MSGraphSDKLog"
        const val GRAPH_URL_PROPERTY = "ilovepdf.graph.url"

        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: AuthenticationHelpers? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from building two instances. Only the application context is kept, and the ctx
         * passed to later calls is ignored.
         */
        fun getInstance(ctx: Context): AuthenticationHelpers {
            return instance ?: synchronized(this) {
                instance ?: AuthenticationHelpers(ctx.applicationContext).also { instance = it }
            }
        }
    }

    /** Init as suspend function to avoid blocking. */

    suspend fun initClientIfNecessary(): Boolean = withContext(Dispatchers.Main) {
        // Repeated calls reuse the client. A failed init leaves it null, so the next call tries
        // again.
        if (multipleAccountApp != null) return@withContext true

        val configResId = resolveMsalConfigResourceId()

        // Convertir callback → suspend
        val deferred = CompletableDeferred<Result<IMultipleAccountPublicClientApplication>>()

        // MSAL reports creation through this listener. Each branch completes the deferred, so the
        // await below resumes with either the client or the MsalException.
        val listener = object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
            override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                deferred.complete(Result.success(application))
            }

            override fun onError(exception: MsalException) {
                deferred.complete(Result.failure(exception))
            }
        }
        // With the Graph URL set, the sign-in stand-in signs in at that host instead of Microsoft's.
        if (System.getProperty(GRAPH_URL_PROPERTY) != null) {
            GraphSignIn.createMultipleAccountPublicClientApplication(ctx, configResId, graphBaseUrl, listener)
        } else {
            PublicClientApplication.createMultipleAccountPublicClientApplication(ctx, configResId, listener)
        }

        // Suspends without blocking the main thread until one of the listener methods runs.
        val result = deferred.await()

        return@withContext if (result.isSuccess) {
            multipleAccountApp = result.getOrNull()
            // loadAccount only starts an asynchronous fetch, so accountList may still be null when
            // this returns true.
            loadAccount()
            lastInitError = null
            true
        } else {
            // The fallback exception is used only if the failure is a Throwable that is not an
            // Exception.
            val error = result.exceptionOrNull() as? Exception ?: IllegalStateException("MSAL init failed")
            lastInitError = error
            Log.e(TAG, "MSAL init failed using SDK config", error)
            false
        }
    }



    /**
     * Looks for a raw resource named auth_config_multiple_account in the host app. getIdentifier
     * returns 0 when that resource is absent, and then the library's bundled config is used
     * instead.
     */
    private fun resolveMsalConfigResourceId(): Int {
        val appConfigId = ctx.resources.getIdentifier(
            "auth_config_multiple_account",
            "raw",
            ctx.packageName,
        )
        if (appConfigId != 0) {
            return appConfigId
        }
        return R.raw.msgraphsdk_auth_config_multiple_account
    }

    /**
     * Start interactive sign-in. Returns LoginResponse on success..
     */
    override suspend fun acquireTokenInteractively(
        activity: Activity?,
        isBusinessAccount: Boolean
    ): MSGraphResult<LoginResponse> = withContext(Dispatchers.Main) {
        // Any exception thrown below, including a failed or cancelled deferred, becomes
        // MSGraphResult.Error rather than propagating.
        try {
            if (activity == null) {
                return@withContext MSGraphResult.Error(IllegalArgumentException("Activity cannot be null"))
            }

            // Initializes on demand, so callers need not call initClientIfNecessary first.
            val initialized = initClientIfNecessary()
            if (!initialized) {
                val details = lastInitError?.message?.takeIf { it.isNotBlank() } ?: "Unknown MSAL error"
                return@withContext MSGraphResult.Error(IllegalStateException("MSAL client initialization failed: $details"))
            }

            val app = multipleAccountApp
                ?: return@withContext MSGraphResult.Error(IllegalStateException("MSAL client is null after initialization"))

            val deferred = CompletableDeferred<LoginResponse>()
            // Stored before the request so that later silent acquisitions ask for the same scope
            // set that this sign-in granted.
            this@AuthenticationHelpers.isBusinessAccount = isBusinessAccount

            // Prompt.LOGIN forces the user to enter credentials even when an account is already
            // cached.
            val parameters = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(if (!isBusinessAccount) scopes else businessScopes)
                .withPrompt(Prompt.LOGIN)
                .withCallback(
                    this@AuthenticationHelpers.getAuthenticationCallback(
                        app = app,
                        deferred = deferred
                    )
                )
                .build()

            app.acquireToken(parameters)
            // onError makes this await throw the MsalException. onCancel cancels the deferred, so
            // await throws a CancellationException, which the catch below also turns into an
            // Error.
            val loginResponse = deferred.await()
                ?: return@withContext MSGraphResult.Error(IllegalStateException("Authentication result was null"))

            MSGraphResult.Success(loginResponse)
        } catch (ex: Exception) {
            MSGraphResult.Error(ex)
        }
    }


    /**
     * Return list of accounts currently known by MSAL (cached)..
     */
    override suspend fun getAccountsData(): MSGraphResult<List<GraphLibraryAccount>> = withContext(Dispatchers.IO) {
        // Runs on IO because reading app.accounts is a blocking MSAL call that must stay off the
        // main thread.
        try {
            val app = multipleAccountApp
                ?: return@withContext MSGraphResult.Error(IllegalStateException("MSAL client is not initialized"))
            val accounts = app.accounts
            // mapGraphAccount also replaces accountList, so this call makes later silent
            // acquisition and revoke able to find these accounts.
            MSGraphResult.Success(mapGraphAccount(accounts))
        } catch (ex: Exception) {
            MSGraphResult.Error(ex)
        }
    }

    /**
     * Acquire token silently for the selected account.
     */
    fun acquireTokenSilently(): CompletableFuture<String> {
        // These preconditions throw synchronously instead of failing the returned future.
        // setSelectedAccount catches them.
        val app = multipleAccountApp ?: throw IllegalStateException("MSAL client is not initialized")
        val account = selectedAccount ?: throw IllegalStateException("No selected account")
        val accounts = accountList ?: throw IllegalStateException("Account list is null")
        // derive authority from config default
        val authority =
            app.configuration.defaultAuthority.authorityURL.toString ()

        val future = CompletableFuture<String>()

        // Matches the selected account to MSAL's account by id. If the list was loaded before the
        // account signed in, the lookup fails here.
        val selectedMsalAccount = accounts.firstOrNull { it.id == account.id }
            ?: throw IllegalStateException("Selected account not found in MSAL account list")
        // Returns at once. The future is completed later by the silent callback.
        acquireTokenSilentInternal(app, selectedMsalAccount, authority, if (!isBusinessAccount) scopes else businessScopes, future)
        return future
    }

    /** Set selected account and try silent acquire to return token. */
    suspend fun setSelectedAccount(user: GraphLibraryAccount?, isBusinessAccount: Boolean): String {
        this.selectedAccount = user
        this.isBusinessAccount = isBusinessAccount
        val deferred = CompletableDeferred<String>()
        // Each path completes the deferred once: with the token, or with an empty string on an
        // asynchronous or synchronous failure. The cause is then available from
        // getLastSilentTokenErrorMessage.
        try {
            acquireTokenSilently().thenAccept { token ->
                lastSilentTokenError = null
                deferred.complete(token)
            }.exceptionally { err ->
                val exception = err as? Exception ?: Exception((err?.message ?: "Unknown silent token error"))
                lastSilentTokenError = exception
                deferred.complete("")
                // exceptionally must return a value of the stage's type, which is Void here.
                null
            }
        } catch (e: Exception) {
            lastSilentTokenError = e
            deferred.complete("")
        }
        return deferred.await()
    }

    /**
     * Removes the account with the given id from the device's account list. Returns once MSAL has
     * removed it; a failed removal is thrown.
     */
    suspend fun revokeUserAuthorization(userId: String): String {
        // All three preconditions are checked before MSAL is called, and each failure throws
        // IllegalArgumentException.
        val accounts = accountList ?: throw IllegalArgumentException("No hay cuentas cargadas")
        val app = multipleAccountApp ?: throw IllegalArgumentException("MSAL no esta inicializado")
        val accountToRemove = accounts.firstOrNull { it.id == userId }
            ?: throw IllegalArgumentException("No se encontro la cuenta")
        val removed = CompletableDeferred<Unit>()

        app.removeAccount(
            accountToRemove,
            object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                override fun onRemoved() {
                    // Account removed successfully
                    loadAccount()
                    removed.complete(Unit)
                }

                override fun onError(exception: MsalException) {
                    Log.e(TAG, "Error removing account", exception)
                    // Makes removed.await() rethrow the MsalException to the caller.
                    removed.completeExceptionally(exception)
                }
            })

        removed.await()
        return "La cuenta ha sido eliminada con exito"

    }

    fun getLastInitErrorMessage(): String? {
        return lastInitError?.message
    }

    fun getLastSilentTokenErrorMessage(): String? {
        return lastSilentTokenError?.message
    }


    /**
     * Map library accounts into SDK models (via mapper)
     */
    private fun mapGraphAccount(graphAccountList: List<IAccount>): List<GraphLibraryAccount> {
        // Side effect: replaces the cached MSAL account list used for id lookups.
        accountList = graphAccountList
        return graphAccountList.map { acc -> mapperAccount.mapMSGraphToAccount(acc) }
    }

    /** Load accounts cached in MSAL multiple account app into accountList */
    private fun loadAccount() {
        val app = multipleAccountApp ?: return
        // On error the failure is only logged and accountList keeps its previous value.
        app.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
            override fun onTaskCompleted(result: List<IAccount>) {
                accountList = result
            }

            override fun onError(exception: MsalException) {
                Log.e(TAG, "Error loading accounts", exception)
            }
        })
    }

    /**
     * Bridges MSAL's interactive callback into the deferred awaited by acquireTokenInteractively.
     */
    private fun getAuthenticationCallback(
        app: IMultipleAccountPublicClientApplication,
        deferred: CompletableDeferred<LoginResponse>
    ): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                completeLoginResponse(authenticationResult, deferred)
            }

            override fun onError(exception: MsalException) {
                deferred.completeExceptionally(exception)
            }

            override fun onCancel() {
                deferred.cancel("Cancelled by user")
            }
        }
    }


    private fun completeLoginResponse(
        authenticationResult: IAuthenticationResult?,
        deferred: CompletableDeferred<LoginResponse>
    ) {
        // A null result and a missing token are handled the same way, and both fail the sign-in.
        val accessToken = authenticationResult?.accessToken
        if (accessToken == null) {
            deferred.completeExceptionally(IllegalStateException("Access token is null"))
            return
        }

        val graphClient = createGraphClientForToken(accessToken)

        // The blocking user request runs on the common pool instead of on MSAL's callback thread.
        // The drive request then runs in thenAccept.
        CompletableFuture.supplyAsync {
            graphClient.me().get()
        }.thenAccept { user ->
            try {
                if (user == null) {
                    throw IllegalStateException("Authenticated user is null")
                }

                // Runs only after a non-null user is returned. A failure here completes the
                // deferred through the catch below.
                val userDrive = graphClient.me().drive().get()
                deferred.complete(
                    LoginResponse(
                        userData = mapperUser.mapMSGraphToUser(
                            user = user,
                            profilePic = "$graphBaseUrl/me/photo/\$value",
                            driveType = userDrive?.driveType,
                        ),
                        userToken = accessToken,
                    )
                )
            } catch (ex: Exception) {
                deferred.completeExceptionally(ex)
            }
        }.exceptionally { ex ->
            deferred.completeExceptionally(ex)
            null
        }
    }

    private fun getAuthSilentCallback(future: CompletableFuture<String>): AuthenticationCallback {
        return object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                val accessToken = authenticationResult?.accessToken

                // A blank token counts as failure, so a completed future always holds a non-blank
                // token.
                if (!accessToken.isNullOrBlank()) {
                    future.complete(accessToken)
                } else {
                    future.completeExceptionally(IllegalStateException("Silent access token is null"))
                }
            }

            override fun onError(exception: MsalException) {
                future.completeExceptionally(exception)
            }

            override fun onCancel() {
                // Cancellation is turned into an exception so the future always completes and
                // never waits forever.
                future.completeExceptionally(IllegalStateException("Silent token request cancelled"))
            }
        }
    }


    /* Internal: call acquireTokenSilentAsync on multi-account app */
    private fun acquireTokenSilentInternal(
        app: IMultipleAccountPublicClientApplication,
        account: IAccount,
        authority: String,
        scopes: List<String>,
        future: CompletableFuture<String>
    ) {
        // The request is pinned to the given account and to the authority from the config, and it
        // uses the scope set passed in.
        val params = AcquireTokenSilentParameters.Builder()
            .forAccount(account)
            .fromAuthority(authority)
            .withScopes(scopes)
            .withCallback(getAuthSilentCallback(future))
            .build()

        // Returns immediately. The result arrives through the callback, which completes the
        // future.
        app.acquireTokenSilentAsync(params)
    }

    private fun createGraphClientForToken(accessToken: String): GraphServiceClient {
        val authProvider = BaseBearerTokenAuthenticationProvider(
            object : AccessTokenProvider {
                private val allowedHostsValidator = AllowedHostsValidator(URI(graphBaseUrl).host)
                override fun getAuthorizationToken(
                    uri: URI,
                    additionalAuthenticationContext: MutableMap<String, Any>?
                ): String {
                    // Returns the same fixed token for every request URI and never refreshes it,
                    // so this client lasts only as long as the token stays valid.
                    return accessToken
                }

                override fun getAllowedHostsValidator(): AllowedHostsValidator {
                    return allowedHostsValidator
                }
            }
        )

        // Sets the base URL explicitly so that requests go to the host taken from the system
        // property when it is set.
        return GraphServiceClient(authProvider).apply { requestAdapter.baseUrl = graphBaseUrl }
    }

}
