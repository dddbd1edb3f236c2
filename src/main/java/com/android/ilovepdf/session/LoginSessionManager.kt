/*
 * Holds a nullable SSO state string in a mutable process-wide singleton.
 */
package com.android.ilovepdf.session

object LoginSessionManager {
    var ssoState: String? = null
}
