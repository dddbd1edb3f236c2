/*
 * Builds the Koin modules for the data layer. Each definition tells the container how to construct
 * a data source, repository, mapper or helper, and the private provide functions below call the
 * implementation constructors. Definitions resolve lazily by type plus optional qualifier, so a
 * repository's get() calls pull in its data sources, which in turn pull in stores, API services
 * and managers registered in the same container. Local and remote variants of one interface are
 * kept apart with the LOCAL and REMOTE string qualifiers, and per-cloud variants with CloudType
 * names or FileProviderQualifiers values. The companion module is built separately because it
 * needs a CoroutineScope from its caller.
 */
package com.android.data.di

import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.common.models.CloudType
import com.android.data.BinFileStore
import com.android.data.ContactFormProvider
import com.android.data.ExtraFilesManager
import com.android.data.FileItemInfoStore
import com.android.data.FileStore
import com.android.data.LocaleProvider
import com.android.data.ScannerStore
import com.android.data.ToolsStore
import com.android.data.api.CompanionService
import com.android.data.api.DeviceProvider
import com.android.data.api.HomeApiService
import com.android.data.api.NPSApiService
import com.android.data.api.NewsApiService
import com.android.data.api.SSOApiService
import com.android.data.api.SettingsApiService
import com.android.data.api.UserApiService
import com.android.data.datasource.CacheFilesDataSource
import com.android.data.datasource.CacheManager
import com.android.data.datasource.CloudAccountDataSource
import com.android.data.datasource.CloudFileDataSource
import com.android.data.datasource.CompanionDataSource
import com.android.data.datasource.FilesDataSource
import com.android.data.datasource.HomeDataSource
import com.android.data.datasource.NewsDataSource
import com.android.data.datasource.SSORemoteDataSource
import com.android.data.datasource.ScannerDataSource
import com.android.data.datasource.SettingsDataSource
import com.android.data.datasource.StoreManager
import com.android.data.datasource.ToolsDataSource
import com.android.data.datasource.UserDataSource
import com.android.data.datasource.local.CacheFilesDataSourceImpl
import com.android.data.datasource.local.FilesDataSourceImpl
import com.android.data.datasource.local.LocalHomeDataSource
import com.android.data.datasource.local.LocalNewsDataSource
import com.android.data.datasource.local.LocalScannerDataSource
import com.android.data.datasource.local.LocalSettingsDataSource
import com.android.data.datasource.local.LocalToolsDataSource
import com.android.data.datasource.local.LocalUserDataSource
import com.android.data.datasource.remote.CloudAccountsDataSourceImpl
import com.android.data.datasource.remote.CloudFileDataSourceImpl
import com.android.data.datasource.remote.RemoteCompanionDataSource
import com.android.data.datasource.remote.RemoteFilesDataSource
import com.android.data.datasource.remote.RemoteHomeDataSource
import com.android.data.datasource.remote.RemoteNewsDataSource
import com.android.data.datasource.remote.RemoteSettingsDataSource
import com.android.data.datasource.remote.RemoteUserDataSource
import com.android.data.datasource.remote.SSORemoteDataSourceImpl
import com.android.data.filemanager.CloudFileManager
import com.android.data.filemanager.FilesManager
import com.android.data.filemanager.FilesManagerImpl
import com.android.data.mapper.ApiToDataMapperImpl
import com.android.data.mapper.DataBinFileToDomainMapper
import com.android.data.mapper.DataBinFileToDomainMapperImpl
import com.android.data.mapper.DataFileToDomainMapper
import com.android.data.mapper.DataFileToDomainMapperImpl
import com.android.data.mapper.DataToApiMapperImpl
import com.android.data.mapper.DataToDomainMapperImpl
import com.android.data.mapper.DomainToDataMapperImpl
import com.android.data.mapper.SSOApiMapper
import com.android.data.repository.CloudAccountsRepositoryImpl
import com.android.data.repository.CloudFileRepositoryImpl
import com.android.data.repository.CompanionRepositoryImpl
import com.android.data.repository.FilesRepositoryImpl
import com.android.data.repository.HomeRepositoryImpl
import com.android.data.repository.NewsRepositoryImpl
import com.android.data.repository.SSORepositoryImpl
import com.android.data.repository.ScannerRepositoryImpl
import com.android.data.repository.SettingsRepositoryImpl
import com.android.data.repository.ToolsRepositoryImpl
import com.android.data.repository.UserRepositoryImpl
import com.android.data.user.CloudAccountManager
import com.android.data.utils.FileNameUtil
import com.android.data.utils.FileNameUtilImpl
import com.android.domain.CloudAccountsRepository
import com.android.domain.CloudFileRepository
import com.android.domain.CompanionRepository
import com.android.domain.FilesRepository
import com.android.domain.HomeRepository
import com.android.domain.NewsRepository
import com.android.domain.SSORepository
import com.android.domain.ScannerRepository
import com.android.domain.SettingsRepository
import com.android.domain.ToolsRepository
import com.android.domain.UserRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier strings used with named() for the Settings, User, Home and News data sources. Both the
 * registering definition and every lookup must use the same constant, or resolution fails.
 */
