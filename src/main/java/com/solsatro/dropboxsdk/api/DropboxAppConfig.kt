package com.solsatro.dropboxsdk.api

/**
 * clientIdentifier defaults to "db-" plus the key, e.g. "db-abc".
 */
class DropboxAppConfig (
    val apiKey: String = "YOUR_DROPBOX_APP_KEY",
    val clientIdentifier: String = "db-"+apiKey,
)
