package com.android.data.files

import android.app.Application
import androidx.room.Room
import com.android.common.blocks.block_response.Block
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.ProcessBadge
import com.android.data.BinFileStore
import com.android.data.ExtraFilesManager
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.datasource.CacheManager
import com.android.data.datasource.FilesDataSource
import com.android.data.di.FileProviderQualifiers
import com.android.data.di.getDataModule
import com.android.data.utils.BlocksDeserializer
import com.android.domain.FilesRepository
import com.android.domain.PathsProvider
import com.android.domain.ProcessBadgeManager
import com.android.ilovepdf.database.AppDatabase
import com.android.ilovepdf.database.BinFileStoreImpl
import com.android.ilovepdf.database.FileItemInfoStoreImpl
import com.android.ilovepdf.database.FileStoreImpl
import com.android.ilovepdf.utils.CacheManagerImpl
import com.android.ilovepdf.utils.ExtraFilesManagerImpl
import com.android.ilovepdf.utils.PathsProviderImpl
import com.android.ilovepdf.utils.SimpleDiskCache
import com.google.gson.GsonBuilder
import java.io.File
import org.junit.rules.ExternalResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the program's data module (getDataModule) with the Room stores built as DataBaseModule builds them (the
 * database in memory), the app-side ExtraFilesManager, CacheManager and PathsProvider as PresentationModule builds
 * them, and the provider map limited to the local data source (the cloud ones need signed-in cloud SDKs).
 * DataBaseModule, PresentationModule and DomainModule are left out of the build, so the tests build the use cases
 * as DomainModule does, from the FilesRepository of this graph.
 */
class FilesRule : ExternalResource() {
    val context: Application get() = RuntimeEnvironment.getApplication()

    override fun before() {
        val context = context
        startKoin {
            androidContext(context)
            modules(
                getDataModule(),
                module {
                    single { Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build() }
                    single<FileItemInfoStore> {
                        val db = get<AppDatabase>()
                        FileItemInfoStoreImpl(db.fileItemInfoDao(), db.favoriteDao(), db.recentFilesDao())
                    }
                    single<FileStore> {
                        val db = get<AppDatabase>()
                        FileStoreImpl(db.filesDao(), db.recentFilesDao(), db.favoriteDao(), get())
                    }
                    single<BinFileStore> { BinFileStoreImpl(get<AppDatabase>().binFilesDao()) }
                    single<ExtraFilesManager> { ExtraFilesManagerImpl(context) }
                    single<PathsProvider> { PathsProviderImpl(context) }
                    single<CacheManager> {
                        val cache = SimpleDiskCache.open(File(context.cacheDir, "i_love_pdf_cache"), 1, 10485760L)
                        CacheManagerImpl(cache, GsonBuilder().registerTypeAdapter(Block::class.java, BlocksDeserializer()).create())
                    }
                    single<Map<FileProvider, FilesDataSource>> {
                        mapOf(FileProvider.LOCAL to get<FilesDataSource>(FileProviderQualifiers.LOCAL))
                    }
                }
            )
        }
    }

    override fun after() {
        get<AppDatabase>().close()
        stopKoin()
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    val repository: FilesRepository get() = get()

    val paths: PathsProvider get() = get()

    /** A fresh folder in the app's files dir. */
    fun dir(name: String): File = File(context.filesDir, "fm/$name").apply { deleteRecursively(); mkdirs() }

    /** ProcessBadgeManagerImpl is left out of the build (it needs safeExecution); no file has a badge here. */
    val noBadges = object : ProcessBadgeManager {
        override fun getFileBadge(fileId: FileId): ProcessBadge? = null
        override fun storeBadge(processBadge: ProcessBadge) {}
        override fun removeBadge(fileId: FileId) {}
    }
}

fun File.file(name: String, text: String = name): File = File(this, name).apply { parentFile?.mkdirs(); writeText(text) }

fun File.folder(name: String): File = File(this, name).apply { mkdirs() }

fun id(file: File): FileId = FileId.fromLocalPath(file.path)
