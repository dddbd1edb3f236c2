package com.solsatro.ilovepdfsdk.api.models

import com.google.gson.annotations.SerializedName

/**
 * The detailed information regarding a specific task error.
 * [name] - The server filename.
 * [error] - The error message.
 */
data class ErrorParam(
    @SerializedName("server_filename")
    val name: String?,
    val error: String
) {
    /**
     * errorType keeps the server's spelling, which differs from the constant name's casing.
     */
    enum class Type(val errorType: String) {
        WRONG_PASSWORD("WrongPassword"),
    }
}
