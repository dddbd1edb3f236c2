package com.android.ilovepdf.di

import android.content.Context
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.LocaleProvider
import com.android.data.datasource.FilesDataSource
import com.android.domain.BadgesProvider
import com.android.domain.PathsProvider
import com.android.domain.PollsManager
import com.android.domain.ProcessBadgeManager
import com.android.domain.VersionUtils
import com.android.domain.WelcomeFileProvider
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.GetBadgesByTypeUseCase
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.LogOutUseCase
import com.android.domain.usecases.ObserveBadgeEventsUseCase
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.SendContactFormParamsUseCase
import com.android.domain.usecases.UnzipUseCase
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.domain.usecases.news.GetNewsByIdUseCase
import com.android.domain.usecases.polls.AnswerNPSQuestionUseCase
import com.android.domain.usecases.polls.DeleteNpsInteractionUseCase
import com.android.domain.usecases.polls.GetNpsPollUseCase
import com.android.domain.usecases.polls.HideNPSPollUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.domain.usecases.tools.MarkToolAsFavoriteUseCase
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import com.android.domain.usecases.tools.UnMarkFavoriteToolUseCase
import com.android.domain.usecases.tools.UpdateFavoriteToolsUseCase
import com.android.domain.usecases.tools.UpdateToolsOrderUseCase
import com.android.ilovepdf.ab_testing.AbTestingContextProvider
import com.android.ilovepdf.analytics.AnalyticsLoggerImpl
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.deep_linking.DeepLinkResolver
import com.android.ilovepdf.deep_linking.DeepLinkResolverImpl
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.logger.LoggerImpl
import com.android.ilovepdf.nps.PollManagerImpl
import com.android.ilovepdf.presentation.mapper.BlockMapper
import com.android.ilovepdf.presentation.mapper.BlockMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.mapper.DomainToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.HomeDomainToModelMapper
import com.android.ilovepdf.presentation.mapper.ToolUIModelMapperImpl
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfManager
import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewRenderer
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
import com.android.ilovepdf.presentation.utils.ImageCacheCleanerImpl
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicator
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicatorImpl
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicatorImpl
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModel
import com.android.ilovepdf.presentation.viewmodel.DeleteAccountInfoViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.FileManagerContainerViewModel
import com.android.ilovepdf.presentation.viewmodel.FileManagerContainerViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.NewDebugViewModel
import com.android.ilovepdf.presentation.viewmodel.NewDebugViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.NewsDetailViewModel
import com.android.ilovepdf.presentation.viewmodel.NewsDetailViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerFiltersViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerFiltersViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModelImpl
import com.android.ilovepdf.ui.components.images.source.CustomImageLoader
import com.android.ilovepdf.ui.components.images.source.defaultImageLoader
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.ui.utils.DeviceUtilsImpl
import com.android.ilovepdf.utils.AnalyticsExtraInfoUtilsImpl
import com.android.ilovepdf.utils.BadgesProviderImpl
import com.android.ilovepdf.utils.BlocksUtils
import com.android.ilovepdf.utils.BlocksUtilsImpl
import com.android.ilovepdf.utils.ConditionalProvider
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.FileBitmapUtil
import com.android.ilovepdf.utils.FileBitmapUtilImpl
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.android.ilovepdf.utils.ImportUtils
import com.android.ilovepdf.utils.InstallAppReferrerManager
import com.android.ilovepdf.utils.InstallAppReferrerManagerImpl
import com.android.ilovepdf.utils.LocaleProviderImpl
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.PasswordChecker
import com.android.ilovepdf.utils.PasswordCheckerImpl
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ProcessBadgeManagerImpl
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.ToolProcessedToolProvider
import com.android.ilovepdf.utils.ToolProcessedToolProviderImpl
import com.android.ilovepdf.utils.TooltipConditionalProvider
import com.android.ilovepdf.utils.WelcomeFileProviderImpl
import com.solsatro.dropboxsdk.DropboxManager
import com.mobile.ilovepdfanalytics.AnalyticLogger
import com.mobile.ilovepdfanalytics.AnalyticsExtraInfoUtils
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.EventSender
import okhttp3.OkHttpClient

/**
 * Arguments go to ScannerPDFListViewModelImpl by position, in a different order from this
 * function's parameters: the communicator comes first, and settingsManager comes before the
 * mapper. Any reordering has to match the constructor. A fresh DomainFileToModelMapperImpl is
 * built on each call rather than injected, so each view model gets its own mapper instance.
 */
