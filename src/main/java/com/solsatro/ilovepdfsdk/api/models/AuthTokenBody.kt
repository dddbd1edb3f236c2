/*
 * Request body that Gson serializes with the public key under public_key.
 */
package com.solsatro.ilovepdfsdk.api.models

import com.google.gson.annotations.SerializedName

data class AuthTokenBody(@SerializedName("public_key") private val publicKey: String)
