package com.android.ilovepdf.di

import android.content.Context
import com.android.data.utils.FileNameUtil
import com.android.domain.AgentProvider
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.LocalCloudManager
import com.android.domain.PathsProvider
import com.android.domain.PromosProvider
import com.android.domain.SessionManager
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.CloseBannerUseCase
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.domain.usecases.GetFirstTimeUseCase
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.RemoveCompanionScanGuideDialogUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.ResetBannersUseCase
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCase
import com.android.domain.usecases.ShouldShowPdfCreationFeedback
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppPromoByIdUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.domain.usecases.landing.GetHomeUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.ilovepdf.agents.AgentsProviderImpl
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.banner.BannerManagerImpl
import com.android.ilovepdf.banner.BannerProviderImpl
import com.android.ilovepdf.cloud.LocalCloudManagerImpl
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.crash_handler.UnhandlerCrashActivityViewModel
import com.android.ilovepdf.crash_handler.UnhandlerCrashActivityViewModelImpl
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.presentation.mapper.BinFileToFileModelMapperImpl
import com.android.ilovepdf.presentation.mapper.BlockMapper
import com.android.ilovepdf.presentation.mapper.CloudFileToFileModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainBinToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainCloudToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.HomeDomainToModelMapper
import com.android.ilovepdf.presentation.mapper.HomeDomainToModelMapperImpl
import com.android.ilovepdf.presentation.tools.local.LocalToolManager
import com.android.ilovepdf.presentation.utils.CreatePDFParamsUtils
import com.android.ilovepdf.presentation.utils.CreatePDFParamsUtilsImpl
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.ScannerUtils
import com.android.ilovepdf.presentation.utils.ScannerUtilsImpl
import com.android.ilovepdf.presentation.viewmodel.DebugViewModel
import com.android.ilovepdf.presentation.viewmodel.DebugViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.PromoViewModel
import com.android.ilovepdf.presentation.viewmodel.PromoViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ReadExternalPDFViewModel
import com.android.ilovepdf.presentation.viewmodel.ReadExternalPDFViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ResizeImageViewModel
import com.android.ilovepdf.presentation.viewmodel.ResizeImageViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.SplashScreenViewModel
import com.android.ilovepdf.presentation.viewmodel.SplashScreenViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModel
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudAccountViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudAccountViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudPickerForToolViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudPickerForToolViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.DownloadCloudFilesViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.DownloadCloudFilesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.DriveSignInViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.DriveSignInViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.StorageCapacityViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.StorageCapacityViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.create_pdf.CreatePdfViewModel
import com.android.ilovepdf.presentation.viewmodel.create_pdf.CreatePdfViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.home.HomeSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.home.HomeSharedViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.home.HomeViewModel
import com.android.ilovepdf.presentation.viewmodel.home.HomeViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionFiltersViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionFiltersViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionPageEnhancementViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionPageEnhancementViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerCameraViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerCameraViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerDetectBorderViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerDetectBorderViewModelImpl
import com.android.ilovepdf.promos.PromoProviderImpl
import com.android.ilovepdf.promos.PromoUIBuilder
import com.android.ilovepdf.promos.PromoUIBuilderImpl
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.CloudImageLoaderImpl
import com.android.ilovepdf.utils.DynamicLinkManager
import com.android.ilovepdf.utils.DynamicLinkManagerImpl
import com.android.ilovepdf.utils.ExternalApiInitializer
import com.android.ilovepdf.utils.ImageSizeManager
import com.android.ilovepdf.utils.ImageSizeManagerImpl
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.InstallAppReferrerManager
import com.android.ilovepdf.utils.PDFTemplatesDirectoryManager
import com.android.ilovepdf.utils.PDFTemplatesDirectoryManagerImpl
import com.android.ilovepdf.utils.PasswordChecker
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PathsProviderImpl
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.SettingsManager
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.solsatro.dropboxsdk.DropboxILovePDFSingleton
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import com.mobile.ilovepdfanalytics.AnalyticsTracker

// Provider functions that build view models, mappers, managers and related
// presentation objects for dependency injection.

private fun provideDebugViewModel(
    getUserUseCase: GetUserUseCase,
    settingsManager: SettingsManager,
    resetBannersUseCase: ResetBannersUseCase,
    moduleUtils: ModuleUtils
): DebugViewModel {
    // The debug view model gets its own DomainToModelMapperImpl built in place rather than an
    // injected mapper. Swapping the mapper therefore means editing this function, not the graph.
    return DebugViewModelImpl(
        getUserUseCase,
        settingsManager,
        resetBannersUseCase,
        moduleUtils,
        DomainToModelMapperImpl()
    )
}

