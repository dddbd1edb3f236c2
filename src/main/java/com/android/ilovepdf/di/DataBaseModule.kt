/*
 * Wires the app's Room database and the stores built on it into a Koin module. One AppDatabase
 * singleton is built first, and each DAO singleton is fetched from it. The store and manager
 * singletons then wrap those DAOs, some with a mapper created inside their provider. Every binding
 * calls a private provider that turns its resolved dependencies into a concrete implementation.
 * Koin resolves each get() by type only when a singleton is first requested, so bindings may
 * appear in any order: FavoriteDao is declared after the stores that already use it.
 */
package com.android.ilovepdf.di

import android.app.Application
import androidx.room.Room
import com.android.data.BinFileStore
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.ScannerStore
import com.android.data.ToolsStore
import com.android.data.datasource.StoreManager
import com.android.domain.CloudQueueManager
import com.android.ilovepdf.cloud.CloudQueueManagerImpl
import com.android.ilovepdf.database.AppDatabase
import com.android.ilovepdf.database.BinFileStoreImpl
import com.android.ilovepdf.database.BinFilesDao
import com.android.ilovepdf.database.CloudQueuesDao
import com.android.ilovepdf.database.FavoriteDao
import com.android.ilovepdf.database.FileItemInfoDao
import com.android.ilovepdf.database.FileItemInfoStoreImpl
import com.android.ilovepdf.database.FileStoreImpl
import com.android.ilovepdf.database.FilesDao
import com.android.ilovepdf.database.RecentFilesDao
import com.android.ilovepdf.database.ScannerDocumentDao
import com.android.ilovepdf.database.ScannerPageDao
import com.android.ilovepdf.database.SettingsDao
import com.android.ilovepdf.database.ToolListDao
import com.android.ilovepdf.database.UserDao
import com.android.ilovepdf.database.callback.InsertToolsOnDBCreationCallback
import com.android.ilovepdf.database.mapper.CloudQueueMapperImpl
import com.android.ilovepdf.database.mapper.DBModelToDataMapperImpl
import com.android.ilovepdf.database.mapper.DataModelToDBModelMapperImpl
import com.android.ilovepdf.database.mapper.ScannerDBMapperImpl
import com.android.ilovepdf.database.store.MIGRATION_10_11
import com.android.ilovepdf.database.store.MIGRATION_11_12
import com.android.ilovepdf.database.store.MIGRATION_5_6
import com.android.ilovepdf.database.store.MIGRATION_7_8
import com.android.ilovepdf.database.store.MIGRATION_8_9
import com.android.ilovepdf.database.store.MIGRATION_9_10
import com.android.ilovepdf.database.store.ScannerStoreImpl
import com.android.ilovepdf.database.store.StoreManagerImpl
import com.android.ilovepdf.database.store.ToolsStoreImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Every binding is a single, so each type gets one shared instance per Koin container. The same
 * FavoriteDao and RecentFilesDao instances therefore reach both FileStore and FileItemInfoStore.
 */
fun getDatabaseModule() = module {
    // androidApplication() needs the Android context to be registered when Koin is started,
    // otherwise resolving AppDatabase fails.
    single<AppDatabase> { provideDatabase(androidApplication()) }
    single<FilesDao> { provideFilesDao(database = get()) }
    single<RecentFilesDao> { provideRecentFilesDao(database = get()) }
    single<SettingsDao> { provideSettingsDao(database = get()) }
    // FileStore depends on FileItemInfoStore, so the first request for FileStore also builds
    // FileItemInfoStore and the DAOs that it needs.
    single<FileStore> {
        provideFilesStore(
            dao = get(),
            recentFilesDao = get(),
            favoriteDao = get(),
            fileItemInfoStore = get()
        )
    }
    single<BinFileStore> { provideBinFilesStore(dao = get()) }
    // Both DAOs arrive as the same singletons used elsewhere, so settings and user data read here
    // come from the one shared database.
    single<StoreManager> { provideStoreManager(settingsDao = get(), userDao = get()) }
    single<UserDao> { provideUserDao(database = get()) }
    single<CloudQueuesDao> { provideCloudQueueDao(database = get()) }
    single<BinFilesDao> { provideBinFilesDao(database = get()) }
    single<CloudQueueManager> { provideCloudQueueManager(cloudQueuesDao = get()) }
    single<ScannerDocumentDao> { provideScannerDocumentDao(database = get()) }
    single<ScannerPageDao> { provideScannerPageDao(database = get()) }
    single<FileItemInfoDao> { provideFileItemInfoDao(database = get()) }
    single<ScannerStore> {
        provideScannerStore(
            scannerDocumentDao = get(),
            scannerPageDao = get()
        )
    }
    single<FileItemInfoStore> {
        provideFileItemInfoStore(
            fileItemInfoDao = get(),
            favoriteDao = get(),
            recentFilesDao = get()
        )
    }
    single<FavoriteDao>{ provideFavoriteDao(database = get()) }
    single<ToolListDao>{ provideToolListDao(database = get()) }
    single<ToolsStore>{ provideToolsStore(toolListDao = get()) }
}