private fun provideScannerPDFListViewModel(
    getFilesUseCase: GetFilesUseCase,
    moveSelectionToBinUseCase: MoveSelectionToBinUseCase,
    copySelectionUseCase: CopySelectionUseCase,
    renameFileUseCase: RenameFileUseCase,
    removeBadgeUseCase: RemoveBadgeUseCase,
    pathsProvider: PathsProvider,
    logger: Logger,
    analyticsTracker: AnalyticsTracker,
    communicator: ScannerLandingCommunicator,
    settingsManager: SettingsManager
): ScannerPDFListViewModel = ScannerPDFListViewModelImpl(
    communicator,
    getFilesUseCase,
    moveSelectionToBinUseCase,
    copySelectionUseCase,
    renameFileUseCase,
    removeBadgeUseCase,
    pathsProvider,
    settingsManager,
    DomainFileToModelMapperImpl(),
    logger,
    analyticsTracker,
)

private fun provideBadgesProvider(context: Context): BadgesProvider =
    BadgesProviderImpl(context)

/**
 * The constructor receives the communicator first, and settingsManager before pathsProvider,
 * unlike the parameter order here. The compiler catches a swap only where the two types differ.
 */
private fun provideScannerLandingViewModel(
    observeBadgeEventsUseCase: ObserveBadgeEventsUseCase,
    getBadgesByTypeUseCase: GetBadgesByTypeUseCase,
    shouldMakeScannerMigration: ShouldMakeScannerMigration,
    makeScannerMigrationUseCase: MakeScannerMigrationUseCase,
    pathsProvider: PathsProvider,
    importUtils: ImportUtils,
    tracker: AnalyticsTracker,
    scannerLandingCommunicator: ScannerLandingCommunicator,
    settingsManager: SettingsManager
): ScannerLandingViewModel = ScannerLandingViewModelImpl(
    scannerLandingCommunicator,
    observeBadgeEventsUseCase,
    getBadgesByTypeUseCase,
    shouldMakeScannerMigration,
    makeScannerMigrationUseCase,
    settingsManager,
    pathsProvider,
    importUtils,
    tracker
)

private fun provideScannerFilterViewModel(
    scannerManager: NewScannerManager,
): ScannerFiltersViewModel = ScannerFiltersViewModelImpl(scannerManager)

/**
 * Arguments are passed by position in the same order as the parameters.
 */
private fun provideDeleteAccountInfoViewModel(
    getLocalUserUseCase: GetLocalUserUseCase,
    sendContactFormParamsUseCase: SendContactFormParamsUseCase,
    logOutUseCase: LogOutUseCase,
    tracker: AnalyticsTracker
): DeleteAccountInfoViewModel = DeleteAccountInfoViewModelImpl(
    getLocalUserUseCase,
    sendContactFormParamsUseCase,
    logOutUseCase,
    tracker
)

private fun provideLogger(): Logger = LoggerImpl()

/**
 * The named argument keeps this binding correct even if BlockMapperImpl's parameter order changes.
 */
private fun provideBlockMapper(
    homeDomainToModelMapper: HomeDomainToModelMapper
): BlockMapper = BlockMapperImpl(
    homeDomainToModelMapper = homeDomainToModelMapper
)

private fun provideNewsDetailViewModel(
    getNewsByIdUseCase: GetNewsByIdUseCase,
    mapper: BlockMapper
): NewsDetailViewModel {
    return NewsDetailViewModelImpl(
        getNewsByIdUseCase = getNewsByIdUseCase,
        mapper = mapper
    )
}

private fun provideDeviceUtils(): DeviceUtils = DeviceUtilsImpl()

/**
 * documentPreviewUtil is passed before imagePreviewUtil, by position.
 */
private fun provideFileBitmapUtil(documentPreviewUtil: DocumentPreviewUtil, imagePreviewUtil: ImagePreviewUtil): FileBitmapUtil =
    FileBitmapUtilImpl(documentPreviewUtil, imagePreviewUtil)

/**
 * Arguments are positional, in the order context, uiPreferences, versionUtils.
 */
private fun provideLocaleProvider(
    context: Context,
    uiPreferences: UIPreferences,
    versionUtils: VersionUtils,
): LocaleProvider =
    LocaleProviderImpl(context, uiPreferences, versionUtils)

/**
 * The parameter named getUserUseCase is a GetLocalUserUseCase. It is passed by name, so it only
 * has to match the constructor's parameter type. A new DomainToModelMapperImpl is created on each
 * call instead of the instance from provideDomainToModelMapper.
 */