/**
 * The splash view model receives functions rather than instances. Obtaining each dependency is
 * deferred until the view model invokes its function, so nothing here is built while the splash
 * view model itself is being constructed.
 */
private fun provideSplashScreenViewModel(
    experimentManager: () -> ExperimentManager,
    getToolLimits: () -> GetToolsLimitsUseCase,
    getToolUsesLimitUseCase: () -> GetToolUsesLimitUseCase,
    getFilesLandingUseCase: () -> GetFilesLandingUseCase,
    shouldMakeScannerMigration: () -> ShouldMakeScannerMigration,
    makeScannerMigration: () -> MakeScannerMigrationUseCase,
    settingsManager: () -> SettingsManager,
    moduleUtils: () -> ModuleUtils,
    getUserUseCase: () -> GetUserUseCase,
    externalApiInitializer: () -> ExternalApiInitializer,
    dynamicLinkManager: () -> DynamicLinkManager
): SplashScreenViewModel {
    // Each function is forwarded unchanged, in the order the constructor declares.
    return SplashScreenViewModelImpl(
        experimentManager,
        getToolLimits,
        getToolUsesLimitUseCase,
        getFilesLandingUseCase,
        shouldMakeScannerMigration,
        makeScannerMigration,
        settingsManager,
        moduleUtils,
        getUserUseCase,
        externalApiInitializer,
        dynamicLinkManager
    )
}

private fun provideUnhandlerCrashActivityViewModel(
    getUserUseCase: GetUserUseCase,
    settingsManager: SettingsManager
): UnhandlerCrashActivityViewModel {
    // The crash screen view model needs only the user use case and the settings manager.
    return UnhandlerCrashActivityViewModelImpl(
        getUserUseCase,
        settingsManager
    )
}

private fun provideBannerProvider(
    experimentManager: ExperimentManager,
    remoteConfigManager: RemoteConfigManager
): BannerProvider {
    // Banners draw on both the experiment manager and remote config.
    return BannerProviderImpl(
        experimentManager,
        remoteConfigManager
    )
}

private fun provideResizeImageViewModel(imageSizeManager: ImageSizeManager): ResizeImageViewModel {
    // The resize view model depends only on the image size manager.
    return ResizeImageViewModelImpl(
        imageSizeManager
    )
}

private fun provideImageSizeManager(context: Context): ImageSizeManager {
    // The image size manager is built directly on the context.
    return ImageSizeManagerImpl(context)
}

private fun provideBannerManager(context: Context): BannerManager {
    // The banner manager is built directly on the context.
    return BannerManagerImpl(context)
}

private fun provideCompanionScannerCameraViewModel(
    scannerManager: ScannerManager,
    scannerUtils: ScannerUtils,
    shouldShowCompanionScanGuideUseCase: ShouldShowCompanionScanGuideUseCase,
    removeCompanionScanGuideDialogUseCase: RemoveCompanionScanGuideDialogUseCase
): CompanionScannerCameraViewModel {
    // The camera view model needs the scan guide use cases in addition to the scanner manager and
    // scanner utilities.
    return CompanionScannerCameraViewModelImpl(
        scannerManager,
        scannerUtils,
        shouldShowCompanionScanGuideUseCase,
        removeCompanionScanGuideDialogUseCase
    )
}

private fun provideScannerUtils(context: Context): ScannerUtils {
    // The scanner utilities are built directly on the context.
    return ScannerUtilsImpl(context)
}

private fun provideCompanionScannerDetectBorderViewModel(
    scannerManager: ScannerManager,
    scannerUtils: ScannerUtils
): CompanionScannerDetectBorderViewModel {
    // Border detection uses the scanner manager together with the scanner utilities.
    return CompanionScannerDetectBorderViewModelImpl(
        scannerManager,
        scannerUtils
    )
}

private fun provideCompanionPageEnhancementViewModel(scannerManager: ScannerManager): CompanionPageEnhancementViewModel {
    // Page enhancement works through the scanner manager alone.
    return CompanionPageEnhancementViewModelImpl(scannerManager)
}

private fun provideCompanionFilterViewModel(scannerManager: ScannerManager): CompanionFiltersViewModel {
    // Filters work through the scanner manager alone.
    return CompanionFiltersViewModelImpl(scannerManager)
}

