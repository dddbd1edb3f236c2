/*
 * Callback that reports either a created AuthenticationHelpers instance or the MsalException that
 * stopped its creation.
 */
package com.solsatro.msgraphsdk.interfaces

import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.microsoft.identity.client.exception.MsalException

interface IAuthenticationHelperCreatedListener {
    fun onCreated(authHelper: AuthenticationHelpers)
    fun onError(exception: MsalException)
}
