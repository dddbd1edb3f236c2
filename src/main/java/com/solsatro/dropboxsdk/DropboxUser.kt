package com.solsatro.dropboxsdk

/** Contains environment information relative to connected user in Dropbox Storage
 */
data class DropboxUser(
    val id: String,
    val name: String,
    val email: String,
    val avatar: String?
)
