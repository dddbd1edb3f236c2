/*
 * Room callback that seeds the general tool list both when the database is created and every time
 * it is opened. It sorts the catalog tools by defaultOrder and passes their ids to
 * ToolsInitializer, which adds only ids that are missing.
 */
package com.android.ilovepdf.database.callback

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.android.ilovepdf.presentation.tools.ToolsUIModelCatalog

class InsertToolsOnDBCreationCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        seedTools(db)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        seedTools(db)
    }

    private fun seedTools(db: SupportSQLiteDatabase) {
        val orderedToolIds = ToolsUIModelCatalog.tools
            .sortedBy { it.defaultOrder }
            .map { it.id }

        ToolsInitializer.seedToolGeneralItems(db, orderedToolIds)
    }
}
