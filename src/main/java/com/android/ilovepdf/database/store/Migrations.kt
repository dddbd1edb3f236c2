/*
 * Room schema migrations, each taking the database up one version from the pair given to
 * Migration. Room runs the steps between the stored version and the current one in ascending
 * order, so each step relies on the tables left by the step before. RECENT_FILES is rebuilt twice
 * by create, copy, drop and rename, because SQLite cannot change a primary key in place. Step 9 to
 * 10 also reads the file system for every favorite row it copies out of FILES, and step 10 to 11
 * hands the tool catalog to ToolsInitializer.
 */
package com.android.ilovepdf.database.store

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.android.ilovepdf.database.callback.ToolsInitializer
import com.android.ilovepdf.presentation.tools.ToolsUIModelCatalog
import java.io.File

/**
 * Rebuilds RECENT_FILES with the key (path, type), so one path can appear once per type. Every
 * existing row is copied in as type 1. The copy must run before the DROP, or the old rows are
 * lost.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {

        // Crear nueva tabla con columna type
        db.execSQL(
            "CREATE TABLE NEW_RECENT_FILES (" +
                "path TEXT NOT NULL," +
                "date INTEGER NOT NULL," +
                "type INTEGER NOT NULL DEFAULT 1," +
                "PRIMARY KEY (path, type)" +
                ")"
        )

        // Copiar datos existentes (todos como type = 1)
        db.execSQL(
            "INSERT INTO NEW_RECENT_FILES(path, date, type)" +
                "SELECT path, date, 1 FROM RECENT_FILES"
        )

        // Eliminar antigua tabla
        db.execSQL("DROP TABLE RECENT_FILES")

        // Renombrar nueva tabla
        db.execSQL("ALTER TABLE NEW_RECENT_FILES RENAME TO RECENT_FILES")

        // Crear tabla recent_tools
        db.execSQL(
            "CREATE TABLE RECENT_TOOLS (" +
                "tool TEXT NOT NULL," +
                "date INTEGER NOT NULL," +
                "PRIMARY KEY (tool)" +
                ")"
        )
    }
}

/**
 * Adds BIN_FILES keyed by currentPath, so each current location holds one row. IF NOT EXISTS makes
 * a repeated run harmless, and rows inserted without isFolder get 0.
 */
val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `BIN_FILES` (" +
                "`currentPath` TEXT NOT NULL, " +
                "`originPath` TEXT NOT NULL, " +
                "`movedDate` INTEGER NOT NULL, " +
                "`isFolder` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`currentPath`)" +
                ")"
        )
    }
}

/**
 * Adds tables for scanned documents and their pages. pdfGeneratedPath is the only nullable column
 * of SCANNER_DOCUMENT.
 */
val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS SCANNER_DOCUMENT (
                documentId TEXT NOT NULL,
                name TEXT NOT NULL,
                creationDate INTEGER NOT NULL,
                path TEXT NOT NULL,
                pdfGeneratedPath TEXT,
                PRIMARY KEY(documentId))
        """.trimIndent() + "\n"
        )

        // Pages are keyed by (documentId, pageId), so a pageId only has to be unique within its
        // document. Inserts that omit name store an empty string.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS SCANNER_PAGES (
                documentId TEXT NOT NULL,
                pageId TEXT NOT NULL,
                name TEXT NOT NULL DEFAULT '',
                pageOrder INTEGER NOT NULL,
                enhancedPagePath TEXT NOT NULL,
                originalPagePath TEXT NOT NULL,
                creationDate INTEGER NOT NULL,
                PRIMARY KEY (documentId, pageId)
            )
        """.trimIndent() + "\n"
        )
    }
}

/**
 * Moves local favorites and recent files to provider-aware tables. Rows from local storage get
 * provider "LOCAL" and a null accountKey. FILES itself is left as it was.
 */
