package com.solsatro.ilovepdfsdk.api.models

/**
 * Answer to the auth call: the signed token sent as Bearer on the following requests.
 */
data class TokenApiModel(val token: String)
