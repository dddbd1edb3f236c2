package com.solsatro.ilovepdfsdk.domain.utils

/**
 * This class contains the constants used to build the URL of the endpoints.
 */
object UrlUtils {

    private const val SCHEMA = "https://"
    private const val VERSION = "/v1"
    private const val DOWNLOAD = "/download"

    /**
     * This method returns the complete URL to make a request, it needs the different parts of
     * the URL and returns the complete URL to be used.
     */
    fun getCompleteUrl(server: String, task: String): String
        = SCHEMA + server + VERSION + "/" + task

    fun getDownloadUrl(server: String, task: String): String
        = SCHEMA + server + VERSION + DOWNLOAD + "/" + task

}
