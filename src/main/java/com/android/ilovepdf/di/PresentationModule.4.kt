package com.android.ilovepdf.di

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.android.data.utils.FileNameUtil
import com.android.domain.PathsProvider
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.ShowcaseProvider
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.DoNotShowShowcaseUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.GetShowcaseUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.StoreOCRUseCase
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.cloud.GetAllTypeLoggedAccountsUseCase
import com.android.domain.usecases.cloud.GetSharePointSitesUseCase
import com.android.domain.usecases.premium.GetPremiumCategoriesUseCase
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCase
import com.android.domain.usecases.scanner.DiscardScannerPageUseCase
import com.android.domain.usecases.scanner.GetDocumentWithPagesUseCase
import com.android.domain.usecases.scanner.GetScannerDocumentsUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentPageUseCase
import com.android.domain.usecases.scanner.RenameScannerDocumentUseCase
import com.android.domain.usecases.scanner.SavePagesOnDocumentUseCase
import com.android.domain.usecases.scanner.UpdatePagesOrderUseCase
import com.android.ilovepdf.cloud.RemoteCloudPremiumStrategyImpl
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.experiment.ExperimentManager
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.mapper.DomainShowcaseToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.ScannerToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.SharePointSiteToModelMapperImpl
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.ocr.ExtractTextTask
import com.android.ilovepdf.presentation.tools.ocr.ExtractTextTaskImpl
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTask
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTaskImpl
import com.android.ilovepdf.presentation.tools.ocr.OCRToolManager
import com.android.ilovepdf.presentation.tools.ocr.OCRToolManagerImpl
import com.android.ilovepdf.presentation.tools.ocr.PDFToImageForTextExtractionTask
import com.android.ilovepdf.presentation.tools.ocr.PDFToImageForTextExtractionTaskImpl
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider
import com.android.ilovepdf.presentation.utils.MSGraphUserProviderImpl
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import com.android.ilovepdf.presentation.utils.NewScannerUtilsImpl
import com.android.ilovepdf.presentation.utils.OcrManager
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.presentation.viewmodel.OCRPDFViewModel
import com.android.ilovepdf.presentation.viewmodel.OCRPDFViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.ShowcaseViewModel
import com.android.ilovepdf.presentation.viewmodel.ShowcaseViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudTypePickerViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudTypePickerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.DropboxSignInSignOutViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.DropboxSignInSignOutViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.MSGraphSignInViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.MSGraphSignInViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.NewSharePointSitesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.SharePointSitesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerBorderDetectorViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerBorderDetectorViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerCameraViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerCameraViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPageEnhancementViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPageEnhancementViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesProductsViewModel
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesProductsViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesViewModel
import com.android.ilovepdf.presentation.viewmodel.premium.PremiumCategoriesViewModelImpl
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.showcase.DefaultShowcasesProvider
import com.android.ilovepdf.showcase.DefaultShowcasesProviderImpl
import com.android.ilovepdf.showcase.ShowcaseProviderImpl
import com.android.ilovepdf.txtreader.TxtReaderContentLoader
import com.android.ilovepdf.txtreader.TxtReaderContentLoaderImpl
import com.android.ilovepdf.ui.fragment.tools.ocr_pdf.OcrPdfManager
import com.android.ilovepdf.ui.fragment.tools.ocr_pdf.OcrPdfManagerImpl
import com.android.ilovepdf.ui.utils.ActivityABTestingLauncher
import com.android.ilovepdf.ui.utils.ActivityABTestingLauncherImpl
import com.android.ilovepdf.utils.CloudActionsManager
import com.android.ilovepdf.utils.CloudActionsManagerImpl
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.NewScannerManagerImpl
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import java.io.File

/**
 * Every provider in this file is private, so it can only be called from within this file. Each
 * call builds a new object; none of them caches an instance.
 */
private fun provideCloudTypePickerViewModel(
    getAllTypeLoggedAccountsUseCase: GetAllTypeLoggedAccountsUseCase,
    moduleUtils: ModuleUtils
): CloudTypePickerViewModel =
    CloudTypePickerViewModelImpl(getAllTypeLoggedAccountsUseCase, moduleUtils)

private fun provideCloudActionsManager(context: Context): CloudActionsManager =
    CloudActionsManagerImpl(context)

