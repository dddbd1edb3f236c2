package com.android.ilovepdf.di

import android.content.Context
import com.android.data.ContactFormProvider
import com.android.data.ExtraFilesManager
import com.android.domain.DeviceInfoProvider
import com.android.domain.PathsProvider
import com.android.domain.UserRepository
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.DoNotShowDialogAgainUseCase
import com.android.domain.usecases.GetFileByPathUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.GetOCRUseCase
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.SendContactFormParamsUseCase
import com.android.domain.usecases.ShouldShowDialogUseCase
import com.android.domain.usecases.ShouldShowShowCaseUseCase
import com.android.domain.usecases.StoreOpenedFileUseCase
import com.android.domain.usecases.UpdateUserAvatarUseCase
import com.android.domain.usecases.UpdateUserUseCase
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.billing.RestorePurchasesUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.domain.usecases.cloud.GetCloudSavingModeUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.ilovepdf.analytics.AnalyticsManager
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.AnalyticsValuesManager
import com.android.ilovepdf.analytics.AnalyticsValuesManagerImpl
import com.android.ilovepdf.analytics.FirebaseAnalyticsManager
import com.android.ilovepdf.analytics.ILovePDFAnalyticsSender
import com.android.ilovepdf.freshdesk.ContactFormProviderImpl
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.mapper.DomainToModelMapperImpl
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.OcrLanguageManager
import com.android.ilovepdf.presentation.utils.OcrLanguageManagerImpl
import com.android.ilovepdf.presentation.utils.OcrManager
import com.android.ilovepdf.presentation.utils.OcrManagerImpl
import com.android.ilovepdf.presentation.utils.OcrPreferences
import com.android.ilovepdf.presentation.utils.OcrPreferencesImpl
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModel
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModel
import com.android.ilovepdf.presentation.viewmodel.EditProfileViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModel
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.OCRViewModel
import com.android.ilovepdf.presentation.viewmodel.OCRViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.PdfIntentFilterViewModel
import com.android.ilovepdf.presentation.viewmodel.PdfIntentFilterViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModel
import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModel
import com.android.ilovepdf.presentation.viewmodel.PurchasesViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.QRScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.QRScannerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.SideFragmentViewModel
import com.android.ilovepdf.presentation.viewmodel.SideFragmentViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ThumbnailSliderViewModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ThumbnailSliderViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerDocumentViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerDocumentViewModelImpl
import com.android.ilovepdf.remote_config.RemoteConfigManager
import com.android.ilovepdf.ui.components.imageViewer.editor.export.ImageExportManager
import com.android.ilovepdf.ui.components.imageViewer.editor.export.renderer.DrawBitmapRenderer
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.CropViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.CropViewModelImpl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionUseCase
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModelImpl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.BrushEngine
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.DrawBrushActionFactory
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.engine.InkBrushEngine
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushRepository
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.DefaultBrushRepository
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.font.DrawTypefaceResolver
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.data.ToolExecutionTempFileStore
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModelImpl
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data.ExifMetadataExtractor
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data.MetadataProvider
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data.MetadataProviderImpl
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModelImpl
import com.android.ilovepdf.ui.review.ILovePDFReviewManager
import com.android.ilovepdf.ui.review.ReviewManagerImpl
import com.android.ilovepdf.utils.BitmapSizeUtils
import com.android.ilovepdf.utils.BitmapSizeUtilsImpl
import com.android.ilovepdf.utils.ConditionalProvider
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.DownloadFileManager
import com.android.ilovepdf.utils.DownloadManagerImpl
import com.android.ilovepdf.utils.DownloadQueryUtils
import com.android.ilovepdf.utils.DownloadQueryUtilsImpl
import com.android.ilovepdf.utils.ExtraFilesManagerImpl
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.LoginBackgroundUtils
import com.android.ilovepdf.utils.LoginBackgroundUtilsImpl
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.RootProvider
import com.android.ilovepdf.utils.RootProviderImpl
import com.android.ilovepdf.utils.ScannerManager
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.WelcomeFileManager
import com.android.ilovepdf.utils.WelcomeFileManagerImpl
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.mobile.ilovepdfanalytics.AnalyticsTracker