private fun provideNewDebugViewModel(
    getUserUseCase: GetLocalUserUseCase,
    deleteNpsInteractionUseCase: DeleteNpsInteractionUseCase,
    settingsManager: SettingsManager,
    pollsManager: PollsManager,
): NewDebugViewModel =
    NewDebugViewModelImpl(
        getUserUseCase = getUserUseCase,
        deleteNpsInteractionUseCase = deleteNpsInteractionUseCase,
        settingsManager = settingsManager,
        pollsManager = pollsManager,
        mapper = DomainToModelMapperImpl()
    )

/**
 * Arguments are positional: context, then settingsManager, then analyticsSender.
 */
private fun provideBlocksUtils(
    context: Context,
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    ): BlocksUtils =
        BlocksUtilsImpl(context, settingsManager, analyticsSender)

/**
 * This uses GetUserUseCase, not the GetLocalUserUseCase taken by provideDeleteAccountInfoViewModel
 * and provideNewDebugViewModel. The five arguments are positional and must stay in the
 * constructor's order.
 */
private fun provideAnalyticsExtraInfoUtils(
    context: Context,
    getUserUseCase: GetUserUseCase,
    settingsManager: SettingsManager,
    localeProvider: LocaleProvider,
    abTestingContextProvider: AbTestingContextProvider,
): AnalyticsExtraInfoUtils =
    AnalyticsExtraInfoUtilsImpl(
        context,
        getUserUseCase,
        settingsManager,
        localeProvider,
        abTestingContextProvider
    )

private fun provideAnalyticLogger(): AnalyticLogger =
    AnalyticsLoggerImpl()

/**
 * The constructor takes getFileByIdUseCase before settingsManager, the reverse of the parameter
 * order. Keep that order if either list changes.
 */
private fun provideFileManagerContainerViewModel(
    fileManagerCommunicator: FileManagerCommunicator,
    settingsManager: SettingsManager,
    getFileByIdUseCase: GetFileByIdUseCase,
): FileManagerContainerViewModel =
    FileManagerContainerViewModelImpl(fileManagerCommunicator, getFileByIdUseCase, settingsManager)

private fun provideInstallAppReferrerManager(context: Context): InstallAppReferrerManager =
    InstallAppReferrerManagerImpl(context = context)

private fun provideFileManagerCommunicator(): FileManagerCommunicator =
    FileManagerCommunicatorImpl()

private fun provideScannerLandingCommunicator(): ScannerLandingCommunicator =
    ScannerLandingCommunicatorImpl()

/**
 * Two parameters share the type CloudAccountSession and are passed in separate positions, so the
 * compiler cannot detect a swap between them. The client also goes to defaultImageLoader before
 * accountSession, unlike the parameter list.
 */
private fun provideImageLoader(
    context: Context,
    accountSession: CloudAccountSession,
    client: OkHttpClient,
    dataSource: FilesDataSource,
    dropboxManager: DropboxManager,
    cloudAccountSession: CloudAccountSession,
    pdfSdkInitializer: PdfSdkInitializer,
): CustomImageLoader = defaultImageLoader(
    context,
    client,
    accountSession,
    dataSource,
    dropboxManager,
    cloudAccountSession,
    pdfSdkInitializer,
)

/**
 * The cleaner is handed the same CustomImageLoader instance it is given here, so it acts on that
 * loader and not on one it builds itself.
 */
private fun provideImageCacheCleaner(
    context: Context,
    customImageLoader: CustomImageLoader,
): ImageCacheCleaner =
    ImageCacheCleanerImpl(context, customImageLoader)

private fun providerDeepLinkResolver(): DeepLinkResolver = DeepLinkResolverImpl()

private fun provideProcessBadgeManager(context: Context): ProcessBadgeManager =
    ProcessBadgeManagerImpl(context = context)

private fun provideToolProcessedToolProvider(context: Context): ToolProcessedToolProvider =
    ToolProcessedToolProviderImpl(context)

private fun provideDomainToModelMapper(): DomainToModelMapper = DomainToModelMapperImpl()

/**
 * The three use cases are passed positionally in parameter order: get, answer, hide.
 */
private fun provideNpsPollViewModel(
    getNpsPollUseCase: GetNpsPollUseCase,
    answerNPSQuestionUseCase: AnswerNPSQuestionUseCase,
    hideNPSPollUseCase: HideNPSPollUseCase,
): NPSPollViewModel = NPSPollViewModelImpl(getNpsPollUseCase, answerNPSQuestionUseCase, hideNPSPollUseCase)

