package com.android.ilovepdf.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.android.common.blocks.block_response.Block
import com.android.data.FileStore
import com.android.data.datasource.CacheManager
import com.android.data.utils.BlocksDeserializer
import com.android.domain.PathsProvider
import com.android.domain.ProcessBadgeManager
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.CreateFolderUseCase
import com.android.domain.usecases.CreateFolderWithSelectionUseCase
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.DuplicateFilesUseCase
import com.android.domain.usecases.GetBannerWithImageUseCase
import com.android.domain.usecases.GetBannersUseCase
import com.android.domain.usecases.GetEnabledSocialLoginUseCase
import com.android.domain.usecases.GetFilesForSelectionUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.GetFirstTimeUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetPromoToShowUseCase
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.LogInUseCase
import com.android.domain.usecases.LogOutUseCase
import com.android.domain.usecases.MoveSelectionUseCase
import com.android.domain.usecases.QueryFilesUseCase
import com.android.domain.usecases.RemoveAppRateDialogUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.RemoveFirstTimeUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.ResetPasswordUseCase
import com.android.domain.usecases.SSOLoginUseCase
import com.android.domain.usecases.SetFolderColorUseCase
import com.android.domain.usecases.ShouldShowAppRateUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.domain.usecases.StoreAppStartedUseCase
import com.android.domain.usecases.UnzipUseCase
import com.android.domain.usecases.ZipSelectionUseCase
import com.android.domain.usecases.bin.DeleteBinFileUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.ilovepdf.analytics.AnalyticsManager
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.deep_linking.DeepLinkResolver
import com.android.ilovepdf.device.SessionLifecycleObserver
import com.android.ilovepdf.logger.CreateLoggerConfigManager
import com.android.ilovepdf.logger.LoggerManager
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.mapper.DomainToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.FilesLandingDomainToModelMapper
import com.android.ilovepdf.presentation.mapper.FilesLandingDomainToModelMapperImpl
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.ToolManagerImpl
import com.android.ilovepdf.presentation.tools.ToolsDefaultParams
import com.android.ilovepdf.presentation.tools.ToolsDefaultParamsImpl
import com.android.ilovepdf.presentation.tools.local.LocalToolManager
import com.android.ilovepdf.presentation.tools.ocr.OCRToolManager
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FileSelectionViewModel
import com.android.ilovepdf.presentation.viewmodel.FileSelectionViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesLandingViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FilesQueryViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesQueryViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.presentation.viewmodel.LogInViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.MainViewModel
import com.android.ilovepdf.presentation.viewmodel.MainViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolsFragViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ToolsViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolsViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.split.SplitBySizeViewModel
import com.android.ilovepdf.presentation.viewmodel.split.SplitBySizeViewModelImpl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.EditorToolsViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.EditorToolsViewModelImpl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain.CleanupToolExecutionTempUseCase
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain.PrepareToolExecutionUseCase
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.preferences.UIPreferencesImpl
import com.android.ilovepdf.utils.BitmapDiskLruCache
import com.android.ilovepdf.utils.BitmapLruCache
import com.android.ilovepdf.utils.CacheManagerImpl
import com.android.ilovepdf.utils.ContextUtils
import com.android.ilovepdf.utils.ContextUtilsImpl
import com.android.ilovepdf.utils.DeviceStorageCategories
import com.android.ilovepdf.utils.DeviceStorageCategoriesImpl
import com.android.ilovepdf.utils.DiskLruImageCache
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.DocumentPreviewUtilImpl
import com.android.ilovepdf.utils.FacebookUserInformationProvider
import com.android.ilovepdf.utils.FacebookUserInformationProviderImpl
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.android.ilovepdf.utils.ImagePreviewUtilsImpl
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.ImageViewerUtilImpl
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.ImportUtilsImpl
import com.android.ilovepdf.utils.PasswordChecker
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.RootProvider
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.ScannerManagerImpl
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.SimpleDiskCache
import com.android.ilovepdf.utils.StoreToolsParamsInterface
import com.android.ilovepdf.utils.ToolProcessedToolProvider
import com.android.ilovepdf.utils.ToolsParamsDataStoreManager
import com.android.ilovepdf.utils.WelcomeFileManager
import com.android.ilovepdf.utils.getParamsDataStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import com.mobile.ilovepdfanalytics.AnalyticsTracker