private fun provideOneDriveSignInViewModel(
    moduleUtils: ModuleUtils,
    helpers: AuthenticationHelpers,
    driveTypeProvider: MSGraphUserProvider
): MSGraphSignInViewModel =
    MSGraphSignInViewModelImpl(moduleUtils, helpers, driveTypeProvider)

/**
 * The helper comes from getInstance(context) rather than a constructor. provideGraphHelper takes
 * its result as a parameter instead of calling getInstance again.
 */
private fun provideOneDriveAuthHelper(context: Context): AuthenticationHelpers =
    AuthenticationHelpers.getInstance(context)

/**
 * Only the authentication helpers reach MSGraphHelpers.
 */
private fun provideGraphHelper(
    context: Context,
    authenticationHelpers: AuthenticationHelpers
): MSGraphHelpers = MSGraphHelpers(authenticationHelpers)

/**
 * A new site mapper is created here rather than injected, so each view model gets its own
 * instance.
 */
private fun provideSharePointSitesViewModel(
    getSharePointSitesUseCase: GetSharePointSitesUseCase,
    sharePointSiteProvider: SharePointSiteProvider
): SharePointSitesViewModel =
    SharePointSitesViewModelImpl(
        getSharePointSitesUseCase,
        SharePointSiteToModelMapperImpl(),
        sharePointSiteProvider
    )

/**
 * This returns the same SharePointSitesViewModel type as provideSharePointSitesViewModel but with
 * a different implementation. The two bindings cannot be told apart by type alone.
 */
private fun provideNewSharePointSitesViewModel(
    getSharePointSitesUseCase: GetSharePointSitesUseCase,
    sharePointSiteProvider: SharePointSiteProvider
): SharePointSitesViewModel =
    NewSharePointSitesViewModelImpl(
        getSharePointSitesUseCase,
        SharePointSiteToModelMapperImpl(),
        sharePointSiteProvider
    )

private fun provideMSGraphDriveTypeProvider(context: Context): MSGraphUserProvider =
    MSGraphUserProviderImpl(context)

private fun provideRemoteCloudPremiumStrategyProvider(
    remoteConfigManager: RemoteConfigManager
): RemoteConfigCloudStrategyProvider =
    RemoteCloudPremiumStrategyImpl(remoteConfigManager)

private fun provideDropboxSignInSignOutViewModel(
    moduleUtils: ModuleUtils,
    dropboxManager: DropboxManager
): DropboxSignInSignOutViewModel =
    DropboxSignInSignOutViewModelImpl(moduleUtils, dropboxManager)

/**
 * ExtractTextTask depends on PDFToImageForTextExtractionTask. That provider must be resolvable
 * before this one, and both must be resolvable before provideOCRToolManager.
 */
private fun provideExtractTextTask(
    ocrManager: OcrManager,
    pdfToImageForTextExtractionTask: PDFToImageForTextExtractionTask
): ExtractTextTask =
    ExtractTextTaskImpl(ocrManager, pdfToImageForTextExtractionTask)

/**
 * The manager combines the extract and generate tasks with storage. The pathsProvider and
 * fileNameUtil passed here are the same kinds used by provideGeneratePDFWithOCRTask.
 */
private fun provideOCRToolManager(
    extractTextTask: ExtractTextTask,
    generatePDFWithOCRTask: GeneratePDFWithOCRTask,
    storeOCRUseCase: StoreOCRUseCase,
    fileNameUtil: FileNameUtil,
    pathsProvider: PathsProvider
): OCRToolManager =
    OCRToolManagerImpl(
        extractTextTask,
        generatePDFWithOCRTask,
        storeOCRUseCase,
        fileNameUtil,
        pathsProvider
    )

private fun providePDFToImageForTextExtractionTask(
    context: Context
): PDFToImageForTextExtractionTask =
    PDFToImageForTextExtractionTaskImpl(context)

private fun provideGeneratePDFWithOCRTask(
    context: Context,
    iLovePdfSDK: ILovePdfSDK,
    fileNameUtil: FileNameUtil
): GeneratePDFWithOCRTask =
    GeneratePDFWithOCRTaskImpl(context, iLovePdfSDK, fileNameUtil)

/**
 * The parameter is an OcrPdfManager from the ui package, not the OcrManager used by
 * provideExtractTextTask.
 */
private fun provideOCRPDFViewModel(
    ocrManager: OcrPdfManager
): OCRPDFViewModel =
    OCRPDFViewModelImpl(ocrManager)