/**
 * Every provider in this file is private and calls a constructor or factory on each call, so every
 * call yields a new object. Whether one instance is shared is settled where these providers are
 * bound, not inside them.
 */
private fun provideScannerCameraViewModel(scannerManager: ScannerManager): CameraScannerViewModel =
    CameraScannerViewModelImpl(scannerManager)

/**
 * Both the check of the scanner-uses limit and its increment are handed to this view model, so the
 * count is read and advanced in one place.
 */
private fun providePageEnhancementViewModel(
    scannerManager: ScannerManager,
    getScannerUsesLimitUseCase: GetScannerUsesLimitUseCase,
    incrementScannerUsesUseCase: IncrementScannerUsesUseCase
): PageEnhancementViewModel = PageEnhancementViewModelImpl(
    scannerManager, getScannerUsesLimitUseCase, incrementScannerUsesUseCase
)

private fun provideQRScannerViewModel(): QRScannerViewModel = QRScannerViewModelImpl()

private fun provideScannerPageViewModel(
    getFilesUseCase: GetFilesUseCase,
    deleteFilesUseCase: DeleteFilesUseCase,
    mapper: DomainFileToModelMapper
): ScannerDocumentViewModel =
    ScannerDocumentViewModelImpl(getFilesUseCase, deleteFilesUseCase, mapper)

/**
 * OcrManager and OcrLanguageManager both receive an OcrPreferences. They read and write the same
 * stored settings only if they are given the same instance.
 */
private fun provideOcrManager(context: Context, preferences: OcrPreferences): OcrManager =
    OcrManagerImpl(context, preferences)

private fun provideBitmapSizeUtils(context: Context): BitmapSizeUtils =
    BitmapSizeUtilsImpl(context)

/**
 * The OCR view model needs only GetOCRUseCase; no OcrManager is passed in here.
 */
private fun provideOcrViewModel(
    getOCRUseCase: GetOCRUseCase,
): OCRViewModel = OCRViewModelImpl(
    getOCRUseCase,
)

private fun provideOcrPreferences(context: Context): OcrPreferences = OcrPreferencesImpl(context)

/**
 * The language manager fetches language data through the DownloadFileManager it is given. The view
 * model below reads download state through DownloadQueryUtils instead.
 */
private fun provideOcrLanguageManager(
    context: Context,
    preferences: OcrPreferences,
    downloadFileManager: DownloadFileManager,
): OcrLanguageManager = OcrLanguageManagerImpl(context, preferences, downloadFileManager)

/**
 * Language management and download status queries arrive as two separate dependencies, so either
 * can be replaced on its own.
 */
private fun provideOcrLanguagesViewModel(
    ocrLanguageManager: OcrLanguageManager,
    downloadQueryUtils: DownloadQueryUtils
): OCRLanguageViewModel = OCRLanguageViewModelImpl(ocrLanguageManager, downloadQueryUtils)

private fun provideDownloadManager(context: Context): DownloadFileManager =
    DownloadManagerImpl(context)

private fun provideDownloadQueryUtils(context: Context): DownloadQueryUtils =
    DownloadQueryUtilsImpl(context)

/**
 * A new DomainToModelMapperImpl is built inside every call instead of being taken as a parameter.
 * Each PurchasesViewModel therefore owns its own mapper, and the mapper cannot be swapped from
 * outside this function.
 */
private fun providePurchasesViewModel(
    observeBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    getInAppSubscriptionsUseCase: GetInAppSubscriptionsUseCase,
    finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase,
    restorePurchasesUseCase: RestorePurchasesUseCase,
    remoteConfigManager: RemoteConfigManager,
): PurchasesViewModel = PurchasesViewModelImpl(
    observeBillingConnectionUseCase,
    getInAppSubscriptionsUseCase,
    finishBillingConnectionUseCase,
    observerProductPurchasesUseCase,
    restorePurchasesUseCase,
    remoteConfigManager,
    DomainToModelMapperImpl()
)

