/*
 * Wraps ApiServersRule so that, once that rule's setup has run, one more Koin module is loaded and
 * tests can fetch any definition through get. The order is fixed: ApiServersRule's statement
 * surrounds loadKoinModules and the test body. That matters because this module resolves
 * definitions it does not declare, such as the FilesDataSource qualified as LOCAL, and those must
 * already be in the container. Every definition is a single, so within one test all stores share
 * one database and each use case has one instance.
 */
package com.android.domain.usecases

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.android.common.file_manager.FileProvider
import com.android.data.BinFileStore
import com.android.data.ExtraFilesManager
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.ScannerStore
import com.android.data.ToolsStore
import com.android.data.datasource.FilesDataSource
import com.android.data.datasource.StoreManager
import com.android.data.di.FileProviderQualifiers
import com.android.domain.BadgesProvider
import com.android.domain.PathsProvider
import com.android.domain.usecases.landing.RecentToolsFetcher
import com.android.domain.usecases.landing.RecentToolsFetcherImpl
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCase
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCaseImpl
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCaseImpl
import com.android.domain.usecases.scanner.GetScannerDocumentsUseCase
import com.android.domain.usecases.scanner.GetScannerDocumentsUseCaseImpl
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCaseImpl
import com.android.domain.usecases.scanner.RenameScannerDocumentPageUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentPageUseCaseImpl
import com.android.domain.usecases.scanner.RenameScannerDocumentUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentUseCaseImpl
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCase
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCaseImpl
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.domain.usecases.scanner.ShouldMakeScannerMigrationImpl
import com.android.domain.usecases.scanner.UpdatePagesOrderUseCase
import com.android.domain.usecases.scanner.UpdatePagesOrderUseCaseImpl
import com.android.domain.usecases.tools.MarkToolAsFavoriteUseCase
import com.android.domain.usecases.tools.MarkToolAsFavoriteUseCaseImpl
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCaseImpl
import com.android.domain.usecases.tools.UnMarkFavoriteToolUseCase
import com.android.domain.usecases.tools.UnMarkFavoriteToolUseCaseImpl
import com.android.domain.usecases.tools.UpdateFavoriteToolsUseCase
import com.android.domain.usecases.tools.UpdateFavoriteToolsUseCaseImpl
import com.android.domain.usecases.tools.UpdateToolsOrderUseCase
import com.android.domain.usecases.tools.UpdateToolsOrderUseCaseImpl
import com.android.ilovepdf.database.AppDatabase
import com.android.ilovepdf.database.BinFileStoreImpl
import com.android.ilovepdf.database.FileItemInfoStoreImpl
import com.android.ilovepdf.database.FileStoreImpl
import com.android.ilovepdf.database.callback.ToolsInitializer
import com.android.ilovepdf.database.mapper.DBModelToDataMapperImpl
import com.android.ilovepdf.database.mapper.DataModelToDBModelMapperImpl
import com.android.ilovepdf.database.mapper.ScannerDBMapperImpl
import com.android.ilovepdf.database.store.ScannerStoreImpl
import com.android.ilovepdf.database.store.StoreManagerImpl
import com.android.ilovepdf.database.store.ToolsStoreImpl
import com.android.ilovepdf.stubs.server.ApiServersRule
import com.android.ilovepdf.utils.BadgesProviderImpl
import com.android.ilovepdf.utils.ExtraFilesManagerImpl
import com.android.ilovepdf.utils.PathsProviderImpl
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * The program's data layer as ApiServersRule starts it, with the app's Room stores on one in-memory AppDatabase
 * built as DataBaseModule builds them (its general tool list seeded with [toolIds] as InsertToolsOnDBCreationCallback
 * seeds it with the catalog's ids), the providers PresentationModule registers, and the tool, scanner, badge and OCR
 * use cases as getDomainModule builds them (DataBaseModule, PresentationModule and DomainModule are left out of the
 * build for now). The map of file providers holds the local one only: the cloud ones need CloudModule, left out too.
 */
class AppStoresRule(private val toolIds: List<String> = emptyList()) : TestRule {
    /**
     * This is public because the public inline get below reads it, and Kotlin does not let a
     * public inline function reach non-public members.
     */
    val servers = ApiServersRule()

    /**
     * Passing the inner statement to servers.apply means ApiServersRule's setup runs before the
     * module is loaded and its teardown runs after the test body.
     */
    override fun apply(base: Statement, description: Description): Statement = servers.apply(object : Statement() {
        override fun evaluate() {
            // The module is built and loaded inside evaluate, just before base.evaluate, so the
            // test body sees it. RuntimeEnvironment.getApplication is then called while
            // Robolectric's application exists.
            loadKoinModules(storesModule())
            base.evaluate()
        }
    }, description)

    /**
     * reified lets callers write get<T>() without passing a class, and reified type parameters
     * require the function to be inline.
     */
    inline fun <reified T : Any> get(): T = servers.get()

    private fun storesModule() = module {
        val context = RuntimeEnvironment.getApplication()
        // Being a single, the in-memory database is built on its first get and holds no file, so
        // its data lasts only as long as this test's container does.
        single<AppDatabase> {
            Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addCallback(object : RoomDatabase.Callback() {
                // onCreate runs when Room creates the schema, so the general tool list is seeded
                // before any DAO reads it. With the default empty toolIds nothing is seeded.
                // ToolsListsUseCasesTest expects the general list in the order these ids are
                // given.
                override fun onCreate(db: SupportSQLiteDatabase) = ToolsInitializer.seedToolGeneralItems(db, toolIds)
            }).build()
        }
        single<StoreManager> {
            // The mappers are constructed directly rather than taken from the container, so every
            // StoreManager gets its own new mapper instances.
            StoreManagerImpl(get<AppDatabase>().settingsDao(), get<AppDatabase>().userDao(), DataModelToDBModelMapperImpl(), DBModelToDataMapperImpl())
        }
        single<ToolsStore> { ToolsStoreImpl(get<AppDatabase>().toolListDao()) }
        single<ScannerStore> { ScannerStoreImpl(get<AppDatabase>().scannerDocumentDao(), get<AppDatabase>().scannerPageDao(), ScannerDBMapperImpl()) }
        // run makes the AppDatabase the receiver, so the three DAO getters are called on the
        // shared database.
        single<FileItemInfoStore> { get<AppDatabase>().run { FileItemInfoStoreImpl(fileItemInfoDao(), favoriteDao(), recentFilesDao()) } }
        // The last argument is resolved from the container by the parameter type FileStoreImpl
        // declares.
        single<FileStore> { get<AppDatabase>().run { FileStoreImpl(filesDao(), recentFilesDao(), favoriteDao(), get()) } }
        single<BinFileStore> { BinFileStoreImpl(get<AppDatabase>().binFilesDao()) }
        single<ExtraFilesManager> { ExtraFilesManagerImpl(context) }
        // The map has a single LOCAL entry, so looking up any other FileProvider in it returns
        // null.
        single<Map<FileProvider, FilesDataSource>> { mapOf(FileProvider.LOCAL to get(FileProviderQualifiers.LOCAL)) }
        single<PathsProvider> { PathsProviderImpl(context) }
        single<BadgesProvider> { BadgesProviderImpl(context) }

        // Each bare get() below is resolved by the type of the constructor parameter it fills.
        // Because singles are created on first request, the order of these declarations does not
        // matter.
        single<RecentToolsFetcher> { RecentToolsFetcherImpl(get()) }
        single<StoreRecentToolUseCase> { StoreRecentToolUseCaseImpl(get()) }
        single<ObserveToolsMainListsUseCase> { ObserveToolsMainListsUseCaseImpl(get(), get()) }
        single<MarkToolAsFavoriteUseCase> { MarkToolAsFavoriteUseCaseImpl(get()) }
        single<UnMarkFavoriteToolUseCase> { UnMarkFavoriteToolUseCaseImpl(get()) }
        single<UpdateToolsOrderUseCase> { UpdateToolsOrderUseCaseImpl(get()) }
        single<UpdateFavoriteToolsUseCase> { UpdateFavoriteToolsUseCaseImpl(get()) }
        single<GetToolUsesLimitUseCase> { GetToolUsesLimitUseCaseImpl(get(), get()) }
        single<CanExecuteToolUseCase> { CanExecuteToolUseCaseImpl(get(), get()) }
        single<IncrementToolUsesUseCase> { IncrementToolUsesUseCaseImpl(get()) }

        // Scanner use cases, built over ScannerStore and the other singles above.
        // MakeScannerMigrationUseCaseImpl takes three container-resolved dependencies.
        single<SavePagesOnDocumentUseCase> { SavePagesOnDocumentUseCaseImpl(get()) }
        single<GetScannerDocumentsUseCase> { GetScannerDocumentsUseCaseImpl(get(), get()) }
        single<GetDocumentWithPagesUseCase> { GetDocumentWithPagesUseCaseImpl(get()) }
        single<UpdatePagesOrderUseCase> { UpdatePagesOrderUseCaseImpl(get()) }
        single<DeletePagesFromDocumentUseCase> { DeletePagesFromDocumentUseCaseImpl(get(), get()) }
        single<RenameScannerDocumentPageUseCase> { RenameScannerDocumentPageUseCaseImpl(get()) }
        single<RenameScannerDocumentUseCase> { RenameScannerDocumentUseCaseImpl(get()) }
        single<ShouldMakeScannerMigration> { ShouldMakeScannerMigrationImpl(get(), get()) }
        single<MakeScannerMigrationUseCase> { MakeScannerMigrationUseCaseImpl(get(), get(), get()) }

        // Badge and OCR use cases, each built from one container-resolved dependency.
        single<CreateBadgeUseCase> { CreateBadgeUseCaseImpl(get()) }
        single<RemoveBadgeUseCase> { RemoveBadgeUseCaseImpl(get()) }
        single<GetBadgesByTypeUseCase> { GetBadgesByTypeUseCaseImpl(get()) }
        single<StoreOCRUseCase> { StoreOCRUseCaseImpl(get()) }
        single<GetOCRUseCase> { GetOCRUseCaseImpl(get()) }
    }
}