private fun provideTxtReaderViewModel(contentLoader: TxtReaderContentLoader): TxtReaderViewModel =
    TxtReaderViewModelImpl(contentLoader)

private fun provideTxtReaderContentLoader(
    context: Context
): TxtReaderContentLoader =
    TxtReaderContentLoaderImpl(context)

private fun provideOCRPDFManager(context: Context): OcrPdfManager =
    OcrPdfManagerImpl(context)

private fun provideDefaultShowcaseProvider(): DefaultShowcasesProvider =
    DefaultShowcasesProviderImpl()

/**
 * ShowcaseProviderImpl receives the defaults from provideDefaultShowcaseProvider, which has no
 * dependencies of its own.
 */
private fun provideShowcaseProvider(
    context: Context,
    defaultShowcasesProvider: DefaultShowcasesProvider
): ShowcaseProvider =
    ShowcaseProviderImpl(context, defaultShowcasesProvider)

/**
 * The domain-to-model mapper is created inline, so it cannot be replaced through injection.
 */
private fun provideShowcaseViewModel(
    getShowcaseUseCase: GetShowcaseUseCase,
    doNotShowShowcaseUseCase: DoNotShowShowcaseUseCase
): ShowcaseViewModel =
    ShowcaseViewModelImpl(
        getShowcaseUseCase,
        doNotShowShowcaseUseCase,
        DomainShowcaseToModelMapperImpl()
    )

private fun providePremiumCategoriesViewModel(
    getPremiumCategoriesUseCase: GetPremiumCategoriesUseCase
): PremiumCategoriesViewModel =
    PremiumCategoriesViewModelImpl(getPremiumCategoriesUseCase)

/**
 * Every call builds a new ExoPlayer. Each player holds playback resources until release() is
 * called on it, so whoever obtains one owns that release.
 */
private fun provideSimpleExoPlayer(
    context: Context
): ExoPlayer = ExoPlayer.Builder(context).build()

/**
 * Argument order here matches the constructor, except that the inline DomainToModelMapperImpl is
 * inserted before tracker.
 */
private fun providePremiumCategoriesProductsViewModel(
    observeBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    getInAppSubscriptionsUseCase: GetInAppSubscriptionsUseCase,
    finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase,
    remoteConfigManager: RemoteConfigManager,
    tracker: AnalyticsTracker
): PremiumCategoriesProductsViewModel =
    PremiumCategoriesProductsViewModelImpl(
        observeBillingConnectionUseCase,
        getInAppSubscriptionsUseCase,
        finishBillingConnectionUseCase,
        observerProductPurchasesUseCase,
        remoteConfigManager,
        DomainToModelMapperImpl(),
        tracker
    )

private fun provideActivityABTestingLauncher(
    context: Context,
    experimentManager: ExperimentManager,
    settingsManager: SettingsManager,
    moduleUtils: ModuleUtils
): ActivityABTestingLauncher =
    ActivityABTestingLauncherImpl(context, experimentManager, settingsManager, moduleUtils)

/**
 * Scanned documents get two roots with the same folder name: one under the cache directory and one
 * under the files directory. Android may clear cacheDir when storage runs low, but it leaves
 * filesDir alone. Anything that must survive belongs under the persist path.
 */
private fun provideNewScannerUtils(context: Context): NewScannerUtils {
    // If cacheDir is "/x/cache", this yields "/x/cache/scanned_documents". Only the string path is
    // passed, so the folder is not created here.
    val cacheScope = File(context.cacheDir, "scanned_documents").path
    // This uses the same relative name as the cache path. Changing one name without the other
    // separates the two scopes.
    val persistScope = File(context.filesDir, "scanned_documents").path
    return NewScannerUtilsImpl(
        cacheScope,
        persistScope
    )
}

private fun provideNewScannerManager(context: Context): NewScannerManager =
    NewScannerManagerImpl(context)

private fun provideScannerCameraViewModel(
    scannerUtils: NewScannerUtils,
    scannerManager: NewScannerManager,
    logger: Logger
): ScannerCameraViewModel =
    ScannerCameraViewModelImpl(scannerUtils, scannerManager, logger)

private fun provideScannerBorderDetectionViewModel(
    scannerManager: NewScannerManager,
    discardScannerPageUseCase: DiscardScannerPageUseCase,
    scannerUtils: NewScannerUtils,
    logger: Logger
): ScannerBorderDetectorViewModel = ScannerBorderDetectorViewModelImpl(
    discardScannerPageUseCase,
    scannerManager,
    scannerUtils,
    logger
)

