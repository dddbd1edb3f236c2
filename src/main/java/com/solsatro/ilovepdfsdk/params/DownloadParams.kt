/*
 * Holds one download's url and file name, plus an optional target folder.
 */
package com.solsatro.ilovepdfsdk.params

data class DownloadParams(

    val url: String,

    val fileName: String,

    val targetFolder: String? = null

)