/**
 * ImportUtils is also passed to the edit-profile and image-viewer view models. Behaviour that
 * depends on its state applies to all three.
 */
private fun providePdfIntentFilterViewModel(importUtils: ImportUtils): PdfIntentFilterViewModel =
    PdfIntentFilterViewModelImpl(importUtils)

private fun provideEditProfileViewModel(
    updateUserUseCase: UpdateUserUseCase,
    updateUserAvatarUseCase: UpdateUserAvatarUseCase,
    importUtils: ImportUtils,
    tracker: AnalyticsTracker
): EditProfileViewModel =
    EditProfileViewModelImpl(updateUserUseCase, updateUserAvatarUseCase, importUtils, tracker)

/**
 * The root provider is built from the landing-files use case together with the context.
 */
private fun provideRootProvider(
    context: Context,
    getFilesLandingUseCase: GetFilesLandingUseCase
): RootProvider = RootProviderImpl(context, getFilesLandingUseCase)

/**
 * As with the purchases view model, each call builds its own DomainToModelMapperImpl, so the
 * mapper is never shared with other view models.
 */
private fun provideSideFragmentViewModel(
    getLocalUserUseCase: GetLocalUserUseCase,
): SideFragmentViewModel = SideFragmentViewModelImpl(
    getLocalUserUseCase,
    DomainToModelMapperImpl()
)

private fun providePdfReaderViewModel(
    addFavoriteUseCase: AddFavoriteUseCase,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    storeOpenedFileUseCase: StoreOpenedFileUseCase,
    documentPreviewUtil: DocumentPreviewUtil,
    getCloudSavingModeUseCase: GetCloudSavingModeUseCase,
    isPremiumUseCase: GetIsPremiumUseCase,
    shouldShowShowCaseUseCase: ShouldShowShowCaseUseCase,
    shouldShowDialogUseCase: ShouldShowDialogUseCase,
    doNotShowDialogAgainUseCase: DoNotShowDialogAgainUseCase,
    getFileByPathUseCase: GetFileByPathUseCase,
    deviceInfoProvider: DeviceInfoProvider,
    analyticsTracker: AnalyticsTracker,
    conditionalProvider: ConditionalProvider
): PdfReaderViewModel {
    // Named arguments keep each dependency in the right slot even though this call lists them in a
    // different order from the parameters. Two names change on the way in:
    // getCloudSavingModeUseCase becomes getCloudAutoSavingModeUseCase and isPremiumUseCase becomes
    // getIsPremiumUseCase. Renaming a constructor parameter of PdfReaderViewModelImpl breaks
    // compilation here instead of silently swapping arguments of the same type.
    return PdfReaderViewModelImpl(
        getFileByPathUseCase = getFileByPathUseCase,
        addFavoriteUseCase = addFavoriteUseCase,
        removeFavoriteUseCase = removeFavoriteUseCase,
        storeOpenedFileUseCase = storeOpenedFileUseCase,
        documentPreviewUtil = documentPreviewUtil,
        getCloudAutoSavingModeUseCase = getCloudSavingModeUseCase,
        getIsPremiumUseCase = isPremiumUseCase,
        shouldShowShowCaseUseCase = shouldShowShowCaseUseCase,
        shouldShowDialogUseCase = shouldShowDialogUseCase,
        doNotShowDialogAgainUseCase = doNotShowDialogAgainUseCase,
        deviceInfoProvider = deviceInfoProvider,
        analyticsTracker = analyticsTracker,
        conditionalProvider = conditionalProvider
    )
}