/**
 * This view model is the only one here that receives both the scanner uses limit and the increment
 * use case. Usage counting therefore depends on this binding.
 */
private fun provideScannerPageEnhancementViewModel(
    scannerManager: NewScannerManager,
    discardScannerPageUseCase: DiscardScannerPageUseCase,
    savePagesOnDocumentUseCase: SavePagesOnDocumentUseCase,
    createBadgeUseCase: CreateBadgeUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    getDocumentPagesUseCase: GetDocumentWithPagesUseCase,
    getScannerUsesLimitUseCase: GetScannerUsesLimitUseCase,
    incrementScannerUsesUseCase: IncrementScannerUsesUseCase,
    toolManager: ToolManager,
    scannerUtils: NewScannerUtils,
    importUtils: ImportUtils,
    pathsProvider: PathsProvider,
    logger: Logger,
    tracker: AnalyticsTracker
): ScannerPageEnhancementViewModel = ScannerPageEnhancementViewModelImpl(
    discardScannerPageUseCase,
    savePagesOnDocumentUseCase,
    createBadgeUseCase,
    getIsPremiumUseCase,
    getDocumentPagesUseCase,
    getScannerUsesLimitUseCase,
    incrementScannerUsesUseCase,
    toolManager,
    scannerManager,
    scannerUtils,
    importUtils,
    pathsProvider,
    logger,
    tracker
)

private fun provideScannerDocumentListViewModel(
    getScannerDocumentsUseCase: GetScannerDocumentsUseCase,
    getDocumentPagesUseCase: GetDocumentWithPagesUseCase,
    renameScannerDocumentUseCase: RenameScannerDocumentUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    deletePagesFromDocumentUseCase: DeletePagesFromDocumentUseCase,
    removeBadgeUseCase: RemoveBadgeUseCase,
    canExecuteToolUseCase: CanExecuteToolUseCase,
    toolManager: ToolManager,
    pathsProvider: PathsProvider,
    logger: Logger,
    tracker: AnalyticsTracker,
    communicator: ScannerLandingCommunicator,
    settingsManager: SettingsManager
): ScannerDocumentListViewModel = ScannerDocumentListViewModelImpl(
    communicator,
    getScannerDocumentsUseCase,
    getDocumentPagesUseCase,
    renameScannerDocumentUseCase,
    getIsPremiumUseCase,
    deletePagesFromDocumentUseCase,
    removeBadgeUseCase,
    canExecuteToolUseCase,
    settingsManager,
    toolManager,
    pathsProvider,
    ScannerToModelMapperImpl(),
    logger,
    tracker
)

/**
 * The constructor order differs from this parameter list: copySelectionUseCase and
 * getIsPremiumUseCase come before canExecuteToolUseCase. Keep the call in constructor order.
 */
private fun provideScannerDocumentDetailViewModel(
    scannerLandingCommunicator: ScannerLandingCommunicator,
    getDocumentPagesUseCase: GetDocumentWithPagesUseCase,
    updatePagesOrderUseCase: UpdatePagesOrderUseCase,
    deletePagesFromDocumentUseCase: DeletePagesFromDocumentUseCase,
    renameScannerDocumentPageUseCase: RenameScannerDocumentPageUseCase,
    renameScannerDocumentUseCase: RenameScannerDocumentUseCase,
    canExecuteToolUseCase: CanExecuteToolUseCase,
    copySelectionUseCase: CopySelectionUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    scannerManager: NewScannerManager,
    toolManager: ToolManager,
    pathsProvider: PathsProvider,
    importUtils: ImportUtils,
    logger: Logger,
    tracker: AnalyticsTracker,
    imageCacheCleaner: ImageCacheCleaner
): ScannerDocumentDetailViewModel =
    ScannerDocumentDetailViewModelImpl(
        scannerLandingCommunicator,
        getDocumentPagesUseCase,
        updatePagesOrderUseCase,
        deletePagesFromDocumentUseCase,
        renameScannerDocumentPageUseCase,
        renameScannerDocumentUseCase,
        copySelectionUseCase,
        getIsPremiumUseCase,
        canExecuteToolUseCase,
        scannerManager,
        toolManager,
        pathsProvider,
        importUtils,
        ScannerToModelMapperImpl(),
        logger,
        tracker,
        imageCacheCleaner
    )