private fun providePromoProvider(remoteConfigManager: RemoteConfigManager): PromosProvider {
    // Promos are read from remote config only.
    return PromoProviderImpl(
        remoteConfigManager
    )
}

private fun providePromoViewModel(
    startBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    getInAppPromoByIdUseCase: GetInAppPromoByIdUseCase,
    finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase
): PromoViewModel {
    // The promo view model receives the use cases for observing the billing connection, reading an
    // in-app promo by id, finishing the billing connection and observing subscription purchases,
    // plus a fresh domain mapper.
    return PromoViewModelImpl(
        startBillingConnectionUseCase,
        getInAppPromoByIdUseCase,
        finishBillingConnectionUseCase,
        observerProductPurchasesUseCase,
        DomainToModelMapperImpl()
    )
}

private fun providePromoUIBuilder(context: Context): PromoUIBuilder {
    // The promo UI builder is built directly on the context.
    return PromoUIBuilderImpl(context)
}

private fun provideDynamicLinkManager(
    context: Context,
    isFirstTimeUseCase: GetFirstTimeUseCase,
    referrerManager: InstallAppReferrerManager
): DynamicLinkManager {
    // The dynamic link manager receives the first-time use case and the install referrer manager
    // alongside the context.
    return DynamicLinkManagerImpl(
        context,
        isFirstTimeUseCase,
        referrerManager
    )
}

private fun provideCloudFilesViewModel(
    moduleUtils: ModuleUtils,
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    analyticsTracker: AnalyticsTracker
): CloudFilesViewModel {
    // Cloud file listings use two mappers. One maps domain cloud entries to models, the other maps
    // cloud files to file models, and each is created new for every view model.
    return CloudFilesViewModelImpl(
        DomainCloudToModelMapperImpl(),
        CloudFileToFileModelMapperImpl(),
        settingsManager,
        moduleUtils,
        analyticsSender,
        analyticsTracker
    )
}

private fun provideBinFilesViewModel(
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    analyticsTracker: AnalyticsTracker
): BinFilesViewModel {
    // The bin view model follows the same two-mapper pattern as the cloud files view model, with
    // bin-specific mapper implementations.
    return BinFilesViewModelImpl(
        DomainBinToModelMapperImpl(),
        BinFileToFileModelMapperImpl(),
        settingsManager,
        analyticsSender,
        analyticsTracker
    )
}

private fun provideCloudSharedViewModel(
    settingsManager: SettingsManager,
    analyticsTracker: AnalyticsTracker
): CloudFilesSharedViewModel {
    // The shared cloud view model holds settings and analytics tracking only.
    return CloudFilesSharedViewModelImpl(
        settingsManager,
        analyticsTracker
    )
}

private fun provideGoogleAccountCredential(context: Context): GoogleAccountCredential {
    // The credential is created with the full Google Drive scope and without any account. An
    // account name has to be selected on it before it can fetch an OAuth2 token.
    return GoogleAccountCredential.usingOAuth2(
        context,
        listOf("https://www.googleapis.com/auth/drive")
    )
}

private fun provideLocalCloudManager(context: Context): LocalCloudManager {
    // The local cloud manager is built directly on the context.
    return LocalCloudManagerImpl(context)
}

private fun provideDownloadCloudFileViewModel(
    context: Context,
    moduleUtils: ModuleUtils,
    sharePointSiteProvider: SharePointSiteProvider
): DownloadCloudFilesViewModel {
    // The download directory path is resolved here, once per view model, and handed over as a
    // plain value. The view model keeps using this path for its whole lifetime.
    val downloadCloudFilesDirectoryPath = PathUtils.getDownloadCloudFilesDirectoryPath(context)
    return DownloadCloudFilesViewModelImpl(
        moduleUtils,
        downloadCloudFilesDirectoryPath,
        sharePointSiteProvider
    )
}

private fun provideStorageCapacityViewModel(
    context: Context,
    moduleUtils: ModuleUtils
): StorageCapacityViewModel {
    // The storage capacity view model is built from the module utilities.
    return StorageCapacityViewModelImpl(
        moduleUtils
    )
}

private fun provideCloudAccountViewModel(moduleUtils: ModuleUtils): CloudAccountViewModel {
    // The cloud account view model receives a fresh cloud mapper plus the module utilities.
    return CloudAccountViewModelImpl(
        DomainCloudToModelMapperImpl(),
        moduleUtils
    )
}