/**
 * The eventSender is handed straight to PollManagerImpl, so this manager depends on the analytics
 * EventSender binding.
 */
private fun providePollManager(context: Context, eventSender: EventSender): PollsManager =
    PollManagerImpl(context, eventSender)

private fun provideWelcomeFileProvider(context: Context): WelcomeFileProvider =
    WelcomeFileProviderImpl(context)

private fun providePasswordChecker(context: Context, pdfNativeLib: PDFNativeLib): PasswordChecker =
    PasswordCheckerImpl(context, pdfNativeLib)

/**
 * The ConditionalProvider binding resolves to TooltipConditionalProvider, so every consumer of
 * ConditionalProvider gets that implementation.
 */
private fun provideConditionalProvider(context: Context): ConditionalProvider =
    TooltipConditionalProvider(context)

/**
 * Arguments are positional. The mapper is a new ToolUIModelMapperImpl inserted between
 * settingsManager and tracker, and it is not shared with provideFavoriteToolsSelectorViewModel.
 */
private fun provideToolsLandingViewModel(
    observeToolsMainListsUseCase: ObserveToolsMainListsUseCase,
    markToolAsFavoriteUseCase: MarkToolAsFavoriteUseCase,
    unMarkFavoriteToolUseCase: UnMarkFavoriteToolUseCase,
    updateToolsOrderUseCase: UpdateToolsOrderUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    settingsManager: SettingsManager,
    tracker: AnalyticsTracker,
): ToolsLandingViewModel = ToolsLandingViewModelImpl(
    observeToolsMainListsUseCase,
    markToolAsFavoriteUseCase,
    unMarkFavoriteToolUseCase,
    updateToolsOrderUseCase,
    getIsPremiumUseCase,
    settingsManager,
    ToolUIModelMapperImpl(),
    tracker,
)

/**
 * context.cacheDir.absolutePath is read once, when the view model is built, and passed on as a
 * plain string. A CropPdfPreviewRenderer is created here for each view model rather than injected.
 * Every other argument is named, so their order does not matter.
 */
private fun provideCropPdfViewModel(
    context: Context,
    toolManager: ToolManager,
    cropPdfManager: CropPdfManager,
    pdfSdkInitializer: PdfSdkInitializer,
    canExecuteToolUseCase: CanExecuteToolUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    incrementToolUsesUseCase: IncrementToolUsesUseCase,
    analyticsTracker: AnalyticsTracker,
): CropPdfViewModel = CropPdfViewModelImpl(
    cacheDirPath = context.cacheDir.absolutePath,
    renderer = CropPdfPreviewRenderer(context = context),
    toolManager = toolManager,
    cropPdfManager = cropPdfManager,
    pdfSdkInitializer = pdfSdkInitializer,
    canExecuteToolUseCase = canExecuteToolUseCase,
    getIsPremiumUseCase = getIsPremiumUseCase,
    incrementToolUsesUseCase = incrementToolUsesUseCase,
    analyticsTracker = analyticsTracker,
)

/**
 * All arguments are named, so the order of this list is free. Unlike provideCropPdfViewModel, this
 * builder takes no Context.
 */
private fun provideToolExportViewModel(
    toolManager: ToolManager,
    canExecuteToolUseCase: CanExecuteToolUseCase,
    getIsPremiumUseCase: GetIsPremiumUseCase,
    incrementToolUsesUseCase: IncrementToolUsesUseCase,
    unzipUseCase: UnzipUseCase,
): ToolExportViewModel = ToolExportViewModelImpl(
    toolManager = toolManager,
    canExecuteToolUseCase = canExecuteToolUseCase,
    getIsPremiumUseCase = getIsPremiumUseCase,
    incrementToolUsesUseCase = incrementToolUsesUseCase,
    unzipUseCase = unzipUseCase,
)

/**
 * Each selector view model gets its own new ToolUIModelMapperImpl, passed third, between the use
 * cases and the tracker.
 */
private fun provideFavoriteToolsSelectorViewModel(
    observeToolsMainListsUseCase: ObserveToolsMainListsUseCase,
    updateFavoriteToolsUseCase: UpdateFavoriteToolsUseCase,
    tracker: AnalyticsTracker,
): FavoriteToolsSelectorViewModel = FavoriteToolsSelectorViewModelImpl(
    observeToolsMainListsUseCase,
    updateFavoriteToolsUseCase,
    ToolUIModelMapperImpl(),
    tracker,
)