const val LOCAL = "local"
const val REMOTE = "remote"

fun getDataModule() = module {

    // Unqualified FilesDataSource, which plain get() requests such as the FilesRepository one
    // resolve to. It is a separate singleton from the one registered under
    // FileProviderQualifiers.LOCAL below, so the two hold distinct FilesDataSourceImpl instances
    // even though both use the same three dependencies.
    single<FilesDataSource> {
        provideFilesDataSource(
            get(),
            get(),
            get()
        )
    }

    // The six get() calls take their types from provideFilesRepository: the unqualified
    // FilesDataSource, the provider map defined further down, CacheFilesDataSource, FileStore and
    // the two file mappers. Koin keys definitions by class, so the Map type arguments play no part
    // in the lookup.
    single<FilesRepository> {
        provideFilesRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Mappers and the file name helper take no arguments. Registering them as single means every
    // consumer in this container shares one instance.
    single<DataFileToDomainMapper> {
        provideFilesMapper()
    }

    single<DataBinFileToDomainMapper> {
        provideBinFilesMapper()
    }

    single<SSOApiMapper> {
        provideSSOApiMapper()
    }

    single<FileNameUtil> {
        provideFileNameUtils()
    }
    // Arguments resolve, in order, to FileStore, BinFileStore, FileNameUtil and ExtraFilesManager.
    // Any of them not registered in the container makes creation fail on first use.
    single<FilesManager> {
        provideFilesManager(get(), get(), get(), get())
    }
    // The local home and local news data sources also resolve a CacheManager through get().
    single<CacheFilesDataSource> {
        provideCacheFilesDataSource(get())
    }

    // The repository's get() resolves the ScannerDataSource defined just below, which wraps a
    // ScannerStore.
    single<ScannerRepository> {
        provideScannerRepository(get())
    }

    single<ScannerDataSource> {
        provideLocalScannerDataSource(get())
    }

    // Resolves SSOApiService and the SSOApiMapper single above. The SSORepository definition wraps
    // this data source.
    single<SSORemoteDataSource> {
        provideSSORemoteDataSource(get(), get())
    }

    // Local and remote settings sources share the SettingsDataSource type, so each carries a
    // string qualifier. A plain get<SettingsDataSource>() would match neither, which is why the
    // repositories below name the qualifier explicitly.
    single<SettingsDataSource>(qualifier = named(LOCAL)) {
        provideLocalSettingsDataSource(get())
    }

    // The five get() calls fill SettingsApiService, ContactFormProvider, NPSApiService,
    // LocaleProvider and DeviceProvider, in the provider's parameter order.
    single<SettingsDataSource>(qualifier = named(REMOTE)) {
        provideRemoteSettingsDataSource(get(), get(), get(), get(), get())
    }

    single<UserDataSource>(qualifier = named(LOCAL)) {
        provideLocalUserDataSource(get())
    }

    single<UserDataSource>(qualifier = named(REMOTE)) {
        provideRemoteUserDataSource(get())
    }

    // Arguments are positional: remote settings, local settings, then local user. Swapping the two
    // settings qualifiers would still compile, since both have the same type, but it would hand
    // the repository the wrong source in each slot.
    single<SettingsRepository> {
        provideSettingsRepository(
            get<SettingsDataSource>(named(REMOTE)),
            get<SettingsDataSource>(named(LOCAL)),
            get<UserDataSource>(named(LOCAL))
        )
    }

    // Mirrors the settings repository, passing remote user, local user, then local settings. As a
    // result, each of the two repositories also reads the other's local source.
    single<UserRepository> {
        provideUserRepository(
            get<UserDataSource>(named(REMOTE)),
            get<UserDataSource>(named(LOCAL)),
            get<SettingsDataSource>(named(LOCAL))
        )
    }

    // factory builds a new CloudFileRepository on every injection. Its CloudFileDataSource is
    // requested without a qualifier.
    factory<CloudFileRepository> {
        provideCloudFileRepository(get())
    }

    // This unqualified factory is a separate definition from the four named
    // CloudAccountsRepository singles below. It asks for an unqualified CloudAccountDataSource,
    // whereas those ask for a per-cloud one.
    factory<CloudAccountsRepository> {
        provideCloudAccountsRepository(get())
    }

    single<SSORepository> {
        provideSSORepositoryImpl(get())
    }

    // The qualifier is the enum constant's name, e.g. named("Drive") for CloudType.Drive. The
    // inner get(named(...)) takes its type from provideCloudAccountsRepository, so it resolves the
    // CloudAccountDataSource registered under the same name.
    single<CloudAccountsRepository>(named(CloudType.Drive.name)) {
        provideCloudAccountsRepository(get(named(CloudType.Drive.name)))
    }

    single<CloudAccountsRepository>(named(CloudType.Dropbox.name)) {
        provideCloudAccountsRepository(get(named(CloudType.Dropbox.name)))
    }

    single<CloudAccountsRepository>(named(CloudType.OneDrive.name)) {
        provideCloudAccountsRepository(get(named(CloudType.OneDrive.name)))
    }

    single<CloudAccountsRepository>(named(CloudType.SharePoint.name)) {
        provideCloudAccountsRepository(get(named(CloudType.SharePoint.name)))
    }

    // Each cloud's account data source is built from the CloudAccountManager registered under the
    // same CloudType name. This keeps the repository → data source → manager chain within one
    // cloud.
    single<CloudAccountDataSource>(named(CloudType.Drive.name)) {
        provideCloudAccountsDataSource(get(named(CloudType.Drive.name)))
    }

    single<CloudAccountDataSource>(named(CloudType.Dropbox.name)) {
        provideCloudAccountsDataSource(get(named(CloudType.Dropbox.name)))
    }

    single<CloudAccountDataSource>(named(CloudType.OneDrive.name)) {
        provideCloudAccountsDataSource(get(named(CloudType.OneDrive.name)))
    }

    single<CloudAccountDataSource>(named(CloudType.SharePoint.name)) {
        provideCloudAccountsDataSource(get(named(CloudType.SharePoint.name)))
    }

    // Home and news sources follow the LOCAL/REMOTE split. The local side needs only a
    // CacheManager; the remote side needs an API service plus locale and device providers.
    single<HomeDataSource>(qualifier = named(LOCAL)) {
        provideLocalHomeDataSource(get())
    }

    single<HomeDataSource>(qualifier = named(REMOTE)) {
        provideRemoteHomeDataSource(get(), get(), get())
    }

    // get(named(...)) infers HomeDataSource from provideHomeRepository's parameters. The order
    // here is local then remote, the reverse of the settings and user repositories, so each call
    // must follow its own provider's signature.
    single<HomeRepository> {
        provideHomeRepository(
            get(named(LOCAL)),
            get(named(REMOTE))
        )
    }

    single<NewsDataSource>(qualifier = named(LOCAL)) {
        provideLocalNewsDataSource(get())
    }

    single<NewsDataSource>(qualifier = named(REMOTE)) {
        provideRemoteNewsDataSource(get(), get(), get())
    }

    // Same local-then-remote order as the home repository.
    single<NewsRepository> {
        provideNewsRepository(
            get(named(LOCAL)),
            get(named(REMOTE))
        )
    }

    // The provider map puts this qualified source under FileProvider.LOCAL. It is independent of
    // the unqualified FilesDataSource at the top of the module.
    single<FilesDataSource>(
        qualifier = FileProviderQualifiers.LOCAL
    ) {
        provideFilesDataSource(
            get(),
            get(),
            get()
        )
    }

    // Cloud file sources use two qualifier schemes at once. The CloudFileManager is looked up by
    // named(CloudType name), while the CloudAccountSession and this definition itself use a
    // FileProviderQualifiers value.
    single<FilesDataSource>(
        qualifier = FileProviderQualifiers.DRIVE
    ) {
        // The explicit type argument is required because the result goes into a local val first,
        // so there is no parameter type from which to infer it.
        val fileManager = get<CloudFileManager>(
            named(CloudType.Drive.name)
        )

        // The remaining lookups resolve CloudAccountSession under the DRIVE qualifier, then
        // FileItemInfoStore and FileStore unqualified. The tag is the enum name, "Drive".
        provideRemoteFilesDataSource(
            fileManager,
            get(qualifier = FileProviderQualifiers.DRIVE),
            get(),
            get(),
            CloudType.Drive.name
        )
    }

    // Same shape as the Drive definition, with the manager name, session qualifier and tag all
    // switched to Dropbox. A new cloud needs all three changed consistently.
    single<FilesDataSource>(
        qualifier = FileProviderQualifiers.DROPBOX
    ) {
        val fileManager = get<CloudFileManager>(
            named(CloudType.Dropbox.name)
        )

        provideRemoteFilesDataSource(
            fileManager,
            get(qualifier = FileProviderQualifiers.DROPBOX),
            get(),
            get(),
            CloudType.Dropbox.name
        )
    }

    single<FilesDataSource>(
        qualifier = FileProviderQualifiers.ONE_DRIVE
    ) {
        val fileManager = get<CloudFileManager>(
            named(CloudType.OneDrive.name)
        )

        provideRemoteFilesDataSource(
            fileManager,
            get(qualifier = FileProviderQualifiers.ONE_DRIVE),
            get(),
            get(),
            CloudType.OneDrive.name
        )
    }

    single<FilesDataSource>(
        qualifier = FileProviderQualifiers.SHARE_POINT
    ) {
        val fileManager = get<CloudFileManager>(
            named(CloudType.SharePoint.name)
        )

        provideRemoteFilesDataSource(
            fileManager,
            get(qualifier = FileProviderQualifiers.SHARE_POINT),
            get(),
            get(),
            CloudType.SharePoint.name
        )
    }

    // Resolving this map creates all five file data sources, and through them each cloud's
    // CloudFileManager and CloudAccountSession, because every get() here runs when the map is
    // first requested. If any one cloud's definition is missing, the whole map fails to build.
    single<Map<FileProvider, FilesDataSource>> {
        val localFileDataSource = get<FilesDataSource>(
            qualifier = FileProviderQualifiers.LOCAL
        )

        val driveFileDataSource = get<FilesDataSource>(
            qualifier = FileProviderQualifiers.DRIVE
        )

        val dropboxFileDataSource = get<FilesDataSource>(
            qualifier = FileProviderQualifiers.DROPBOX
        )

        val oneDriveFileDataSource = get<FilesDataSource>(
            qualifier = FileProviderQualifiers.ONE_DRIVE
        )

        val sharePointFileDataSource = get<FilesDataSource>(
            qualifier = FileProviderQualifiers.SHARE_POINT
        )

        provideFilesDataSources(
            localFileDataSource,
            driveFileDataSource,
            dropboxFileDataSource,
            oneDriveFileDataSource,
            sharePointFileDataSource
        )
    }

    // The tools repository wraps the single local data source, which wraps a ToolsStore.
    single<ToolsDataSource> {
        provideLocalToolsDataSource(get())
    }

    single<ToolsRepository> {
        provideToolsRepository(get())
    }
}

/**
 * Each call returns a new module object that captures the given scope. The scope reaches the
 * companion data source when that single is first created.
 */
fun getCompanionDataModule(scope: CoroutineScope) = module {
    single<CompanionDataSource> {
        provideCompanionDataSource(scope, get())
    }

    single<CompanionRepository> {
        provideCompanionRepository(get())
    }
}

/**
 * Used by both the unqualified and the LOCAL-qualified FilesDataSource definitions. Each call
 * makes a new FilesDataSourceImpl.
 */
private fun provideFilesDataSource(
    filesManager: FilesManager,
    fileStore: FileStore,
    fileItemInfoStore: FileItemInfoStore
): FilesDataSource {
    return FilesDataSourceImpl(
        filesManager,
        fileStore,
        fileItemInfoStore
    )
}

private fun provideCacheFilesDataSource(
    cacheManager: CacheManager
): CacheFilesDataSource {
    return CacheFilesDataSourceImpl(cacheManager)
}

private fun provideLocalSettingsDataSource(
    storeManager: StoreManager
): SettingsDataSource {
    return LocalSettingsDataSource(storeManager)
}

private fun provideRemoteSettingsDataSource(
    apiService: SettingsApiService,
    contactFormProvider: ContactFormProvider,
    npsApiService: NPSApiService,
    localeProvider: LocaleProvider,
    deviceProvider: DeviceProvider,
): SettingsDataSource {
    // The parameters list contactFormProvider before npsApiService, but the constructor takes
    // npsApiService second, so this call is what binds each argument to its slot. A new
    // ApiToDataMapperImpl is created here rather than taken from the container.
    return RemoteSettingsDataSource(
        apiService,
        npsApiService,
        contactFormProvider,
        ApiToDataMapperImpl(),
        localeProvider,
        deviceProvider
    )
}

private fun provideLocalUserDataSource(
    storeManager: StoreManager
): UserDataSource {
    return LocalUserDataSource(storeManager)
}

private fun provideRemoteUserDataSource(
    userApiService: UserApiService
): UserDataSource {
    // Both mappers are new instances per data source, not container singletons.
    return RemoteUserDataSource(
        userApiService,
        ApiToDataMapperImpl(),
        DataToApiMapperImpl()
    )
}

private fun provideFilesRepository(
    dataSource: FilesDataSource,
    dataSources: Map<FileProvider, FilesDataSource>,
    cacheFilesDataSource: CacheFilesDataSource,
    fileStore: FileStore,
    mapper: DataFileToDomainMapper,
    mapperBinFiles: DataBinFileToDomainMapper
): FilesRepository {
    // The constructor order differs from the parameter list: the cache source comes second, the
    // provider map third, and fileStore last.
    return FilesRepositoryImpl(
        dataSource,
        cacheFilesDataSource,
        dataSources,
        mapper,
        mapperBinFiles,
        fileStore
    )
}

private fun provideSettingsRepository(
    remoteSettingsDataSource: SettingsDataSource,
    localSettingsDataSource: SettingsDataSource,
    localUserDataSource: UserDataSource
): SettingsRepository {
    // Both mapper directions are created here for this repository; only the three data sources
    // come from the container.
    return SettingsRepositoryImpl(
        remoteSettingsDataSource,
        localSettingsDataSource,
        localUserDataSource,
        DataToDomainMapperImpl(),
        DomainToDataMapperImpl()
    )
}

private fun provideUserRepository(
    remoteUserDataSource: UserDataSource,
    localUserDataSource: UserDataSource,
    localSettingsDataSource: SettingsDataSource
): UserRepository {
    return UserRepositoryImpl(
        remoteUserDataSource,
        localUserDataSource,
        localSettingsDataSource,
        DataToDomainMapperImpl(),
        DomainToDataMapperImpl()
    )
}

private fun provideFilesMapper(): DataFileToDomainMapper {
    return DataFileToDomainMapperImpl()
}

private fun provideBinFilesMapper(): DataBinFileToDomainMapper {
    return DataBinFileToDomainMapperImpl()
}

private fun provideSSOApiMapper(): SSOApiMapper {
    return SSOApiMapper()
}

private fun provideFileNameUtils(): FileNameUtil {
    return FileNameUtilImpl()
}

private fun provideFilesManager(
    fileStore: FileStore,
    binFileStore: BinFileStore,
    fileNameUtil: FileNameUtil,
    extraFilesManager: ExtraFilesManager
): FilesManager {
    return FilesManagerImpl(
        fileStore,
        binFileStore,
        fileNameUtil,
        extraFilesManager,
    )
}

private fun provideCompanionDataSource(
    scope: CoroutineScope,
    service: CompanionService
): CompanionDataSource {
    // Receives the scope passed to getCompanionDataModule, not one resolved from the container.
    return RemoteCompanionDataSource(
        scope,
        service
    )
}

private fun provideCompanionRepository(
    dataSource: CompanionDataSource
): CompanionRepository {
    return CompanionRepositoryImpl(
        dataSource
    )
}

/**
 * Public top-level function, unlike most providers in this file, so code outside this file can
 * call it.
 */
fun provideCloudFileDataSource(
    cloudFileManager: CloudFileManager
): CloudFileDataSource {
    return CloudFileDataSourceImpl(
        cloudFileManager
    )
}

private fun provideCloudFileRepository(
    dataSource: CloudFileDataSource
): CloudFileRepository {
    return CloudFileRepositoryImpl(
        dataSource
    )
}

/**
 * Called by each named CloudAccountDataSource definition. Like provideCloudFileDataSource, it is
 * public.
 */
fun provideCloudAccountsDataSource(
    cloudAccountManager: CloudAccountManager
): CloudAccountDataSource {
    return CloudAccountsDataSourceImpl(
        cloudAccountManager
    )
}

private fun provideSSORepositoryImpl(
    remoteDataSource: SSORemoteDataSource
): SSORepository {
    return SSORepositoryImpl(
        remoteDataSource
    )
}

/**
 * Shared by the unqualified factory and the four named singles. Each call builds a new
 * CloudAccountsRepositoryImpl.
 */
private fun provideCloudAccountsRepository(
    cloudAccountDataSource: CloudAccountDataSource
): CloudAccountsRepository {
    return CloudAccountsRepositoryImpl(cloudAccountDataSource)
}

private fun provideSSORemoteDataSource(
    ssoApiService: SSOApiService,
    mapper: SSOApiMapper
): SSORemoteDataSource {
    return SSORemoteDataSourceImpl(
        ssoApiService,
        mapper
    )
}

private fun provideLocalScannerDataSource(
    scannerStore: ScannerStore
): ScannerDataSource {
    return LocalScannerDataSource(
        scannerStore
    )
}

private fun provideScannerRepository(
    scannerDataSource: ScannerDataSource
): ScannerRepository {
    return ScannerRepositoryImpl(
        scannerDataSource
    )
}

private fun provideHomeRepository(
    localDataSource: HomeDataSource,
    remoteDataSource: HomeDataSource
): HomeRepository {
    return HomeRepositoryImpl(
        localDataSource,
        remoteDataSource
    )
}

private fun provideLocalHomeDataSource(
    cacheManager: CacheManager
): HomeDataSource {
    return LocalHomeDataSource(
        cacheManager
    )
}

private fun provideRemoteHomeDataSource(
    homeApiService: HomeApiService,
    localeProvider: LocaleProvider,
    deviceProvider: DeviceProvider
): HomeDataSource {
    return RemoteHomeDataSource(
        homeApiService,
        localeProvider,
        deviceProvider
    )
}

private fun provideLocalNewsDataSource(
    cacheManager: CacheManager
): NewsDataSource {
    return LocalNewsDataSource(
        cacheManager
    )
}

private fun provideRemoteNewsDataSource(
    newsApiService: NewsApiService,
    localeProvider: LocaleProvider,
    deviceProvider: DeviceProvider
): NewsDataSource {
    return RemoteNewsDataSource(
        newsApiService,
        localeProvider,
        deviceProvider
    )
}

private fun provideNewsRepository(
    localDataSource: NewsDataSource,
    remoteDataSource: NewsDataSource
): NewsRepository {
    return NewsRepositoryImpl(
        localDataSource,
        remoteDataSource
    )
}

/**
 * Turns the five resolved sources into the lookup table that FilesRepositoryImpl receives.
 */
private fun provideFilesDataSources(
    localFileDataSource: FilesDataSource,
    driveFileDataSource: FilesDataSource,
    dropboxFileDataSource: FilesDataSource,
    oneDriveFileDataSource: FilesDataSource,
    sharePointFileDataSource: FilesDataSource,
): Map<FileProvider, FilesDataSource> {
    // FileProvider.GOOGLE_DRIVE pairs with the DRIVE-qualified source. The keys are distinct, so
    // mapOf keeps all five entries. A FileProvider not listed here has no entry, and looking it up
    // returns null.
    return mapOf(
        FileProvider.LOCAL to localFileDataSource,
        FileProvider.GOOGLE_DRIVE to driveFileDataSource,
        FileProvider.DROPBOX to dropboxFileDataSource,
        FileProvider.ONE_DRIVE to oneDriveFileDataSource,
        FileProvider.SHARE_POINT to sharePointFileDataSource
    )
}

/**
 * This builder serves Google Drive, Dropbox, OneDrive and SharePoint. The tag is the
 * CloudType name of the target.
 */
private fun provideRemoteFilesDataSource(
    fileManager: CloudFileManager,
    cloudAccountSession: CloudAccountSession,
    fileItemInfoStore: FileItemInfoStore,
    fileStore: FileStore,
    tag: String
): FilesDataSource {
    // Every argument is forwarded unchanged; the four cloud definitions differ only in the
    // manager, session and tag they pass.
    return RemoteFilesDataSource(
        fileManager,
        cloudAccountSession,
        fileItemInfoStore,
        fileStore,
        tag
    )
}

private fun provideLocalToolsDataSource(
    store: ToolsStore
): ToolsDataSource {
    return LocalToolsDataSource(
        store
    )
}

/**
 * Receives the ToolsDataSource single, so every ToolsRepository built here shares one data source.
 */
private fun provideToolsRepository(
    dataSource: ToolsDataSource
): ToolsRepository {
    return ToolsRepositoryImpl(
        dataSource
    )
}
