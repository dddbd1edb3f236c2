/*
 * Adds bearer tokens to Kiota requests, taking each token from AuthenticationHelpers and limiting
 * it to the host of graphBaseUrl.
 */
package com.solsatro.msgraphsdk.common

import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.microsoft.kiota.authentication.AccessTokenProvider
import com.microsoft.kiota.authentication.AllowedHostsValidator
import com.microsoft.kiota.authentication.BaseBearerTokenAuthenticationProvider
import java.net.URI

open class SuperClassAuthenticationProvider(
    authHelpers: AuthenticationHelpers
) : BaseBearerTokenAuthenticationProvider(
    object :AccessTokenProvider {
        /**
         * Built once per provider; the URI constructor throws if graphBaseUrl cannot be parsed.
         */
        private val allowedHostsValidator = AllowedHostsValidator(URI(authHelpers.graphBaseUrl).host)

        override fun getAuthorizationToken(
            uri: URI,
            additionalAuthenticationContext: MutableMap<String, Any>?
        ): String {
            // The request URI and extra context are ignored, so every allowed request gets the
            // silently acquired token.
            return authHelpers.acquireTokenSilently().get()
        }

        override fun getAllowedHostsValidator(): AllowedHostsValidator {
            return allowedHostsValidator
        }
    }
)