private fun provideCloudImageLoader(
    sessionManager: SessionManager,
    dropboxManager: DropboxManager,
    msGraphApi: MSGraphHelpers
): CloudImageLoader {
    // Cloud thumbnails can come from the session, Dropbox or Microsoft Graph, so the loader
    // receives all three sources.
    return CloudImageLoaderImpl(
        sessionManager,
        dropboxManager,
        msGraphApi
    )
}

private fun provideDropboxManager(context: Context): DropboxManager {
    // init must run before getInstance so that the shared Dropbox instance is configured with this
    // context and app key. The returned manager is that singleton's instance, not a new object per
    // call.
    DropboxILovePDFSingleton.init(context, "YOUR_DROPBOX_APP_KEY")
    return DropboxILovePDFSingleton.getInstance()
}

private fun providePDFTemplatesDirectoryManager(
    context: Context,
    remoteConfigManager: RemoteConfigManager,
    getLocalUserUseCase: GetLocalUserUseCase
): PDFTemplatesDirectoryManager {
    // The templates directory manager depends on remote config and the local user in addition to
    // the context.
    return PDFTemplatesDirectoryManagerImpl(
        context,
        remoteConfigManager,
        getLocalUserUseCase
    )
}

private fun provideCreatePDFViewModel(
    pdfTemplatesDirectoryManager: PDFTemplatesDirectoryManager,
    createPDFParamsUtils: CreatePDFParamsUtils,
    localToolManager: LocalToolManager,
    shouldShowPdfCreationFeedback: ShouldShowPdfCreationFeedback
): CreatePdfViewModel {
    // The PDF creation view model combines template directories, parameter building, the local
    // tool manager and the feedback-prompt check.
    return CreatePdfViewModelImpl(
        pdfTemplatesDirectoryManager,
        createPDFParamsUtils,
        localToolManager,
        shouldShowPdfCreationFeedback
    )
}

private fun provideCreatePDFParamsUtils(context: Context, fileNameUtil: FileNameUtil): CreatePDFParamsUtils {
    // Building PDF creation parameters needs the context together with the file name utility.
    return CreatePDFParamsUtilsImpl(context, fileNameUtil)
}

private fun provideAgentsProvider(remoteConfigManager: RemoteConfigManager): AgentProvider {
    // Agents are read from remote config only.
    return AgentsProviderImpl(remoteConfigManager)
}

private fun provideCloudPickerForToolViewModel(): CloudPickerForToolViewModel {
    // The cloud picker gets only the two cloud mappers and no settings, module or analytics
    // dependencies.
    return CloudPickerForToolViewModelImpl(
        DomainCloudToModelMapperImpl(),
        CloudFileToFileModelMapperImpl()
    )
}

private fun provideReadExternalPDFViewModel(importUtils: ImportUtils): ReadExternalPDFViewModel {
    // Reading an external PDF is delegated to the import utilities.
    return ReadExternalPDFViewModelImpl(importUtils)
}

private fun provideHomeMapper(): HomeDomainToModelMapper {
    // The home mapper is composed from a file mapper and the general domain mapper. Both are
    // created fresh for each home mapper.
    return HomeDomainToModelMapperImpl(
        DomainFileToModelMapperImpl(),
        DomainToModelMapperImpl()
    )
}

private fun provideHomeViewModel(
    getHomeUseCase: GetHomeUseCase,
    getFileToOpenUseCase: GetFileToOpenUseCase,
    getFileByIdUseCase: GetFileByIdUseCase,
    addFavoriteUseCase: AddFavoriteUseCase,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    closeBannerUseCase: CloseBannerUseCase,
    mapper: BlockMapper,
    analyticsTracker: AnalyticsTracker,
    passwordChecker: PasswordChecker
): HomeViewModel {
    // Arguments are passed positionally, so their order must match the HomeViewModelImpl
    // constructor exactly.
    return HomeViewModelImpl(
        getHomeUseCase,
        getFileToOpenUseCase,
        getFileByIdUseCase,
        addFavoriteUseCase,
        removeFavoriteUseCase,
        closeBannerUseCase,
        mapper,
        analyticsTracker,
        passwordChecker
    )
}

private fun provideHomeSharedViewModel(): HomeSharedViewModel {
    // The shared home view model is built with no dependencies.
    return HomeSharedViewModelImpl()
}

private fun providePathsProvider(context: Context): PathsProvider {
    // The paths provider is built directly on the context.
    return PathsProviderImpl(context)
}

private fun provideDriveSignInViewModel(moduleUtils: ModuleUtils): DriveSignInViewModel {
    // Drive sign-in depends on the module utilities only.
    return DriveSignInViewModelImpl(
        moduleUtils
    )
}