private fun provideImageViewerViewModel(
    addFavoriteUseCase: AddFavoriteUseCase,
    removeFavoriteUseCase: RemoveFavoriteUseCase,
    storeOpenedFileUseCase: StoreOpenedFileUseCase,
    moveSelectedFilesUseCase: MoveSelectionToBinUseCase,
    getFilesUseCase: GetFilesUseCase,
    settingsManager: SettingsManager,
    imageCacheCleaner: ImageCacheCleaner,
    importUtils: ImportUtils,
    pathsProvider: PathsProvider,
    analyticsTracker: AnalyticsTracker,
): ImageViewerViewModel {
    // Named arguments guard the order here too: pathsProvider and importUtils, and
    // imageCacheCleaner and analyticsTracker, are passed in a different order from the parameter
    // list.
    return ImageViewerViewModelImpl(
        addFavoriteUseCase = addFavoriteUseCase,
        removeFavoriteUseCase = removeFavoriteUseCase,
        storeOpenedFileUseCase = storeOpenedFileUseCase,
        moveSelectedFilesUseCase = moveSelectedFilesUseCase,
        getFilesUseCase = getFilesUseCase,
        settingsManager = settingsManager,
        pathsProvider = pathsProvider,
        importUtils = importUtils,
        analyticsTracker = analyticsTracker,
        imageCacheCleaner = imageCacheCleaner
    )
}

private fun provideThumbnailSliderViewModel(): ThumbnailSliderViewModel {
    return ThumbnailSliderViewModelImpl()
}

/**
 * The editor is handed a DrawViewModel rather than building one. Its draw state is therefore
 * whatever instance the caller supplies, so which DrawViewModel is passed decides what the editor
 * sees.
 */
private fun provideEditImageViewModel(
    exportManager: ImageExportManager,
    drawViewModel: DrawViewModel,
    imageCacheCleaner: ImageCacheCleaner,
    prepareCropExecutionUseCase: PrepareCropExecutionUseCase,
    tempFileStore: ToolExecutionTempFileStore,
    analyticsTracker: AnalyticsTracker,
): EditImageViewModel {
    return EditImageViewModelImpl(
        imageExportManager = exportManager,
        drawViewModel = drawViewModel,
        imageCacheCleaner = imageCacheCleaner,
        prepareCropExecutionUseCase = prepareCropExecutionUseCase,
        tempFileStore = tempFileStore,
        analyticsTracker = analyticsTracker
    )
}

private fun provideDrawViewModel(
    brushRepository: BrushRepository,
    brushEngine: BrushEngine,
    brushActionFactory: DrawBrushActionFactory,
    typefaceResolver: DrawTypefaceResolver,
    analyticsTracker: AnalyticsTracker,
): DrawViewModel {
    return DrawViewModelImpl(
        brushRepository = brushRepository,
        brushEngine = brushEngine,
        brushActionFactory = brushActionFactory,
        typefaceResolver = typefaceResolver,
        analyticsTracker = analyticsTracker
    )
}

/**
 * The same resolver type feeds both DrawViewModel and DrawBitmapRenderer. Passing one instance to
 * both keeps the typeface lookup the same while drawing and while rendering.
 */
private fun provideDrawTypefaceResolver(context: Context): DrawTypefaceResolver {
    return DrawTypefaceResolver(context)
}

/**
 * The renderer resolves typefaces only through the DrawTypefaceResolver it receives.
 */
private fun provideDrawBitmapRenderer(typefaceResolver: DrawTypefaceResolver): DrawBitmapRenderer {
    return DrawBitmapRenderer(typefaceResolver)
}

/**
 * Brush definitions are built from device information, so the available brushes can depend on the
 * device.
 */
private fun provideBrushRepository(
    deviceInfoProvider: DeviceInfoProvider,
): BrushRepository {
    return DefaultBrushRepository(deviceInfoProvider)
}

/**
 * InkBrushEngine takes no arguments, so each call yields a fresh engine with no shared state.
 */
private fun provideBrushEngine(): BrushEngine = InkBrushEngine()