private fun provideDatabase(application: Application): AppDatabase {
    // Room chains the registered migrations to move an older database file to the current schema.
    // For example, a version 8 file reaches version 12 by running 8_9, 9_10, 10_11 and 11_12 in
    // turn. When no chain covers an upgrade, fallbackToDestructiveMigration makes Room drop and
    // recreate the tables, so stored rows are lost instead of the open failing.
    return Room.databaseBuilder(
        application,
        AppDatabase::class.java, "ILovePDFDatabase"
    )
        .addMigrations(MIGRATION_5_6)
        .addMigrations(MIGRATION_7_8)
        .addMigrations(MIGRATION_8_9)
        .addMigrations(MIGRATION_9_10)
        .addMigrations(MIGRATION_10_11)
        .addMigrations(MIGRATION_11_12)
        .addCallback(InsertToolsOnDBCreationCallback())
        .fallbackToDestructiveMigration()
        .build()
}

/**
 * Like the other DAO providers, this only asks the shared AppDatabase for its Room-generated DAO,
 * so every DAO works against the same database instance.
 */
private fun provideFilesDao(database: AppDatabase): FilesDao {
    return database.filesDao()
}

private fun provideSettingsDao(database: AppDatabase): SettingsDao {
    return database.settingsDao()
}

private fun provideRecentFilesDao(database: AppDatabase): RecentFilesDao {
    return database.recentFilesDao()
}

private fun provideUserDao(database: AppDatabase): UserDao {
    return database.userDao()
}

/**
 * The parameter named dao is the files DAO. It is passed on as filesDao, while the recents and
 * favorites DAOs are the same instances that FileItemInfoStore holds.
 */
private fun provideFilesStore(
    dao: FilesDao,
    recentFilesDao: RecentFilesDao,
    favoriteDao: FavoriteDao,
    fileItemInfoStore: FileItemInfoStore
): FileStore {
    return FileStoreImpl(
        filesDao = dao,
        recentFilesDao = recentFilesDao,
        favoriteDao = favoriteDao,
        fileItemInfoStore = fileItemInfoStore
    )
}

private fun provideBinFilesStore(dao: BinFilesDao): BinFileStore {
    return BinFileStoreImpl(binFilesDao = dao)
}

/**
 * Both mappers are constructed here rather than bound in Koin. Each is created once, inside the
 * StoreManager singleton, and no other binding shares it.
 */
private fun provideStoreManager(settingsDao: SettingsDao, userDao: UserDao): StoreManager {
    return StoreManagerImpl(
        settingsDao = settingsDao,
        userDao = userDao,
        dataToDBMapper = DataModelToDBModelMapperImpl(),
        dbToDataMapper = DBModelToDataMapperImpl()
    )
}

private fun provideCloudQueueDao(database: AppDatabase): CloudQueuesDao {
    return database.cloudQueueDao()
}

private fun provideBinFilesDao(database: AppDatabase): BinFilesDao {
    return database.binFilesDao()
}

/**
 * The cloud queue mapper is likewise built here and owned solely by the CloudQueueManager
 * singleton.
 */
private fun provideCloudQueueManager(cloudQueuesDao: CloudQueuesDao): CloudQueueManager {
    return CloudQueueManagerImpl(
        cloudQueuesDao = cloudQueuesDao,
        mapper = CloudQueueMapperImpl()
    )
}

private fun provideScannerDocumentDao(database: AppDatabase): ScannerDocumentDao {
    return database.scannerDocumentDao()
}

private fun provideScannerPageDao(database: AppDatabase): ScannerPageDao {
    return database.scannerPageDao()
}

private fun provideFileItemInfoDao(database: AppDatabase): FileItemInfoDao {
    return database.fileItemInfoDao()
}

private fun provideFavoriteDao(database: AppDatabase): FavoriteDao {
    return database.favoriteDao()
}
private fun provideToolListDao(database: AppDatabase): ToolListDao {
    return database.toolListDao()
}

/**
 * The scanner store gets the document and page DAOs together with its own mapper instance, which
 * is not registered in the module.
 */
private fun provideScannerStore(scannerDocumentDao: ScannerDocumentDao, scannerPageDao: ScannerPageDao): ScannerStore {
    return ScannerStoreImpl(
        scannerDocumentDao = scannerDocumentDao,
        scannerPageDao = scannerPageDao,
        scannerDBMapper = ScannerDBMapperImpl()
    )
}

/**
 * favoriteDao and recentFilesDao resolve to the same singletons passed to FileStore, so both
 * stores work on one set of DAO objects.
 */
private fun provideFileItemInfoStore(fileItemInfoDao: FileItemInfoDao, favoriteDao: FavoriteDao, recentFilesDao: RecentFilesDao): FileItemInfoStore {
    return FileItemInfoStoreImpl(
        fileItemInfoDao = fileItemInfoDao,
        favoriteDao = favoriteDao,
        recentFilesDao = recentFilesDao
    )
}
/**
 * ToolsStore depends only on the tool list DAO and receives no mapper.
 */
private fun provideToolsStore(toolListDao: ToolListDao): ToolsStore {
    return ToolsStoreImpl(
        toolListDao = toolListDao
    )
}