import java.io.File

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val presentationModule = module {
    // Each of these three bindings builds its own RootProvider. PathsProvider, PdfSdkInitializer
    // and ToolProcessedToolProvider therefore resolve to three separate instances, and state held
    // in one is not seen through the others.
    single<PathsProvider> { RootProvider(get()) }
    single<PdfSdkInitializer> { RootProvider(get()) }
    single<ToolProcessedToolProvider> { RootProvider(get()) }
    single<DomainFileToModelMapper> { DomainFileToModelMapperImpl() }
    single<DomainToModelMapper> { DomainToModelMapperImpl() }
    single<ScannerManager> { ScannerManagerImpl(get()) }
    single<FilesLandingDomainToModelMapper> {
        FilesLandingDomainToModelMapperImpl()
    }
    factory<SessionLifecycleObserver> { SessionLifecycleObserver(get()) }
    // The number of get() calls must equal provideMainViewModel's 13 parameters. This uses single
    // rather than viewModel, so one MainViewModel lives as long as the Koin container and is never
    // cleared with a ViewModelStore.
    single { provideMainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // This is a factory, so every injection site gets a new CreateLoggerConfigManager.
    factory { provideLoggerManager(get(), get()) }
    
    single<FileStore> {
        FileStore(androidContext())
    }
    // Koin scopes viewModel instances to the ViewModelStoreOwner they are resolved against.
    // Callers share this instance only when they use the same owner.
    viewModel {
        provideFilesSharedViewModel()
    }
    // As with FilesSharedViewModel, sharing needs every caller to resolve it against the same
    // ViewModelStoreOwner.
    viewModel {
        provideFileSelectionSharedViewModel()
    }
    single<WelcomeFileManager> {
        WelcomeFileManager(androidContext())
    }
    viewModel {
        // One get() per parameter of provideFilesViewModel, 25 in all. Each is resolved by the
        // declared parameter type, so adding or removing a parameter needs a matching get() here.
        provideFilesViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { provideDomainFileToModelMapper() }
    // The OkHttpClient is resolved from the container and must be bound in another module started
    // alongside this one.
    single<ImportUtils> { provideImportUtils(get(), get(), get(), get()) }

    viewModel {
        provideFileSelectionViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        provideQueryFilesViewModel(get(), get())
    }

    viewModel {
        provideToolsFragViewModel(
            get()
        )
    }

    viewModel {
        provideFilesLandingViewModel(
            get(), get(), get(), get(), get()
        )
    }

    single {
        provideSessionLifecycleObserver(get())
    }

    viewModel {
        provideToolExecutionViewModel(
            get(), get(), get(), get()
        )
    }

    // createdAtStart builds the cache when Koin starts. The memory cache then already exists when
    // the first preview is requested.
    single(createdAtStart = true) {
        provideBitmapMemoryCache()
    }
    single(createdAtStart = true) {
        // This is created eagerly, so the preview cache directory is opened during Koin startup.
        // The disk LRU binding below needs it through get().
        provideImageDiskCache(get())
    }
    single(createdAtStart = true) {
        provideDiskLruCache(get())
    }
    // The memory and disk caches resolved here are the same singletons given to ImagePreviewUtil
    // and ImageViewerUtil. A bitmap cached by one is visible to the others.
    single<DocumentPreviewUtil> {
        provideDocumentPreviewUtil(get(), get(), get(), get())
    }
    single<SimpleDiskCache> {
        provideSimpleDiskCache(get())
    }
    single<CacheManager> {
        provideCacheManager(get())
    }

    single<ImagePreviewUtil> {
        provideImagePreviewUtils(get(), get(), get())
    }


    single<ImageViewerUtil> {
        provideImageViewerUtil(get(), get())
    }

    // ToolManager
    single<ToolManager> {
        // Koin resolves each get() lazily when ToolManager is first requested. The declaration
        // order of ToolsDefaultParams and StoreToolsParamsInterface below therefore does not
        // matter.
        provideToolManager(get(), get(), get(), get(), get(), get())
    }
    // DataStore allows only one active instance per file, and two instances on the same file fail
    // at runtime. Keeping this a single satisfies that rule. createdAtStart opens it when Koin
    // starts, not on the first tool use.
    single(createdAtStart = true) {
        provideParamsDataStore(get())
    }
    single<StoreToolsParamsInterface> {
        provideStoreToolsParamsInterface(get())
    }
    // ToolsDefaultParams depends on StoreToolsParamsInterface, which depends on the params
    // DataStore. All three are singles, so they share one stored state.
    single<ToolsDefaultParams> {
        provideToolsDefaultParams(get())
    }
    // ToolsViewModel
    viewModel {
        provideToolViewModel(get(), get(), get())
    }
    // SplitBySize
    viewModel {
        provideSplitBySizeViewModel()
    }

    viewModel {
        // Seven get() calls, one for each provideLoginViewModel parameter, resolved by type.
        provideLoginViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        // One get() per provideSettingsViewModel parameter, five in all, each matched by type.
        provideSettingsViewModel(get(),get(), get(),get(),get())
    }

    single<FacebookUserInformationProvider> {
        provideFacebookUserInformationProvider(androidContext())
    }

    // This is a single, not a viewModel, so one EditorToolsViewModel is shared by every caller for
    // the container's lifetime. Its Context is the one Koin was started with.
    single {
        provideEditorToolsViewModel(get(), get(), get())
    }
    single<ContextUtils> {
        provideContextUtils(get())
    }
    single<UIPreferences> {
        provideUIPreferences(get())
    }
    single<DeviceStorageCategories> {
        provideDeviceStorageCategories(get())
    }
}

private fun provideEditorToolsViewModel(
    prepareToolExecutionUseCase: PrepareToolExecutionUseCase,
    cleanupToolExecutionTempUseCase: CleanupToolExecutionTempUseCase,
    context: Context
): EditorToolsViewModel {
    return EditorToolsViewModelImpl(prepareToolExecutionUseCase, cleanupToolExecutionTempUseCase, context)
}

private fun provideMainViewModel(
    getUserUseCase: GetUserUseCase,
    analyticsManager: AnalyticsManager,
    getFirstTimeUseCase: GetFirstTimeUseCase,
    removeFirstTimeUseCase: RemoveFirstTimeUseCase,
    welcomeFileManager: WelcomeFileManager,
    shouldShowAppRateUseCase: ShouldShowAppRateUseCase,
    removeAppRateDialogUseCase: RemoveAppRateDialogUseCase,
    appStartedUseCase: StoreAppStartedUseCase,
    getBannerWithImageUseCase: GetBannersUseCase,
    getPromoToShowUseCase: GetPromoToShowUseCase,
    settingsManager: SettingsManager,
    uiPreferences: UIPreferences,
    deepLinkResolver: DeepLinkResolver
): MainViewModel {
    return MainViewModelImpl(
        getUserUseCase,
        analyticsManager,
        getFirstTimeUseCase,
        removeFirstTimeUseCase,
        welcomeFileManager,
        shouldShowAppRateUseCase,
        removeAppRateDialogUseCase,
        appStartedUseCase,
        getBannerWithImageUseCase,
        getPromoToShowUseCase,
        settingsManager,
        DomainToModelMapperImpl(),
        uiPreferences,
        deepLinkResolver
    )
}

private fun provideLoggerManager(
    getUserUseCase: GetUserUseCase,
    settingsManager: SettingsManager
): LoggerManager {
    return CreateLoggerConfigManager(getUserUseCase, settingsManager)
}

private fun provideFilesSharedViewModel(): FilesSharedViewModel {
    return FilesSharedViewModelImpl()
}

private fun provideFileSelectionSharedViewModel(): FileSelectionSharedViewModel {
    return FileSelectionSharedViewModelImpl()
}

private fun provideFilesViewModel(
    getFilesUseCase: GetFilesUseCase,
    getFileToOpenUseCase: GetFileToOpenUseCase,
    createFolderUseCase: CreateFolderUseCase,
    renameFileUseCase: RenameFileUseCase,
    deleteFilesUseCase: DeleteFilesUseCase,
    deleteBinFileUseCase: DeleteBinFileUseCase,
    duplicateFilesUseCase: DuplicateFilesUseCase,
    createFolderWithSelectionUseCase: CreateFolderWithSelectionUseCase,
    zipSelectionUseCase: ZipSelectionUseCase,
    unzipUseCase: UnzipUseCase,
    copySelectionUseCase: CopySelectionUseCase,
    moveSelectionUseCase: MoveSelectionUseCase,
    moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    setFolderColorUseCase: SetFolderColorUseCase,
    addFavoriteUseCase: AddFavoriteUseCase,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    mapper: DomainFileToModelMapper,
    importUtils: ImportUtils,
    documentPreviewUtil: DocumentPreviewUtil,
    pathsProvider: PathsProvider,
    tracker: AnalyticsTracker,
    settingsManager: SettingsManager,
    fileManagerComunnicator: FileManagerCommunicator,
    processBadgeManager: ProcessBadgeManager,
    passwordChecker: PasswordChecker
): FilesViewModel {
    // Positional arguments here follow FilesViewModelImpl's constructor, not this function's
    // parameter list: getFileToOpenUseCase comes before getFilesUseCase, and deleteBinFileUseCase
    // comes after moveSelectionUseCase. Many of these share no type, but the two use cases swapped
    // at the top would fail to compile if misplaced. Check any reorder against the constructor.
    return FilesViewModelImpl(
        getFileToOpenUseCase,
        getFilesUseCase,
        createFolderUseCase,
        renameFileUseCase,
        deleteFilesUseCase,
        duplicateFilesUseCase,
        createFolderWithSelectionUseCase,
        zipSelectionUseCase,
        unzipUseCase,
        copySelectionUseCase,
        moveSelectionUseCase,
        deleteBinFileUseCase,
        moveSelectionToBinUseCase,
        setFolderColorUseCase,
        addFavoriteUseCase,
        removeFavoriteUseCase,
        mapper,
        importUtils,
        documentPreviewUtil,
        pathsProvider,
        tracker,
        settingsManager,
        fileManagerComunnicator,
        processBadgeManager,
        passwordChecker
    )
}

private fun provideDomainFileToModelMapper(): DomainFileToModelMapper {
    return DomainFileToModelMapperImpl()
}

private fun provideImportUtils(
    context: Context,
    fileStore: FileStore,
    okHttpClient: OkHttpClient,
    pdfSdkInitializer: PdfSdkInitializer
): ImportUtils {
    return ImportUtilsImpl(context, fileStore, okHttpClient, pdfSdkInitializer)
}

private fun provideFileSelectionViewModel(
    getFilesUseCase: GetFilesForSelectionUseCase,
    rootProvider: RootProvider,
    moduleUtils: ModuleUtils,
    mapper: DomainFileToModelMapper
): FileSelectionViewModel {
    return FileSelectionViewModelImpl(getFilesUseCase, rootProvider, moduleUtils, mapper)
}

private fun provideQueryFilesViewModel(
    queryFilesUseCase: QueryFilesUseCase,
    mapper: DomainFileToModelMapper
): FilesQueryViewModel {
    return FilesQueryViewModelImpl(queryFilesUseCase, mapper)
}

private fun provideToolsFragViewModel(getBannerWithImageUseCase: GetBannerWithImageUseCase): ToolsViewModel {
    // This gets its own DomainToModelMapperImpl rather than the registered single.
    return ToolsFragViewModelImpl(getBannerWithImageUseCase, DomainToModelMapperImpl())
}

private fun provideFilesLandingViewModel(
    getFilesLandingUseCase: GetFilesLandingUseCase,
    moduleUtils: ModuleUtils,
    analyticsSender: AnalyticsSender,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    tracker: AnalyticsTracker
): FilesLandingViewModel {
    return FilesLandingViewModelImpl(
        getFilesLandingUseCase,
        FilesLandingDomainToModelMapperImpl(),
        moduleUtils,
        analyticsSender,
        getIsPremiumUseCase,
        tracker
    )
}

private fun provideSessionLifecycleObserver(tracker: AnalyticsTracker): SessionLifecycleObserver {
    return SessionLifecycleObserver(tracker)
}

private fun provideToolExecutionViewModel(
    getToolsLimitsUseCase: GetToolsLimitsUseCase,
    getToolUsesLimitUseCase: GetToolUsesLimitUseCase,
    processBadgeManager: ProcessBadgeManager,
    processedToolProvider: ToolProcessedToolProvider
): ToolExecutionViewModel {
    return ToolExecutionViewModelImpl(
        getToolsLimitsUseCase,
        getToolUsesLimitUseCase,
        processBadgeManager,
        processedToolProvider
    )
}

private fun provideDocumentPreviewUtil(
    context: Context,
    bitmapLruCache: BitmapLruCache,
    diskLruCache: BitmapDiskLruCache,
    pdfSdkInitializer: PdfSdkInitializer
): DocumentPreviewUtil {
    return DocumentPreviewUtilImpl(context, bitmapLruCache, diskLruCache, pdfSdkInitializer)
}

private fun provideBitmapMemoryCache(): BitmapLruCache {
    return BitmapLruCache()
}

/**
 * This wraps the DiskLruImageCache single. Both preview utilities therefore write to the same
 * "docs_preview_cache" store.
 */
private fun provideDiskLruCache(diskCache: DiskLruImageCache): BitmapDiskLruCache {
    return BitmapDiskLruCache(diskCache)
}

// 10 MB disk cache for document previews
private fun provideImageDiskCache(context: Context): DiskLruImageCache {
    // 10485760 bytes = 10 × 1024 × 1024.
    return DiskLruImageCache(context, "docs_preview_cache", 10485760)
}

// 10 MB general-purpose disk cache inside the app cache directory
private fun provideSimpleDiskCache(context: Context): SimpleDiskCache {
    // The directory is cacheDir/i_love_pdf_cache. Because it is under the app cache directory, the
    // system may clear it and its contents must be rebuildable.
    val s = context.cacheDir.path + File.separator + "i_love_pdf_cache"
    return SimpleDiskCache.open(File(s), 1, 10485760L)
}

private fun provideCacheManager(cache: SimpleDiskCache): CacheManager {
    // Block values read back from the disk cache go through BlocksDeserializer rather than Gson's
    // reflective default. Without this adapter, cached Block data would not deserialize the same
    // way.
    val gson: Gson = GsonBuilder().registerTypeAdapter(Block::class.java, BlocksDeserializer()).create()
    return CacheManagerImpl(cache, gson)
}

private fun provideImagePreviewUtils(
    bitmapLruCache: BitmapLruCache,
    diskLruCache: BitmapDiskLruCache,
    context: Context
): ImagePreviewUtil {
    return ImagePreviewUtilsImpl(bitmapLruCache, diskLruCache, context)
}

private fun provideImageViewerUtil(
    bitmapLruCache: BitmapLruCache,
    diskLruCache: BitmapDiskLruCache
): ImageViewerUtil {
    return ImageViewerUtilImpl(bitmapLruCache, diskLruCache)
}

private fun provideToolManager(
    iLovePdfSDK: ILovePdfSDK,
    localToolManager: LocalToolManager,
    ocrToolManager: OCRToolManager,
    storeToolsParamsInterface: StoreToolsParamsInterface,
    toolsDefaultParams: ToolsDefaultParams,
    pdfSdkInitializer: PdfSdkInitializer
): ToolManager {
    return ToolManagerImpl(
        iLovePdfSDK,
        localToolManager,
        ocrToolManager,
        storeToolsParamsInterface,
        toolsDefaultParams,
        pdfSdkInitializer
    )
}

private fun provideParamsDataStore(context: Context): DataStore<Preferences> {
    return getParamsDataStore(context)
}

private fun provideStoreToolsParamsInterface(dataStore: DataStore<Preferences>): StoreToolsParamsInterface {
    return ToolsParamsDataStoreManager(dataStore)
}

private fun provideToolsDefaultParams(storeToolsParamsInterface: StoreToolsParamsInterface): ToolsDefaultParams {
    return ToolsDefaultParamsImpl(storeToolsParamsInterface)
}

private fun provideToolViewModel(
    toolManager: ToolManager,
    tracker: AnalyticsTracker,
    getUserUseCase: GetUserUseCase
): ToolViewModel {
    // Each ToolsViewModelImpl gets a fresh DomainToModelMapperImpl rather than the module's
    // single.
    return ToolsViewModelImpl(toolManager, tracker, getUserUseCase, DomainToModelMapperImpl())
}

private fun provideSplitBySizeViewModel(): SplitBySizeViewModel {
    return SplitBySizeViewModelImpl()
}

private fun provideLoginViewModel(
    signUpUseCase: SignUpUseCase,
    logInUseCase: LogInUseCase,
    getUserUseCase: GetUserUseCase,
    getEnabledSocialLoginUseCase: GetEnabledSocialLoginUseCase,
    ssoLoginUseCase: SSOLoginUseCase,
    resetPasswordUseCase: ResetPasswordUseCase,
    analyticsTracker: AnalyticsTracker
): LogInViewModel {
    return LogInViewModelImpl(
        signUpUseCase,
        logInUseCase,
        getUserUseCase,
        getEnabledSocialLoginUseCase,
        ssoLoginUseCase,
        resetPasswordUseCase,
        analyticsTracker
    )
}

private fun provideSettingsViewModel(
    getUserUseCase: GetUserUseCase,
    logOutUseCase: LogOutUseCase,
    settingsManager: SettingsManager,
    tracker: AnalyticsTracker,
    uiPreferences: UIPreferences
): SettingsViewModel {
    // The argument order differs from this function's parameters. uiPreferences comes before the
    // mapper, and tracker comes last. Match SettingsViewModelImpl's constructor when editing.
    return SettingsViewModelImpl(
        getUserUseCase,
        logOutUseCase,
        settingsManager,
        uiPreferences,
        DomainToModelMapperImpl(),
        tracker
    )
}

private fun provideFacebookUserInformationProvider(context: Context): FacebookUserInformationProvider {
    return FacebookUserInformationProviderImpl(context)
}

private fun provideContextUtils(context: Context): ContextUtils {
    return ContextUtilsImpl(context)
}

private fun provideUIPreferences(context: Context): UIPreferences {
    return UIPreferencesImpl(context)
}

private fun provideDeviceStorageCategories(context: Context): DeviceStorageCategories {
    return DeviceStorageCategoriesImpl(context)
}

private fun provideScannerManager(context: Context): ScannerManager {
    return ScannerManagerImpl(context)
}
