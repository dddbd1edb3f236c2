package com.android.ilovepdf.ui.fragment.login.googleLogin

import android.content.Context
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import com.android.ilovepdf.cloud.mappers.GoogleCredentialMapper
import com.android.ilovepdf.stubs.server.DriveSignIn
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.common.api.Scope
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps Credential Manager sign-in and sign-out. Each public method returns at once and reports
 * its result later through callbacks, which run on the main thread.
 */
class GoogleAuthenticate() {

    companion object {
        /**
         * The same web client ID is used for the sign-in option and for offline access, so both
         * requests name the same server client.
         */
        private const val WEB_CLIENT_ID =
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
    }

    fun requestLogin(
        activityContext: Context,
        onSuccess: (GoogleCredentialMapper.GoogleCredentialManagerUserAccount) -> Unit, // Callback de éxito con la cuenta de Google
        onFail: () -> Unit             // Callback de fallo
    ) {
        val scope = CoroutineScope(Dispatchers.Main)

        scope.launch { // Inicia una corrutina en el hilo principal
            try {
                val credentialManager = CredentialManager.create(activityContext)

                // Stored sign-in state is reset before asking, so an earlier account choice is not
                // carried into this request.
                val clearRequest =
                    ClearCredentialStateRequest() // Limpiar solicitud
                credentialManager.clearCredentialState(clearRequest)

                val request: GetCredentialRequest =
                    GetCredentialRequest.Builder().addCredentialOption(
                        GetSignInWithGoogleOption.Builder(
                            WEB_CLIENT_ID
                        ).build()
                    )
                        .build()
                // Obtener la respuesta de credenciales de forma asincrónica
                val result = credentialManager.getCredential(
                    request = request,
                    context = activityContext,
                )

                handleSignIn(result, onSuccess, onFail)

            } catch (e: GetCredentialCancellationException) {
                Log.e("GoogleAuth", "Login cancelado o fallido: ${e.message}")
                onFail() // Llama a onFail cuando el login es cancelado o falla
            } catch (e: Exception) {
                Log.e("GoogleAuth", "Error inesperado: ${e.message}")
                onFail() // Llama a onFail en cualquier otro caso de error
            }
        }
    }

    /** Mapea la credencial de Google obtenida y la entrega a los callbacks */
    private fun handleSignIn(
        result: GetCredentialResponse,
        onSuccess: (GoogleCredentialMapper.GoogleCredentialManagerUserAccount) -> Unit, // Recibe la cuenta de Google
        onFail: () -> Unit // Callback en caso de error
    ) {
        val credential = result.credential

        // Only a Google ID token credential is accepted. Any other credential type ends in onFail.
        if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            try {
                val googleIdTokenCredential =
                    GoogleIdTokenCredential.createFrom(credential.data)
                val mapper = GoogleCredentialMapper()

                // Pass the mapped user object to the success callback
                onSuccess(mapper.mapGoogleCredentialToCustomUser(googleIdTokenCredential))
            } catch (e: Exception) {
                // If the token data cannot be parsed or mapped, onFail is called instead of
                // onSuccess.
                e.printStackTrace()
                onFail() // Error al leer o mapear la credencial
            }

        } else {
            onFail() // Llama a onFail si hay un tipo de credencial inesperado
        }
    }

    fun requestLoginWithAuthorization(
        activityContext: Context,
        onSuccess: (AuthorizationRequest, GoogleCredentialMapper.GoogleCredentialManagerUserAccount) -> Unit, // Callback de éxito con la cuenta de Google
        onFail: () -> Unit             // Callback de fallo
    ) {

        val scope = CoroutineScope(Dispatchers.Main)

        scope.launch { // Inicia una corrutina en el hilo principal
            try {
                // Unlike requestLogin, this path does not clear stored credential state first.
                val request: GetCredentialRequest =
                    GetCredentialRequest.Builder().addCredentialOption(
                        GetSignInWithGoogleOption.Builder(
                            WEB_CLIENT_ID
                        ).build()
                    )
                        .build()
                val credentialManager = DriveSignIn.credentialManager(activityContext) ?: CredentialManager.create(activityContext)

                // Obtener la respuesta de credenciales de forma asincrónica
                val result = credentialManager.getCredential(
                    request = request,
                    context = activityContext,
                )

                handleSignInWithAuthorization(result, onSuccess, onFail)

            } catch (e: Exception) {
                // Every error, including the user cancelling, ends in onFail.
                onFail()
                e.printStackTrace()
            }

        }

    }

    /** Mapea la credencial de Google y prepara la solicitud de autorización para Drive */
    private fun handleSignInWithAuthorization(
        result: GetCredentialResponse,
        onSuccess: (AuthorizationRequest, GoogleCredentialMapper.GoogleCredentialManagerUserAccount) -> Unit, // Recibe la cuenta de Google
        onFail: () -> Unit // Callback en caso de error
    ) {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Credentials that are not custom ones are ignored without callback
        if (credential is CustomCredential) {
            // A custom credential of another type fails. A non-custom credential reaches neither
            // callback.
            if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {

                try {
                    val googleIdTokenCredential =
                        GoogleIdTokenCredential.createFrom(credential.data)

                    val mapper = GoogleCredentialMapper()
                    val user = mapper.mapGoogleCredentialToCustomUser(googleIdTokenCredential)


                    // This requests full Drive access, not a narrower per-file scope.
                    val scopes = listOf(
                        Scope("https://www.googleapis.com/auth/drive")
                    )


                    // The request is only built here, not sent. The onSuccess receiver has to
                    // launch it. Offline access asks for a server auth code tied to the web client
                    // ID.
                    val authorizationRequest = AuthorizationRequest.builder()
                        .setRequestedScopes(scopes)
                        .requestOfflineAccess(WEB_CLIENT_ID)
                        .build()


                    onSuccess(authorizationRequest, user)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFail()
                }

            } else {
                onFail()
            }
        }
    }

    fun requestLogout(
        activityContext: Context,
        onSuccess: () -> Unit, // Callback de éxito
        onFail: (String) -> Unit       // Callback de fallo con mensaje de error
    ) {

        val scope = CoroutineScope(Dispatchers.Main)

        scope.launch { // Inicia una corrutina en el hilo principal
            try {

                val credentialManager =
                    DriveSignIn.credentialManager(activityContext) ?: CredentialManager.create(activityContext)

                val clearRequest =
                    ClearCredentialStateRequest() // Limpiar solicitud
                // This suspends until the reset finishes, so onSuccess runs only after it returns
                // without throwing.
                credentialManager.clearCredentialState(clearRequest)

                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // The message passed to onFail includes the exception text, which may be null.
                    onFail("Error during logout: ${e.message}")
                }
            }
        }
    }

}
