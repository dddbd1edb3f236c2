/*
 * Adapts the MSAL authentication callback: cancel and error only log, while success passes the
 * result's access token to onSuccessILovePDF, which implementers supply.
 */
package com.solsatro.msgraphsdk.interfaces

import android.util.Log

import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException

interface AuthenticationCallbackILovePDF: AuthenticationCallback {
    override fun onCancel()
    {
        Log.d("", "User cancelled login.");
    }

    override fun onError(exception: MsalException) {
        Log.d("", "Authentication failed: $exception");
    }

    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
        // A null result throws here rather than reaching onSuccessILovePDF.
        onSuccessILovePDF(authenticationResult!!.accessToken);
    }

    fun onSuccessILovePDF(authenticationResult: String);
}
