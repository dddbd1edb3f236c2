/*
 * Room database holding eleven entity tables at schema version 12, with two converter classes for
 * column types Room cannot store directly. Room generates the concrete subclass, and each abstract
 * accessor returns the DAO for one area of stored data. Changing any entity's columns requires
 * raising the version, or Room refuses to open the database.
 */
package com.android.ilovepdf.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.android.ilovepdf.database.converter.FilesConverter
import com.android.ilovepdf.database.converter.SettingsConverter
import com.android.ilovepdf.database.models.*

@Database(
    entities = [
        UploadCloudFileQueueDBModel::class,
        UpdateCloudFileQueueDBModel::class,
        FileItemInfoDBModel::class,
        ScannerDocumentDBModel::class,
        ScannerPageDBModel::class,
        RecentFileDBModel::class,
        BinFileDBModel::class,
        FavoriteDBModel::class,
        UserDBModel::class,
        ToolListEntryDBModel::class,
        SettingsDBModel::class
    ],
    version = 12, exportSchema = false
)
/**
 * Registered at database level, so these converters apply to every entity and DAO listed here.
 */
@TypeConverters(FilesConverter::class, SettingsConverter::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        const val NAME = "ILovePDFDatabase"
    }

    // Each accessor returns a Room-generated DAO bound to this database instance.
    abstract fun cloudQueueDao(): CloudQueuesDao

    abstract fun filesDao(): FilesDao

    abstract fun fileItemInfoDao(): FileItemInfoDao

    abstract fun scannerDocumentDao(): ScannerDocumentDao

    abstract fun scannerPageDao(): ScannerPageDao

    abstract fun recentFilesDao(): RecentFilesDao

    abstract fun favoriteDao(): FavoriteDao

    abstract fun binFilesDao(): BinFilesDao

    abstract fun userDao(): UserDao

    abstract fun toolListDao(): ToolListDao

    abstract fun settingsDao(): SettingsDao
}