val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {

        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS FAVORITE (
                fileId TEXT NOT NULL,
                date INTEGER NOT NULL,
                accountKey TEXT,
                provider TEXT NOT NULL,
                PRIMARY KEY(fileId, provider)
            )
        """.trimIndent()
        )
        // Keyed by (provider, fileId), so the same fileId can exist once per provider.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS FILE_ITEM_INFO (
                provider TEXT NOT NULL,
                accountKey TEXT,
                fileId TEXT NOT NULL,
                parentProvider TEXT,
                parentAccountKey TEXT,
                parentFileId TEXT,
                name TEXT NOT NULL,
                isFolder INTEGER NOT NULL,
                extension TEXT NOT NULL,
                creationDate INTEGER NOT NULL,
                modificationTime INTEGER NOT NULL,
                size INTEGER NOT NULL,
                totalFiles INTEGER NOT NULL,
                ownerId TEXT,
                ownerDisplayName TEXT,
                isSharedWithMe INTEGER NOT NULL,
                revision TEXT,
                siteId TEXT,
                localPath TEXT,
                thumbnailUrl TEXT,
                ownerPicture TEXT,
                ownerName TEXT,
                color TEXT,
                PRIMARY KEY(provider, fileId)
            )
        """.trimIndent()
        )

        // Read once, so every migrated favorite gets the same date.
        val now = System.currentTimeMillis()

        // Move local favorites from FILES into FAVORITE and FILE_ITEM_INFO
        db.query(
            """
            SELECT path, name, color
            FROM FILES
            WHERE favorite = 1
        """.trimIndent()
        ).use { cursor ->
            val pathIndex = cursor.getColumnIndexOrThrow("path")
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            val colorIndex = cursor.getColumnIndexOrThrow("color")

            while (cursor.moveToNext()) {
                val path = cursor.getString(pathIndex)
                val storedName = cursor.getString(nameIndex)
                val color = cursor.getString(colorIndex)
                val file = File(path)
                // A path such as "/" has a blank File.name, so the name stored in FILES is used
                // instead.
                val name = file.name.takeIf { it.isNotBlank() } ?: storedName
                // isDirectory is false for a path that no longer exists, so a missing favorite is
                // recorded as a file.
                val isFolder = if (file.isDirectory) 1 else 0
                // This can be null, for example for a bare name like "report.pdf" with no
                // directory part.
                val parentFileId = file.parent
                // For example "/docs/report.pdf" gives "pdf" and "/docs/notes" gives an empty
                // string.
                val extension = if (isFolder == 1) "" else file.extension
                // lastModified returns 0L for a missing file, and any thrown exception is also
                // mapped to 0L.
                val creationDate = try {
                    file.lastModified()
                } catch (e: Exception) {
                    0L
                }
                val modificationTime = if (file.exists()) file.lastModified() else 0L
                // Only an existing regular file gets a length. Folders and missing paths get 0.
                val size = if (file.exists() && file.isFile) file.length() else 0L
                // The count of direct entries, so a folder holding 3 items gives 3. A null from
                // list() gives 0.
                val totalFiles = file.takeIf { it.exists() && it.isDirectory }?.list()?.size ?: 0

                // INSERT OR REPLACE means a duplicate path overwrites the earlier row instead of
                // failing the migration.
                db.execSQL(
                    """
                    INSERT OR REPLACE INTO FAVORITE (
                        fileId,
                        date,
                        accountKey,
                        provider
                    ) VALUES (?, ?, ?, ?)
                """.trimIndent(),
                    arrayOf<Any?>(
                        path,
                        now,
                        null,
                        "LOCAL"
                    )
                )

                // The 23 columns and 23 values are in the same order. The path serves as both
                // fileId and localPath, the parent also gets provider "LOCAL", isSharedWithMe is 0
                // and cloud-only fields stay null.
                db.execSQL(
                    """
                    INSERT OR REPLACE INTO FILE_ITEM_INFO (
                        provider,
                        accountKey,
                        fileId,
                        parentProvider,
                        parentAccountKey,
                        parentFileId,
                        name,
                        isFolder,
                        extension,
                        creationDate,
                        modificationTime,
                        size,
                        totalFiles,
                        ownerId,
                        ownerDisplayName,
                        isSharedWithMe,
                        revision,
                        siteId,
                        localPath,
                        thumbnailUrl,
                        ownerPicture,
                        ownerName,
                        color
                    ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
                """.trimIndent(),
                    arrayOf<Any?>(
                        "LOCAL",
                        null,
                        path,
                        "LOCAL",
                        null,
                        parentFileId,
                        name,
                        isFolder,
                        extension,
                        creationDate,
                        modificationTime,
                        size,
                        totalFiles,
                        null,
                        null,
                        0,
                        null,
                        null,
                        path,
                        null,
                        null,
                        null,
                        color
                    )
                )
            }
        }

        // The new key adds provider to (fileId, type), so one fileId can be recent once per
        // provider and type.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS RECENT_FILES_NEW (
                fileId TEXT NOT NULL,
                date INTEGER NOT NULL,
                accountKey TEXT,
                provider TEXT NOT NULL,
                type INTEGER NOT NULL,
                PRIMARY KEY(fileId, provider, type)
            )
        """.trimIndent()
        )

        // path becomes fileId and each row's existing type is kept.
        db.execSQL(
            """
            INSERT OR REPLACE INTO RECENT_FILES_NEW (
                fileId,
                date,
                accountKey,
                provider,
                type
            )
            SELECT
                path AS fileId,
                date,
                NULL AS accountKey,
                'LOCAL' AS provider,
                type
            FROM RECENT_FILES
        """.trimIndent()
        )

        // Dropping only after the copy keeps the data, and the rename restores the name the rest
        // of the schema uses.
        db.execSQL("DROP TABLE RECENT_FILES")
        db.execSQL("ALTER TABLE RECENT_FILES_NEW RENAME TO RECENT_FILES")
    }
}

/**
 * Adds per-list tool ordering. The key (listId, toolId) lets a tool appear at most once in each
 * list.
 */
val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(db: SupportSQLiteDatabase) {

        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `TOOL_LIST_ENTRIES` (
                `listId` TEXT NOT NULL,
                `toolId` TEXT NOT NULL,
                `order` INTEGER NOT NULL,
                PRIMARY KEY(`listId`, `toolId`)
            )
            """.trimIndent()
        )

        // Index on toolId alone, for lookups by tool across all lists.
        db.execSQL(
            """
            CREATE INDEX IF NOT EXISTS
            `index_tools_list_entries_toolId`
            ON `TOOL_LIST_ENTRIES` (`toolId`)
        """.trimIndent()
        )

        // Unique on (listId, order), so two tools in the same list can never share a position.
        db.execSQL(
            """
            CREATE UNIQUE INDEX IF NOT EXISTS
            `index_tools_list_entries_order`
            ON `TOOL_LIST_ENTRIES` (`listId`, `order`)
        """.trimIndent()
        )

        // Passes catalog ids sorted by defaultOrder. Tools with defaultOrder 2, 0 and 1 are passed
        // in the order 0, 1, 2.
        ToolsInitializer.seedToolGeneralItems(
            db,
            ToolsUIModelCatalog.tools.sortedBy { it.defaultOrder }.map { it.id }
        )
    }
}

/**
 * An empty step still gives Room a path from version 11 to 12. Without it, opening an existing
 * version 11 database would fail.
 */
val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // No schema changes in this version
    }
}
