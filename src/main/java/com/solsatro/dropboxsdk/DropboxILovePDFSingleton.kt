/*
 * Holds one DropboxManager for the process; init must run before getInstance, or the lateinit
 * field throws UninitializedPropertyAccessException.
 */
package com.solsatro.dropboxsdk

import android.content.Context

object DropboxILovePDFSingleton {
    private lateinit var dropboxManager: DropboxManager

    fun init(context: Context, apikey: String) {
        this.dropboxManager = DropboxManager.getInstance(context, apikey)
    }

    fun getInstance():DropboxManager{
        return this.dropboxManager
    }

}
