package com.solsatro.ilovepdfsdk.api.models

import com.google.gson.annotations.SerializedName

/**
 * Answer to an upload: the name the server gave the file, which the process call refers to.
 */
data class ServerFileApiModel(@SerializedName("server_filename") val name: String)