private fun provideDrawBrushActionFactory(): DrawBrushActionFactory = DrawBrushActionFactory()

private fun provideCropViewModel(analyticsTracker: AnalyticsTracker): CropViewModel =
    CropViewModelImpl(analyticsTracker)

private fun provideExifMetadataExtractor(
    context: Context,
): ExifMetadataExtractor {
    return ExifMetadataExtractor(context)
}

/**
 * The metadata provider is given both the EXIF extractor and the PDF SDK initializer, together
 * with the context.
 */
private fun provideMetadataProvider(
    context: Context,
    exifExtractor: ExifMetadataExtractor,
    pdfSdkInitializer: PdfSdkInitializer,
): MetadataProvider {
    return MetadataProviderImpl(
        context = context,
        exifExtractor = exifExtractor,
        pdfSdkInitializer = pdfSdkInitializer,
    )
}

private fun provideFileMetadataViewModel(
    metadataProvider: MetadataProvider,
    renameFileUseCase: RenameFileUseCase,
): FileMetadataViewModel {
    // Renaming goes through RenameFileUseCase, while all metadata reads go through
    // MetadataProvider.
    return FileMetadataViewModelImpl(
        metadataProvider = metadataProvider,
        renameFileUseCase = renameFileUseCase,
    )
}

/**
 * The companion scanner depends only on ModuleUtils.
 */
private fun provideCompanionScannerViewModel(moduleUtils: ModuleUtils): CompanionScannerViewModel =
    CompanionScannerViewModelImpl(moduleUtils)

/**
 * FirebaseAnalytics.getInstance returns the single process-wide instance, so calling this provider
 * twice creates two managers that wrap the same Firebase object.
 */
private fun provideAnalyticsManager(context: Context): AnalyticsManager {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    return FirebaseAnalyticsManager(firebaseAnalytics)
}

private fun provideAnalyticsValueManager(): AnalyticsValuesManager =
    AnalyticsValuesManagerImpl()

/**
 * The sender combines the event manager with the values manager. Both must be available before the
 * sender can be built.
 */
private fun provideAnalyticsSender(
    analyticsManager: AnalyticsManager,
    analyticsValuesManager: AnalyticsValuesManager
): AnalyticsSender {
    return ILovePDFAnalyticsSender(analyticsManager, analyticsValuesManager)
}

/**
 * ReviewManagerFactory.create builds the Play Core review manager from the given context.
 */
private fun provideReviewManager(context: Context): ReviewManager =
    ReviewManagerFactory.create(context)

/**
 * Wrapping the Play ReviewManager behind ILovePDFReviewManager means callers depend only on the
 * app's interface, so another implementation can be supplied without Play Core.
 */
private fun provideGooglePlayReviewManager(manager: ReviewManager): ILovePDFReviewManager =
    ReviewManagerImpl(manager)

private fun provideLoginBackgroundUtils(context: Context): LoginBackgroundUtils =
    LoginBackgroundUtilsImpl(context)

/**
 * ExtraFilesManager is declared in the data layer but implemented here with an Android Context,
 * which keeps Context out of that layer.
 */
private fun provideExtraFilesManager(context: Context): ExtraFilesManager =
    ExtraFilesManagerImpl(context)

private fun provideWelcomeFileManager(context: Context): WelcomeFileManager =
    WelcomeFileManagerImpl(context)

/**
 * This view model reads the UserRepository directly alongside the send use case, rather than going
 * through a use case for the user.
 */
private fun provideContactFormViewModel(
    userRepository: UserRepository,
    useCase: SendContactFormParamsUseCase,
    tracker: AnalyticsTracker
): ContactFormViewModel =
    ContactFormViewModelImpl(userRepository, useCase, tracker)

/**
 * ContactFormProviderImpl takes no arguments, so a new provider with no injected dependencies is
 * returned on each call.
 */
private fun provideContactFormProvider(): ContactFormProvider = ContactFormProviderImpl()
