/*
 * Turns a caught exception into an MSGraphResult.Error for callers.
 */
package com.solsatro.msgraphsdk.common.exceptions

import com.solsatro.msgraphsdk.api.MSGraphResult

internal fun handleException(exception: Exception, errorMessage: String = ""): MSGraphResult.Error {
    // Permission errors are rebuilt with "Message: " put before their original message.
    if (exception is NoPermissionsException) return MSGraphResult.Error(
        NoPermissionsException("Message: ${exception.message}")
    )
    return MSGraphResult.Error(exception)
}
