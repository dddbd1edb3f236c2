/*
 * Exception type for missing permissions; handleException rebuilds it with a prefixed message.
 */
package com.solsatro.msgraphsdk.common.exceptions

class NoPermissionsException(message: String): Exception(message)
