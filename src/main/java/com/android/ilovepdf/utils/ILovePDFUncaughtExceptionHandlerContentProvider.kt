/*
 * Content provider used only for its onCreate hook, which installs CrashHandler as the default
 * uncaught exception handler. Every data operation is a no-op that returns null or 0.
 */
package com.android.ilovepdf.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.android.ilovepdf.crash_handler.CrashHandler

class ILovePDFUncaughtExceptionHandlerContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // A registered provider's onCreate runs during app startup before Application.onCreate, so
        // the handler is in place early. Returning true reports a successful load.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
