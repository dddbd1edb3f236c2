/*
 * Persists ProcessBadge objects as Gson JSON in a private SharedPreferences file, one entry per
 * file keyed by FileId.toString(). storeBadge overwrites any badge for the same id, getFileBadge
 * reads it back and removeBadge deletes it.
 */
package com.android.ilovepdf.utils

import android.content.Context
import androidx.core.content.edit
import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge
import com.android.domain.ProcessBadgeManager
import com.android.ilovepdf.extensions.safeExecution
import com.google.gson.Gson

class ProcessBadgeManagerImpl(private val context: Context): ProcessBadgeManager {
    override fun storeBadge(processBadge: ProcessBadge) = safeExecution {
        val gson: Gson = Gson()
        val json: String = gson.toJson(processBadge)
        context.getSharedPreferences(PROCESS_BADGE_PREFS, Context.MODE_PRIVATE).edit {
            // The edit block applies by default, so a read right after sees the in-memory value
            // while the disk write may still lag.
            putString(processBadge.fileId.toString(), json)
        }
    }

    override fun getFileBadge(fileId: FileId): ProcessBadge? {
        // Returns null both when no entry exists and when the stored JSON cannot be parsed.
        return try {
            context.getSharedPreferences(PROCESS_BADGE_PREFS, Context.MODE_PRIVATE)
                .getString(fileId.toString(), null)
                ?.let {
                    Gson().fromJson(it, ProcessBadge::class.java)
                }
        } catch (e: Exception) {
            null
        }
    }

    override fun removeBadge(fileId: FileId) = safeExecution {
        context.getSharedPreferences(PROCESS_BADGE_PREFS, Context.MODE_PRIVATE).edit {
            remove(fileId.toString())
        }
    }

    companion object {
        private const val PROCESS_BADGE_PREFS = "iLovePDF_process_badge"
        private const val FILE_ID = "file_id"
    }
}
