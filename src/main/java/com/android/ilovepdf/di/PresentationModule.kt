/*
 * Declares how Koin builds the app's presentation objects. presentationModule and the modules from
 * getViewModelModule, getRuntimeModule and getLocalToolModule hold the definitions, and the
 * private provide functions build each object from what those definitions resolve. Each get()
 * takes its type from the matching provider parameter, so a provider's signature fixes what Koin
 * must supply and how many values. The modules draw on each other: ModuleUtils from
 * getRuntimeModule and LocalToolManager from getLocalToolModule feed presentationModule, so all
 * three must be loaded into one container before those types are first resolved. Singles last as
 * long as the container, factories build a new object per request, and viewModel instances bind to
 * a ViewModelStoreOwner.
 */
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
import com.android.data.ContactFormProvider
import com.android.data.ExtraFilesManager
import com.android.domain.DeviceInfoProvider
import com.android.domain.UserRepository
import com.android.domain.usecases.DoNotShowDialogAgainUseCase
import com.android.domain.usecases.GetFileByPathUseCase
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.GetOCRUseCase
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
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
import com.android.domain.usecases.cloud.GetCloudSavingModeUseCase
import com.android.ilovepdf.analytics.AnalyticsValuesManager
import com.android.ilovepdf.analytics.AnalyticsValuesManagerImpl
import com.android.ilovepdf.analytics.FirebaseAnalyticsManager
import com.android.ilovepdf.analytics.ILovePDFAnalyticsSender
import com.android.ilovepdf.freshdesk.ContactFormProviderImpl
import com.android.ilovepdf.presentation.utils.ImageCacheCleaner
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
import com.android.ilovepdf.utils.DownloadFileManager
import com.android.ilovepdf.utils.DownloadManagerImpl
import com.android.ilovepdf.utils.DownloadQueryUtils
import com.android.ilovepdf.utils.DownloadQueryUtilsImpl
import com.android.ilovepdf.utils.ExtraFilesManagerImpl
import com.android.ilovepdf.utils.LoginBackgroundUtils
import com.android.ilovepdf.utils.LoginBackgroundUtilsImpl
import com.android.ilovepdf.utils.RootProviderImpl
import com.android.ilovepdf.utils.WelcomeFileManagerImpl
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.android.data.utils.FileNameUtil
import com.android.domain.AgentProvider
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.LocalCloudManager
import com.android.domain.PromosProvider
import com.android.domain.SessionManager
import com.android.domain.usecases.CloseBannerUseCase
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.domain.usecases.RemoveCompanionScanGuideDialogUseCase
import com.android.domain.usecases.ResetBannersUseCase
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCase
import com.android.domain.usecases.ShouldShowPdfCreationFeedback
import com.android.domain.usecases.billing.GetInAppPromoByIdUseCase
import com.android.domain.usecases.landing.GetHomeUseCase
import com.android.domain.usecases.scanner.MakeScannerMigrationUseCase
import com.android.domain.usecases.scanner.ShouldMakeScannerMigration
import com.android.ilovepdf.agents.AgentsProviderImpl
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
import com.android.ilovepdf.presentation.mapper.HomeDomainToModelMapper
import com.android.ilovepdf.presentation.mapper.HomeDomainToModelMapperImpl
import com.android.ilovepdf.presentation.utils.CreatePDFParamsUtils
import com.android.ilovepdf.presentation.utils.CreatePDFParamsUtilsImpl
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
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.CloudImageLoaderImpl
import com.android.ilovepdf.utils.DynamicLinkManager
import com.android.ilovepdf.utils.DynamicLinkManagerImpl
import com.android.ilovepdf.utils.ExternalApiInitializer
import com.android.ilovepdf.utils.ImageSizeManager
import com.android.ilovepdf.utils.ImageSizeManagerImpl
import com.android.ilovepdf.utils.InstallAppReferrerManager
import com.android.ilovepdf.utils.PDFTemplatesDirectoryManager
import com.android.ilovepdf.utils.PDFTemplatesDirectoryManagerImpl
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PathsProviderImpl
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.solsatro.dropboxsdk.DropboxILovePDFSingleton
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import androidx.media3.exoplayer.ExoPlayer
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.ShowcaseProvider
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.DoNotShowShowcaseUseCase
import com.android.domain.usecases.GetShowcaseUseCase
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.StoreOCRUseCase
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
import com.android.ilovepdf.logger.Logger
import com.android.ilovepdf.presentation.mapper.DomainShowcaseToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.ScannerToModelMapperImpl
import com.android.ilovepdf.presentation.mapper.SharePointSiteToModelMapperImpl
import com.android.ilovepdf.presentation.tools.ocr.ExtractTextTask
import com.android.ilovepdf.presentation.tools.ocr.ExtractTextTaskImpl
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTask
import com.android.ilovepdf.presentation.tools.ocr.GeneratePDFWithOCRTaskImpl
import com.android.ilovepdf.presentation.tools.ocr.OCRToolManagerImpl
import com.android.ilovepdf.presentation.tools.ocr.PDFToImageForTextExtractionTask
import com.android.ilovepdf.presentation.tools.ocr.PDFToImageForTextExtractionTaskImpl
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider
import com.android.ilovepdf.presentation.utils.MSGraphUserProviderImpl
import com.android.ilovepdf.presentation.utils.NewScannerUtils
import com.android.ilovepdf.presentation.utils.NewScannerUtilsImpl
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
import com.android.ilovepdf.utils.NewScannerManager
import com.android.ilovepdf.utils.NewScannerManagerImpl
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.di.FileProviderQualifiers
import com.android.data.LocaleProvider
import com.android.data.datasource.FilesDataSource
import com.android.domain.BadgesProvider
import com.android.domain.PollsManager
import com.android.domain.VersionUtils
import com.android.domain.WelcomeFileProvider
import com.android.domain.usecases.GetBadgesByTypeUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.ObserveBadgeEventsUseCase
import com.android.domain.usecases.news.GetNewsByIdUseCase
import com.android.domain.usecases.polls.AnswerNPSQuestionUseCase
import com.android.domain.usecases.polls.DeleteNpsInteractionUseCase
import com.android.domain.usecases.polls.GetNpsPollUseCase
import com.android.domain.usecases.polls.HideNPSPollUseCase
import com.android.domain.usecases.tools.MarkToolAsFavoriteUseCase
import com.android.domain.usecases.tools.ObserveToolsMainListsUseCase
import com.android.domain.usecases.tools.UnMarkFavoriteToolUseCase
import com.android.domain.usecases.tools.UpdateFavoriteToolsUseCase
import com.android.domain.usecases.tools.UpdateToolsOrderUseCase
import com.android.ilovepdf.ab_testing.AbTestingContextProvider
import com.android.ilovepdf.analytics.AnalyticsLoggerImpl
import com.android.ilovepdf.deep_linking.DeepLinkResolverImpl
import com.android.ilovepdf.lib.PDFNativeLib
import com.android.ilovepdf.logger.LoggerImpl
import com.android.ilovepdf.nps.PollManagerImpl
import com.android.ilovepdf.presentation.mapper.BlockMapperImpl
import com.android.ilovepdf.presentation.mapper.ToolUIModelMapperImpl
import com.android.ilovepdf.presentation.tools.crop.CropPdfManager
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewRenderer
import com.android.ilovepdf.presentation.utils.ImageCacheCleanerImpl
import com.android.ilovepdf.presentation.utils.file_manager.FileManagerCommunicatorImpl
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
import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModelImpl
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModelImpl
import com.android.ilovepdf.ui.components.images.source.CustomImageLoader
import com.android.ilovepdf.ui.components.images.source.defaultImageLoader
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.ui.utils.DeviceUtilsImpl
import com.android.ilovepdf.utils.AnalyticsExtraInfoUtilsImpl
import com.android.ilovepdf.utils.BadgesProviderImpl
import com.android.ilovepdf.utils.BlocksUtils
import com.android.ilovepdf.utils.BlocksUtilsImpl
import com.android.ilovepdf.utils.FileBitmapUtil
import com.android.ilovepdf.utils.FileBitmapUtilImpl
import com.android.ilovepdf.utils.InstallAppReferrerManagerImpl
import com.android.ilovepdf.utils.LocaleProviderImpl
import com.android.ilovepdf.utils.PasswordCheckerImpl
import com.android.ilovepdf.utils.ProcessBadgeManagerImpl
import com.android.ilovepdf.utils.ToolProcessedToolProviderImpl
import com.android.ilovepdf.utils.TooltipConditionalProvider
import com.android.ilovepdf.utils.WelcomeFileProviderImpl
import com.mobile.ilovepdfanalytics.AnalyticLogger
import com.mobile.ilovepdfanalytics.AnalyticsExtraInfoUtils
import com.mobile.ilovepdfanalytics.sender.EventSender
import android.app.Application
import com.android.domain.di.deprecated
import com.android.domain.di.new
import com.android.ilovepdf.presentation.tools.crop.CropPdfManagerImpl
import com.android.ilovepdf.presentation.tools.local.PsPdfKitLocalToolManager
import com.android.ilovepdf.presentation.tools.local.task.CropPdfLocalTask
import com.android.ilovepdf.presentation.tools.local.task.ImageToPdfLocalTask
import com.android.ilovepdf.presentation.tools.local.task.MergeLocalTask
import com.android.ilovepdf.presentation.tools.local.task.OcrLocalTask
import com.android.ilovepdf.presentation.tools.local.task.ProtectLocalTask
import com.android.ilovepdf.presentation.tools.local.task.RepairLocalTask
import com.android.ilovepdf.presentation.tools.local.task.RotateLocalTask
import com.android.ilovepdf.presentation.tools.local.task.SplitLocalTask
import com.android.ilovepdf.presentation.tools.local.task.UnlockLocalTask
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfTask
import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfTaskImpl
import com.android.ilovepdf.stubs.server.DriveSignIn
import com.android.ilovepdf.ui.components.imageViewer.editor.export.processor.AireImageProcessor
import com.android.ilovepdf.ui.components.imageViewer.editor.export.writer.ImageWriter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

/**
 * Held in a top-level val, so its definitions are collected once and the same Module object is the
 * one getViewModelModule includes. The lambdas inside run only when Koin resolves their type,
 * except the createdAtStart singles, which are built as soon as the container starts.
 */
val presentationModule = module {
    // One PathsProvider for the whole container, built from the Context Koin holds. The files,
    // image viewer, scanner and OCR tool providers below all receive this same instance.
    single<PathsProvider> { providePathsProvider(get()) }
    // androidApplication() passes the Application rather than an Activity, so this long-lived
    // single keeps no screen alive. ImportUtils, DocumentPreviewUtil, ToolManager,
    // MetadataProvider, the image loader and CropPdfViewModel all receive this one initializer.
    single<PdfSdkInitializer> { PdfSdkInitializer(androidApplication()) }
    // ToolExecutionViewModel takes this instance through provideToolExecutionViewModel.
    single<ToolProcessedToolProvider> { provideToolProcessedToolProvider(get()) }
    // get() resolves this mapper for the files, file selection, query and scanner document view
    // models, so they share one instance. The home mapper and ScannerPDFListViewModel build their
    // own DomainFileToModelMapperImpl instead.
    single<DomainFileToModelMapper> { DomainFileToModelMapperImpl() }
    single<DomainToModelMapper> { DomainToModelMapperImpl() }
    // Koin resolves ScannerManagerImpl's argument by the constructor's parameter type.
    // PageEnhancementViewModel and the companion scanner camera, border, enhancement and filter
    // view models all receive this single instance.
    single<ScannerManager> { ScannerManagerImpl(get()) }
    single<FilesLandingDomainToModelMapper> {
        FilesLandingDomainToModelMapperImpl()
    }
    factory<SessionLifecycleObserver> { SessionLifecycleObserver(get()) }
    // This is a single, not a viewModel definition, so the container holds one MainViewModel
    // outside any ViewModelStore and every injection site gets it. The thirteen get() calls match
    // provideMainViewModel's thirteen parameters, so adding a parameter there needs another get()
    // here.
    single { provideMainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    // A factory, so each request builds a new CreateLoggerConfigManager around the shared
    // GetUserUseCase and SettingsManager singles.
    factory { provideLoggerManager(get(), get()) }
    
    // It has no dependencies. Two screens see the same instance only when they request it from the
    // same ViewModelStoreOwner, such as a shared activity; otherwise each owner gets its own.
    viewModel {
        provideFilesSharedViewModel()
    }
    viewModel {
        provideFileSelectionSharedViewModel()
    }
    // MainViewModel takes this WelcomeFileManager, which is built with the Context Koin was
    // started with.
    single<WelcomeFileManager> {
        provideWelcomeFileManager(androidContext())
    }
    viewModel {
        // Twenty-five get() calls, each typed by the parameter in the same position of
        // provideFilesViewModel. Since each get() infers its type from that slot, the order in
        // which they are written has no meaning; only their count must match the parameter list.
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
    // One ImportUtils is shared by the files, PDF intent, edit profile, image viewer, external PDF
    // reader and scanner view models. Its four gets supply Context, FileStore, OkHttpClient and
    // the PdfSdkInitializer single.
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
        // Pairs QueryFilesUseCase with the shared DomainFileToModelMapper single.
        provideQueryFilesViewModel(get(), get())
    }

    viewModel {
        // Registers the ToolsViewModel type, built by ToolsFragViewModelImpl. The ToolViewModel
        // type further down is a different interface with a different implementation, so each
        // injection site must ask for the one it means.
        provideToolsFragViewModel(
            get()
        )
    }

    viewModel {
        // Five dependencies. AnalyticsSender and ModuleUtils are declared in getRuntimeModule, so
        // Koin can create this view model only when that module is loaded too.
        provideFilesLandingViewModel(
            get(), get(), get(), get(), get()
        )
    }

    single {
        provideSessionLifecycleObserver(get())
    }

    viewModel {
        // Combines the tool-limit and tool-use-limit use cases with the shared ProcessBadgeManager
        // and ToolProcessedToolProvider singles, forwarded in order.
        provideToolExecutionViewModel(
            get(), get(), get(), get()
        )
    }

    // createdAtStart builds the in-memory bitmap cache when the container starts, not on first
    // request. DocumentPreviewUtil, ImagePreviewUtil and ImageViewerUtil all receive this one
    // cache.
    single(createdAtStart = true) {
        provideBitmapMemoryCache()
    }
    // Opened eagerly, using the Context Koin was started with. This DiskLruImageCache is the one
    // BitmapDiskLruCache wraps.
    single(createdAtStart = true) {
        provideImageDiskCache(get())
    }
    // Wraps the DiskLruImageCache single above. Koin builds that dependency on demand when this
    // one is created, so the order in which the two are declared has no effect.
    single(createdAtStart = true) {
        provideDiskLruCache(get())
    }
    // Combines the Context, both bitmap cache layers and the PDF initializer. Previews therefore
    // pass through the same memory and disk cache objects that ImagePreviewUtil and
    // ImageViewerUtil hold.
    single<DocumentPreviewUtil> {
        provideDocumentPreviewUtil(get(), get(), get(), get())
    }
    // One SimpleDiskCache over its directory for the whole container. CacheManager is its only
    // consumer among these definitions.
    single<SimpleDiskCache> {
        provideSimpleDiskCache(get())
    }
    // CacheManager wraps the SimpleDiskCache single together with a Gson configured for Block.
    single<CacheManager> {
        provideCacheManager(get())
    }

    // Uses the same memory and disk cache instances as DocumentPreviewUtil, with the Context
    // passed last.
    single<ImagePreviewUtil> {
        provideImagePreviewUtils(get(), get(), get())
    }


    // Viewer utility over the same two cache singles; it takes no Context.
    single<ImageViewerUtil> {
        provideImageViewerUtil(get(), get())
    }

    // ToolManager
    single<ToolManager> {
        // LocalToolManager and OCRToolManager come from getLocalToolModule, and
        // StoreToolsParamsInterface and ToolsDefaultParams come from the definitions just below.
        // ILovePdfSDK must be defined in a module loaded into the same container for this to
        // resolve.
        provideToolManager(get(), get(), get(), get(), get(), get())
    }
    // An eager single DataStore<Preferences>. DataStore allows only one active instance per file
    // in a process, so every consumer has to take it from this definition and never build another.
    single(createdAtStart = true) {
        provideParamsDataStore(get())
    }
    // Wraps the DataStore single in ToolsParamsDataStoreManager. ToolsDefaultParams and
    // ToolManager both receive this same instance.
    single<StoreToolsParamsInterface> {
        provideStoreToolsParamsInterface(get())
    }
    // Built on StoreToolsParamsInterface, so default tool parameters and stored tool parameters go
    // through the same DataStore.
    single<ToolsDefaultParams> {
        provideToolsDefaultParams(get())
    }
    // ToolsViewModel
    viewModel {
        // The ToolViewModel type, built by ToolsViewModelImpl from the ToolManager single, the
        // analytics tracker and GetUserUseCase.
        provideToolViewModel(get(), get(), get())
    }
    // SplitBySize
    viewModel {
        // No dependencies, so each owner gets a new SplitBySizeViewModelImpl.
        provideSplitBySizeViewModel()
    }

    viewModel {
        // Seven get() calls, one for each of provideLoginViewModel's seven parameters.
        provideLoginViewModel(get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        // The five gets fill provideSettingsViewModel's parameters by type, and that function then
        // passes them to the constructor in a different order.
        provideSettingsViewModel(get(),get(), get(),get(),get())
    }

    single<FacebookUserInformationProvider> {
        // androidContext() returns the Context given when Koin was started.
        provideFacebookUserInformationProvider(androidContext())
    }

    // A single, not a viewModel, so the container holds one EditorToolsViewModel shared by every
    // injection site. The first two gets resolve the prepare and cleanup use cases declared in
    // getRuntimeModule; the third resolves a Context.
    single {
        provideEditorToolsViewModel(get(), get(), get())
    }
    single<ContextUtils> {
        provideContextUtils(get())
    }
    // MainViewModel, SettingsViewModel and LocaleProvider all take this one UIPreferences
    // instance.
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

/**
 * Takes thirteen resolved dependencies and adds a fourteenth, a new DomainToModelMapperImpl,
 * placed between settingsManager and uiPreferences in the constructor call. That mapper is a
 * separate object from the DomainToModelMapper single.
 */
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

/**
 * Returns CreateLoggerConfigManager under the LoggerManager type, so consumers depend only on the
 * interface.
 */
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

/**
 * The constructor takes these arguments in its own order, which differs from this list:
 * getFileToOpenUseCase comes before getFilesUseCase, and deleteBinFileUseCase comes after
 * moveSelectionUseCase. A new dependency must be added in three places: the parameters, a get() in
 * the definition, and the matching constructor position.
 */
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

/**
 * ImportUtilsImpl receives the same PdfSdkInitializer single that the preview and tool code use,
 * along with the shared OkHttpClient and FileStore.
 */
private fun provideImportUtils(
    context: Context,
    fileStore: FileStore,
    okHttpClient: OkHttpClient,
    pdfSdkInitializer: PdfSdkInitializer
): ImportUtils {
    return ImportUtilsImpl(context, fileStore, okHttpClient, pdfSdkInitializer)
}

/**
 * Uses GetFilesForSelectionUseCase, a different use case from the GetFilesUseCase of the main
 * files screen, plus RootProvider from getRuntimeModule.
 */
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

/**
 * The mapper is created inline, so each ToolsFragViewModelImpl holds its own
 * DomainToModelMapperImpl.
 */
private fun provideToolsFragViewModel(getBannerWithImageUseCase: GetBannerWithImageUseCase): ToolsViewModel {
    return ToolsFragViewModelImpl(getBannerWithImageUseCase, DomainToModelMapperImpl())
}

/**
 * Puts a new FilesLandingDomainToModelMapperImpl in the second constructor slot instead of
 * resolving the mapper single declared in presentationModule.
 */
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

/**
 * DocumentPreviewUtilImpl receives the memory cache first, then the disk cache, then the
 * initializer.
 */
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
 * The disk layer: BitmapDiskLruCache adapts the single DiskLruImageCache, so every bitmap caller
 * goes through one directory.
 */
private fun provideDiskLruCache(diskCache: DiskLruImageCache): BitmapDiskLruCache {
    return BitmapDiskLruCache(diskCache)
}

// 10 MB disk cache for document previews
private fun provideImageDiskCache(context: Context): DiskLruImageCache {
    // 10485760 bytes is 10 × 1024 × 1024. The cache is named docs_preview_cache, which keeps it
    // apart from the general cache built below.
    return DiskLruImageCache(context, "docs_preview_cache", 10485760)
}

// 10 MB general-purpose disk cache inside the app cache directory
private fun provideSimpleDiskCache(context: Context): SimpleDiskCache {
    // With a cache directory of /x/cache, the result is /x/cache/i_love_pdf_cache. File.separator
    // gives the platform's path separator.
    val cacheDirectoryPath = context.cacheDir.path + File.separator + "i_love_pdf_cache"
    // Uses the same 10 × 1024 × 1024 byte limit as the preview cache, written as a Long literal.
    return SimpleDiskCache.open(File(cacheDirectoryPath), 1, 10485760L)
}

private fun provideCacheManager(cache: SimpleDiskCache): CacheManager {
    // Registering BlocksDeserializer for Block makes Gson read every Block value in cached JSON
    // through that deserializer instead of its default reflection. Because CacheManager is a
    // single, this Gson is built once per container.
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

/**
 * Six dependencies forwarded in the same order. ILovePdfSDK, the local and OCR tool managers and
 * the stored tool parameters all meet in one ToolManagerImpl here.
 */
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

/**
 * Delegates to getParamsDataStore. The single definition above is what limits this to one call per
 * container.
 */
private fun provideParamsDataStore(context: Context): DataStore<Preferences> {
    return getParamsDataStore(context)
}

private fun provideStoreToolsParamsInterface(dataStore: DataStore<Preferences>): StoreToolsParamsInterface {
    return ToolsParamsDataStoreManager(dataStore)
}

/**
 * ToolsDefaultParamsImpl reads through the same store interface that ToolManager receives.
 */
private fun provideToolsDefaultParams(storeToolsParamsInterface: StoreToolsParamsInterface): ToolsDefaultParams {
    return ToolsDefaultParamsImpl(storeToolsParamsInterface)
}

/**
 * The mapper is built inline, so each view model gets a fresh DomainToModelMapperImpl.
 */
private fun provideToolViewModel(
    toolManager: ToolManager,
    tracker: AnalyticsTracker,
    getUserUseCase: GetUserUseCase
): ToolViewModel {
    return ToolsViewModelImpl(toolManager, tracker, getUserUseCase, DomainToModelMapperImpl())
}

private fun provideSplitBySizeViewModel(): SplitBySizeViewModel {
    return SplitBySizeViewModelImpl()
}

/**
 * Forwarded unchanged, in the same order, to LogInViewModelImpl.
 */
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

/**
 * The constructor receives user, logout, settings and uiPreferences, then a new
 * DomainToModelMapperImpl, with the tracker moved to the end.
 */
private fun provideSettingsViewModel(
    getUserUseCase: GetUserUseCase,
    logOutUseCase: LogOutUseCase,
    settingsManager: SettingsManager,
    tracker: AnalyticsTracker,
    uiPreferences: UIPreferences
): SettingsViewModel {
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

/**
 * The view models, with [presentationModule] whose view models and helpers they use.
 */
fun getViewModelModule(): Module = module {
    // includes merges presentationModule and cameraScannerViewModelModule into the module returned
    // here, so loading this module also loads their definitions. The function builds a new Module
    // object on every call.
    includes(presentationModule, cameraScannerViewModelModule)
    // Shares the ScannerManager single with the companion scanner view models.
    viewModel { providePageEnhancementViewModel(get(), get(), get()) }
    viewModel { provideQRScannerViewModel() }
    viewModel { provideScannerDocumentViewModel(get(), get(), get()) }
    viewModel { provideOcrViewModel(get()) }
    viewModel { provideOcrLanguagesViewModel(get(), get()) }
    // Six resolved dependencies; PurchasesViewModelImpl also receives a mapper created inline.
    viewModel { providePurchasesViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { providePdfIntentFilterViewModel(get()) }
    viewModel { provideEditProfileViewModel(get(), get(), get(), get()) }
    viewModel { provideSideFragmentViewModel(get()) }
    // Thirteen gets, one for each parameter of providePdfReaderViewModel. The ConditionalProvider
    // resolves to the TooltipConditionalProvider single from getRuntimeModule.
    viewModel { providePdfReaderViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideImageViewerViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideThumbnailSliderViewModel() }
    // Koin declares viewModel definitions as factories. The get() that fills drawViewModel
    // therefore builds a new DrawViewModel for this EditImageViewModel rather than returning one
    // held in a ViewModelStore.
    viewModel { provideEditImageViewModel(get(), get(), get(), get(), get(), get()) }
    // All five dependencies are singles: the brush repository, brush engine, action factory and
    // typeface resolver from getRuntimeModule, plus the analytics tracker.
    viewModel { provideDrawViewModel(get(), get(), get(), get(), get()) }
    viewModel { provideCropViewModel(get()) }
    viewModel { provideFileMetadataViewModel(get(), get()) }
    viewModel { provideCompanionScannerViewModel(get()) }
    viewModel { provideContactFormViewModel(get(), get(), get()) }
    viewModel { provideDebugViewModel(get(), get(), get(), get()) }
    // Each argument is a lambda calling get(), typed by the matching () -> T parameter. Creating
    // the view model resolves nothing; a dependency is resolved only when
    // SplashScreenViewModelImpl invokes its lambda, so a missing definition shows up at that call
    // rather than at construction.
    viewModel { provideSplashScreenViewModel({ get() }, { get() }, { get() }, { get() }, { get() }, { get() }, { get() }, { get() }, { get() }, { get() }, { get() }) }
    viewModel { provideUnhandlerCrashActivityViewModel(get(), get()) }
    viewModel { provideResizeImageViewModel(get()) }
    viewModel { provideCompanionScannerCameraViewModel(get(), get(), get(), get()) }
    viewModel { provideCompanionScannerDetectBorderViewModel(get(), get()) }
    viewModel { provideCompanionPageEnhancementViewModel(get()) }
    viewModel { provideCompanionFilterViewModel(get()) }
    viewModel { providePromoViewModel(get(), get(), get(), get()) }
    // CloudFilesViewModelImpl gets its two mappers inline. Only ModuleUtils, SettingsManager and
    // the two analytics objects are resolved.
    viewModel { provideCloudFilesViewModel(get(), get(), get(), get()) }
    viewModel { provideBinFilesViewModel(get(), get(), get()) }
    viewModel { provideCloudSharedViewModel(get(), get()) }
    viewModel { provideDownloadCloudFileViewModel(get(), get(), get()) }
    viewModel { provideStorageCapacityViewModel(get(), get()) }
    viewModel { provideCloudAccountViewModel(get()) }
    viewModel { provideCreatePDFViewModel(get(), get(), get(), get()) }
    viewModel { provideCloudPickerForToolViewModel() }
    viewModel { provideReadExternalPDFViewModel(get()) }
    // Nine dependencies. The BlockMapper it takes is the single from getRuntimeModule, which is
    // built on the HomeDomainToModelMapper single.
    viewModel { provideHomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideHomeSharedViewModel() }
    viewModel { provideDriveSignInViewModel(get()) }
    viewModel { provideCloudTypePickerViewModel(get(), get()) }
    // Takes the AuthenticationHelpers single from getRuntimeModule, the same instance that
    // MSGraphHelpers is built around.
    viewModel { provideOneDriveSignInViewModel(get(), get(), get()) }
    // Registered under the deprecated qualifier, and it resolves GetSharePointSitesUseCase under
    // that same qualifier. A caller must ask for SharePointSitesViewModel with deprecated to get
    // this implementation.
    viewModel(deprecated) { provideSharePointSitesViewModel(get(deprecated), get()) }
    // The same SharePointSitesViewModel type, registered under the new qualifier and backed by the
    // GetSharePointSitesUseCase registered as new. The two qualifiers keep the two definitions of
    // one type apart; an unqualified request matches neither.
    viewModel(new) { provideNewSharePointSitesViewModel(get(new), get()) }
    viewModel { provideDropboxSignInSignOutViewModel(get(), get()) }
    viewModel { provideOCRPDFViewModel(get()) }
    viewModel { provideTxtReaderViewModel(get()) }
    viewModel { provideShowcaseViewModel(get(), get()) }
    viewModel { providePremiumCategoriesViewModel(get()) }
    viewModel { providePremiumCategoriesProductsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { provideScannerCameraViewModel(get(), get(), get()) }
    viewModel { provideScannerBorderDetectionViewModel(get(), get(), get(), get()) }
    // Fourteen gets for provideScannerPageEnhancementViewModel. Among them are the ToolManager
    // single from presentationModule and the Logger single from getRuntimeModule.
    viewModel { provideScannerPageEnhancementViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // This view model, the detail, PDF list and landing view models all receive the same
    // ScannerLandingCommunicator single, the one object all four take in common.
    viewModel { provideScannerDocumentListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Sixteen gets. Unlike the list view model, this one also takes ImageCacheCleaner, ImportUtils
    // and CopySelectionUseCase.
    viewModel { provideScannerDocumentDetailViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideScannerPDFListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideScannerLandingViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideScannerFilterViewModel(get()) }
    viewModel { provideDeleteAccountInfoViewModel(get(), get(), get(), get()) }
    viewModel { provideNewsDetailViewModel(get(), get()) }
    viewModel { provideNewDebugViewModel(get(), get(), get(), get()) }
    viewModel { provideFileManagerContainerViewModel(get(), get(), get()) }
    viewModel { provideNpsPollViewModel(get(), get(), get()) }
    viewModel { provideToolsLandingViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideToolExportViewModel(get(), get(), get(), get(), get()) }
    // Eight gets. Inside provideCropPdfViewModel the Context is turned into both a cache path and
    // a preview renderer.
    viewModel { provideCropPdfViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { provideFavoriteToolsSelectorViewModel(get(), get(), get()) }
}

/**
 * Managers, caches, providers and utilities that live as long as the process.
 */
fun getRuntimeModule(): Module = module {
    // OcrManager and OcrLanguageManager both take the OcrPreferences single declared two lines
    // down. Koin resolves by type on demand, so declaration order within the module does not
    // matter.
    single { provideOcrManager(get(), get()) }
    single { provideBitmapSizeUtils(get()) }
    single { provideOcrPreferences(get()) }
    // Built from the Context, OcrPreferences and the DownloadFileManager single on the next line.
    single { provideOcrLanguageManager(get(), get(), get()) }
    single { provideDownloadManager(get()) }
    single { provideDownloadQueryUtils(get()) }
    // Needs GetFilesLandingUseCase. FileSelectionViewModel in presentationModule takes this
    // provider.
    single { provideRootProvider(get(), get()) }
    single { provideDrawTypefaceResolver(get()) }
    // The renderer and DrawViewModel take the same DrawTypefaceResolver single.
    single { provideDrawBitmapRenderer(get()) }
    single { provideBrushRepository(get()) }
    // One InkBrushEngine for the container; every DrawViewModel built by provideDrawViewModel
    // receives this same engine.
    single { provideBrushEngine() }
    single { provideDrawBrushActionFactory() }
    single { provideExifMetadataExtractor(get()) }
    single { provideMetadataProvider(get(), get(), get()) }
    // AnalyticsManager wraps the FirebaseAnalytics instance for the Context Koin holds.
    // AnalyticsSender, two lines down, combines it with AnalyticsValuesManager.
    single { provideAnalyticsManager(get()) }
    single { provideAnalyticsValueManager() }
    single { provideAnalyticsSender(get(), get()) }
    single { provideReviewManager(get()) }
    // Wraps the Play Core ReviewManager single from the previous line in the ILovePDFReviewManager
    // type.
    single { provideGooglePlayReviewManager(get()) }
    single { provideLoginBackgroundUtils(get()) }
    single { provideExtraFilesManager(get()) }
    single { provideContactFormProvider() }
    single { provideBannerProvider(get(), get()) }
    single { provideImageSizeManager(get()) }
    single { provideBannerManager(get()) }
    single { provideScannerUtils(get()) }
    single { providePromoProvider(get()) }
    single { providePromoUIBuilder(get()) }
    // Takes InstallAppReferrerManager, which is declared further down in this module. Koin builds
    // that single first when this one is created.
    single { provideDynamicLinkManager(get(), get(), get()) }
    single { provideGoogleAccountCredential(get()) }
    single { provideLocalCloudManager(get()) }
    single { provideCloudImageLoader(get(), get(), get()) }
    // A DropboxManager single, so the init call in its provider runs once per container.
    single { provideDropboxManager(get()) }
    single { providePDFTemplatesDirectoryManager(get(), get(), get()) }
    single { provideCreatePDFParamsUtils(get(), get()) }
    single { provideAgentsProvider(get()) }
    // One HomeDomainToModelMapper, which provideBlockMapper receives on the BlockMapper line
    // below.
    single { provideHomeMapper() }
    single { provideCloudActionsManager(get()) }
    single { provideOneDriveAuthHelper(get()) }
    // MSGraphHelpers wraps the AuthenticationHelpers single from the previous line.
    single { provideGraphHelper(get(), get()) }
    single { provideMSGraphDriveTypeProvider(get()) }
    single { provideRemoteCloudPremiumStrategyProvider(get()) }
    single { provideTxtReaderContentLoader(get()) }
    single { provideOCRPDFManager(get()) }
    single { provideDefaultShowcaseProvider() }
    single { provideShowcaseProvider(get(), get()) }
    // One ExoPlayer for the container; every injection site shares the same player.
    single { provideExoPlayer(get()) }
    single { provideActivityABTestingLauncher(get(), get(), get(), get()) }
    single { provideNewScannerUtils(get()) }
    single { provideNewScannerManager(get()) }
    single { provideBadgesProvider(get()) }
    // One LoggerImpl, shared by the scanner camera, border, enhancement, list, detail and PDF list
    // view models.
    single { provideLogger() }
    single { provideBlockMapper(get()) }
    single { provideDeviceUtils() }
    single { provideFileBitmapUtil(get(), get()) }
    // LocaleProvider uses the UIPreferences single from presentationModule and a VersionUtils
    // instance.
    single { provideLocaleProvider(get(), get(), get()) }
    single { provideBlocksUtils(get(), get(), get()) }
    // AnalyticsExtraInfoUtils draws on the LocaleProvider single above and an
    // AbTestingContextProvider.
    single { provideAnalyticsExtraInfoUtils(get(), get(), get(), get(), get()) }
    single { provideAnalyticLogger() }
    single { provideInstallAppReferrerManager(get()) }
    single { provideFileManagerCommunicator() }
    single { provideScannerLandingCommunicator() }
    // Seven arguments for provideImageLoader. The second get() fills accountSession with the
    // unqualified CloudAccountSession; get(FileProviderQualifiers.DROPBOX), in sixth place, fills
    // cloudAccountSession with the session registered under the DROPBOX qualifier.
    single { provideImageLoader(get(), get(), get(), get(), get(), get(FileProviderQualifiers.DROPBOX), get()) }
    // ImageCacheCleaner receives the same CustomImageLoader single that every other consumer of
    // the loader holds.
    single { provideImageCacheCleaner(get(), get()) }
    single { provideDeepLinkResolver() }
    single { provideProcessBadgeManager(get()) }
    single { providePollManager(get(), get()) }
    single { provideWelcomeFileProvider(get()) }
    // PasswordChecker takes PDFNativeLib, which getLocalToolModule declares, so that module must
    // be loaded for this definition to resolve.
    single { providePasswordChecker(get(), get()) }
    single { provideConditionalProvider(get()) }
    // Registered inline with the Application as first argument, so this single never holds an
    // Activity.
    single { ModuleUtils(androidApplication(), get()) }
    // The processor and writer are built inline, each created once, at the moment this single is.
    single { ImageExportManager(get(), AireImageProcessor(), ImageWriter(), get()) }
    // Temporary files for tool execution are kept under the app cache directory.
    single { ToolExecutionTempFileStore(androidContext().cacheDir) }
    // The two Prepare use cases and the Cleanup use case are singles. EditImageViewModel receives
    // the crop one; EditorToolsViewModel receives the tool one and Cleanup.
    single { PrepareCropExecutionUseCase(get(), get()) }
    single { PrepareToolExecutionUseCase(get(), get()) }
    single { CleanupToolExecutionTempUseCase(get()) }
}

/**
 * The tools that run on the device: the local PDF tasks and the OCR tasks.
 */
fun getLocalToolModule(): Module = module {
    // ExtractTextTask takes OcrManager from getRuntimeModule and the PDF-to-image task declared
    // two lines down.
    single { provideExtractTextTask(get(), get()) }
    // Composes the text extraction and OCR PDF generation tasks with StoreOCRUseCase, FileNameUtil
    // and PathsProvider. ToolManager in presentationModule takes the result.
    single { provideOCRToolManager(get(), get(), get(), get(), get()) }
    single { providePDFToImageForTextExtractionTask(get()) }
    single { provideGeneratePDFWithOCRTask(get(), get(), get()) }
    // One PDFNativeLib for the container, shared with PasswordChecker in getRuntimeModule.
    single { PDFNativeLib() }
    single<CropPdfManager> { CropPdfManagerImpl(get()) }
    single<CreatePdfTask> { CreatePdfTaskImpl(get(), get()) }
    // Nine local tasks are built once, when LocalToolManager is first resolved, and passed as a
    // list in the written order along with two more resolved dependencies. Each task's gets are
    // resolved at that moment, so every type they ask for must be defined by then.
    single<LocalToolManager> {
        PsPdfKitLocalToolManager(
            listOf(
                MergeLocalTask(get(), get()),
                SplitLocalTask(get(), get(), get()),
                ImageToPdfLocalTask(get(), get(), get()),
                RotateLocalTask(get(), get(), get()),
                ProtectLocalTask(get(), get(), get()),
                UnlockLocalTask(get(), get(), get()),
                RepairLocalTask(get(), get(), get()),
                OcrLocalTask(get(), get(), get(), get()),
                CropPdfLocalTask(get(), get(), get())
            ),
            get(),
            get()
        )
    }
}


/**
 * PageEnhancementViewModelImpl takes the same three arguments in the same order.
 */
private fun providePageEnhancementViewModel(
    scannerManager: ScannerManager,
    getScannerUsesLimitUseCase: GetScannerUsesLimitUseCase,
    incrementScannerUsesUseCase: IncrementScannerUsesUseCase
): PageEnhancementViewModel = PageEnhancementViewModelImpl(
    scannerManager, getScannerUsesLimitUseCase, incrementScannerUsesUseCase
)

private fun provideQRScannerViewModel(): QRScannerViewModel = QRScannerViewModelImpl()

private fun provideScannerDocumentViewModel(
    getFilesUseCase: GetFilesUseCase,
    deleteFilesUseCase: DeleteFilesUseCase,
    mapper: DomainFileToModelMapper
): ScannerDocumentViewModel =
    ScannerDocumentViewModelImpl(getFilesUseCase, deleteFilesUseCase, mapper)

/**
 * OcrManagerImpl and OcrLanguageManagerImpl share one OcrPreferences instance.
 */
private fun provideOcrManager(context: Context, preferences: OcrPreferences): OcrManager =
    OcrManagerImpl(context, preferences)

private fun provideBitmapSizeUtils(context: Context): BitmapSizeUtils =
    BitmapSizeUtilsImpl(context)

private fun provideOcrViewModel(
    getOCRUseCase: GetOCRUseCase,
): OCRViewModel = OCRViewModelImpl(
    getOCRUseCase,
)

private fun provideOcrPreferences(context: Context): OcrPreferences = OcrPreferencesImpl(context)

/**
 * Combines preferences with the DownloadFileManager single, forwarded in order.
 */
private fun provideOcrLanguageManager(
    context: Context,
    preferences: OcrPreferences,
    downloadFileManager: DownloadFileManager,
): OcrLanguageManager = OcrLanguageManagerImpl(context, preferences, downloadFileManager)

/**
 * The language view model pairs the language manager with DownloadQueryUtils.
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
 * Adds a new DomainToModelMapperImpl after the six resolved dependencies.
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
 * RootProviderImpl needs the Context and GetFilesLandingUseCase.
 */
private fun provideRootProvider(
    context: Context,
    getFilesLandingUseCase: GetFilesLandingUseCase
): RootProvider = RootProviderImpl(context, getFilesLandingUseCase)

/**
 * Adds its own DomainToModelMapperImpl after GetLocalUserUseCase.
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
    // different order from the parameters. One name changes on the way in: isPremiumUseCase becomes
    // getIsPremiumUseCase. Renaming a constructor parameter of PdfReaderViewModelImpl breaks
    // compilation here instead of silently swapping arguments of the same type.
    return PdfReaderViewModelImpl(
        getFileByPathUseCase = getFileByPathUseCase,
        addFavoriteUseCase = addFavoriteUseCase,
        removeFavoriteUseCase = removeFavoriteUseCase,
        storeOpenedFileUseCase = storeOpenedFileUseCase,
        documentPreviewUtil = documentPreviewUtil,
        getCloudSavingModeUseCase = getCloudSavingModeUseCase,
        getIsPremiumUseCase = isPremiumUseCase,
        shouldShowShowCaseUseCase = shouldShowShowCaseUseCase,
        shouldShowDialogUseCase = shouldShowDialogUseCase,
        doNotShowDialogAgainUseCase = doNotShowDialogAgainUseCase,
        deviceInfoProvider = deviceInfoProvider,
        analyticsTracker = analyticsTracker,
        conditionalProvider = conditionalProvider
    )
}

/**
 * Named arguments let pathsProvider and importUtils trade places and let imageCacheCleaner move to
 * the end without any value landing in the wrong parameter.
 */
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
 * EditImageViewModelImpl receives, each by name: the ImageExportManager single, the DrawViewModel
 * Koin builds for it, and the temp store and crop preparation use case from getRuntimeModule.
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
        exportManager = exportManager,
        drawViewModel = drawViewModel,
        imageCacheCleaner = imageCacheCleaner,
        prepareCropExecutionUseCase = prepareCropExecutionUseCase,
        tempFileStore = tempFileStore,
        analyticsTracker = analyticsTracker
    )
}

/**
 * Every argument is passed by name, so the constructor's parameter order is free to differ from
 * this list.
 */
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

private fun provideDrawTypefaceResolver(context: Context): DrawTypefaceResolver {
    return DrawTypefaceResolver(context)
}

/**
 * DrawBitmapRenderer uses the same DrawTypefaceResolver as the draw view model.
 */
private fun provideDrawBitmapRenderer(typefaceResolver: DrawTypefaceResolver): DrawBitmapRenderer {
    return DrawBitmapRenderer(typefaceResolver)
}

/**
 * DefaultBrushRepository is built from the DeviceInfoProvider.
 */
private fun provideBrushRepository(
    deviceInfoProvider: DeviceInfoProvider,
): BrushRepository {
    return DefaultBrushRepository(deviceInfoProvider)
}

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
 * Combines the ExifMetadataExtractor single with the PdfSdkInitializer single in one provider,
 * passed by name.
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

/**
 * FileMetadataViewModel takes RenameFileUseCase as well as the metadata provider.
 */
private fun provideFileMetadataViewModel(
    metadataProvider: MetadataProvider,
    renameFileUseCase: RenameFileUseCase,
): FileMetadataViewModel {
    return FileMetadataViewModelImpl(
        metadataProvider = metadataProvider,
        renameFileUseCase = renameFileUseCase,
    )
}

private fun provideCompanionScannerViewModel(moduleUtils: ModuleUtils): CompanionScannerViewModel =
    CompanionScannerViewModelImpl(moduleUtils)

/**
 * FirebaseAnalytics.getInstance returns the library's instance for the Context, and
 * FirebaseAnalyticsManager adapts it to AnalyticsManager.
 */
private fun provideAnalyticsManager(context: Context): AnalyticsManager {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    return FirebaseAnalyticsManager(firebaseAnalytics)
}

private fun provideAnalyticsValueManager(): AnalyticsValuesManager =
    AnalyticsValuesManagerImpl()

/**
 * ILovePDFAnalyticsSender combines the analytics manager with the values manager.
 */
private fun provideAnalyticsSender(
    analyticsManager: AnalyticsManager,
    analyticsValuesManager: AnalyticsValuesManager
): AnalyticsSender {
    return ILovePDFAnalyticsSender(analyticsManager, analyticsValuesManager)
}

/**
 * ReviewManagerFactory.create builds the Play Core review manager, which
 * provideGooglePlayReviewManager then wraps.
 */
private fun provideReviewManager(context: Context): ReviewManager =
    ReviewManagerFactory.create(context)

private fun provideGooglePlayReviewManager(manager: ReviewManager): ILovePDFReviewManager =
    ReviewManagerImpl(manager)

private fun provideLoginBackgroundUtils(context: Context): LoginBackgroundUtils =
    LoginBackgroundUtilsImpl(context)

private fun provideExtraFilesManager(context: Context): ExtraFilesManager =
    ExtraFilesManagerImpl(context)

private fun provideWelcomeFileManager(context: Context): WelcomeFileManager =
    WelcomeFileManagerImpl(context)

/**
 * ContactFormViewModelImpl takes UserRepository directly as well as the send use case.
 */
private fun provideContactFormViewModel(
    userRepository: UserRepository,
    useCase: SendContactFormParamsUseCase,
    tracker: AnalyticsTracker
): ContactFormViewModel =
    ContactFormViewModelImpl(userRepository, useCase, tracker)

private fun provideContactFormProvider(): ContactFormProvider = ContactFormProviderImpl()


// Provider functions that build view models, mappers, managers and related
// presentation objects for dependency injection.

private fun provideDebugViewModel(
    getUserUseCase: GetUserUseCase,
    settingsManager: SettingsManager,
    resetBannersUseCase: ResetBannersUseCase,
    moduleUtils: ModuleUtils
): DebugViewModel {
    return DebugViewModelImpl(
        getUserUseCase,
        settingsManager,
        resetBannersUseCase,
        moduleUtils,
        DomainToModelMapperImpl()
    )
}

/**
 * Every parameter is a () -> T supplier. SplashScreenViewModelImpl receives the suppliers
 * themselves, in the same order, and decides when each one is called.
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
    return UnhandlerCrashActivityViewModelImpl(
        getUserUseCase,
        settingsManager
    )
}

/**
 * BannerProviderImpl is built from ExperimentManager and RemoteConfigManager.
 */
private fun provideBannerProvider(
    experimentManager: ExperimentManager,
    remoteConfigManager: RemoteConfigManager
): BannerProvider {
    return BannerProviderImpl(
        experimentManager,
        remoteConfigManager
    )
}

private fun provideResizeImageViewModel(imageSizeManager: ImageSizeManager): ResizeImageViewModel {
    return ResizeImageViewModelImpl(
        imageSizeManager
    )
}

private fun provideImageSizeManager(context: Context): ImageSizeManager {
    return ImageSizeManagerImpl(context)
}

private fun provideBannerManager(context: Context): BannerManager {
    return BannerManagerImpl(context)
}

/**
 * The companion camera view model shares the ScannerManager and ScannerUtils singles with the
 * border detection view model.
 */
private fun provideCompanionScannerCameraViewModel(
    scannerManager: ScannerManager,
    scannerUtils: ScannerUtils,
    shouldShowCompanionScanGuideUseCase: ShouldShowCompanionScanGuideUseCase,
    removeCompanionScanGuideDialogUseCase: RemoveCompanionScanGuideDialogUseCase
): CompanionScannerCameraViewModel {
    return CompanionScannerCameraViewModelImpl(
        scannerManager,
        scannerUtils,
        shouldShowCompanionScanGuideUseCase,
        removeCompanionScanGuideDialogUseCase
    )
}

private fun provideScannerUtils(context: Context): ScannerUtils {
    return ScannerUtilsImpl(context)
}

private fun provideCompanionScannerDetectBorderViewModel(
    scannerManager: ScannerManager,
    scannerUtils: ScannerUtils
): CompanionScannerDetectBorderViewModel {
    return CompanionScannerDetectBorderViewModelImpl(
        scannerManager,
        scannerUtils
    )
}

private fun provideCompanionPageEnhancementViewModel(scannerManager: ScannerManager): CompanionPageEnhancementViewModel {
    return CompanionPageEnhancementViewModelImpl(scannerManager)
}

private fun provideCompanionFilterViewModel(scannerManager: ScannerManager): CompanionFiltersViewModel {
    return CompanionFiltersViewModelImpl(scannerManager)
}

private fun providePromoProvider(remoteConfigManager: RemoteConfigManager): PromosProvider {
    return PromoProviderImpl(
        remoteConfigManager
    )
}

/**
 * PromoViewModelImpl gets four resolved use cases plus a DomainToModelMapperImpl created inline.
 */
private fun providePromoViewModel(
    startBillingConnectionUseCase: ObserveBillingConnectionUseCase,
    getInAppPromoByIdUseCase: GetInAppPromoByIdUseCase,
    finishBillingConnectionUseCase: FinishBillingConnectionUseCase,
    observerProductPurchasesUseCase: ObserveSubscriptionPurchasesUseCase
): PromoViewModel {
    return PromoViewModelImpl(
        startBillingConnectionUseCase,
        getInAppPromoByIdUseCase,
        finishBillingConnectionUseCase,
        observerProductPurchasesUseCase,
        DomainToModelMapperImpl()
    )
}

private fun providePromoUIBuilder(context: Context): PromoUIBuilder {
    return PromoUIBuilderImpl(context)
}

/**
 * DynamicLinkManagerImpl takes GetFirstTimeUseCase and the install referrer manager.
 */
private fun provideDynamicLinkManager(
    context: Context,
    isFirstTimeUseCase: GetFirstTimeUseCase,
    referrerManager: InstallAppReferrerManager
): DynamicLinkManager {
    return DynamicLinkManagerImpl(
        context,
        isFirstTimeUseCase,
        referrerManager
    )
}

/**
 * The constructor order differs from the parameters: the two inline mappers come first, then
 * settingsManager before moduleUtils, then the two analytics objects.
 */
private fun provideCloudFilesViewModel(
    moduleUtils: ModuleUtils,
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    analyticsTracker: AnalyticsTracker
): CloudFilesViewModel {
    return CloudFilesViewModelImpl(
        DomainCloudToModelMapperImpl(),
        CloudFileToFileModelMapperImpl(),
        settingsManager,
        moduleUtils,
        analyticsSender,
        analyticsTracker
    )
}

/**
 * The bin follows the same pattern: two inline mappers, then the three resolved dependencies.
 */
private fun provideBinFilesViewModel(
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    analyticsTracker: AnalyticsTracker
): BinFilesViewModel {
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
    return CloudFilesSharedViewModelImpl(
        settingsManager,
        analyticsTracker
    )
}

/**
 * Returns the credential DriveSignIn.credential gives for this Context when it is non-null;
 * otherwise it builds a fresh OAuth2 credential for the Drive scope. Because this backs a single,
 * whichever branch runs first is kept for the container's lifetime.
 */
private fun provideGoogleAccountCredential(context: Context): GoogleAccountCredential {
    return DriveSignIn.credential(context) ?: GoogleAccountCredential.usingOAuth2(
        context,
        listOf("https://www.googleapis.com/auth/drive")
    )
}

private fun provideLocalCloudManager(context: Context): LocalCloudManager {
    return LocalCloudManagerImpl(context)
}

/**
 * PathUtils computes the download directory path each time a view model is created, and the view
 * model receives it as a plain string.
 */
private fun provideDownloadCloudFileViewModel(
    context: Context,
    moduleUtils: ModuleUtils,
    sharePointSiteProvider: SharePointSiteProvider
): DownloadCloudFilesViewModel {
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
    return StorageCapacityViewModelImpl(
        moduleUtils
    )
}

private fun provideCloudAccountViewModel(moduleUtils: ModuleUtils): CloudAccountViewModel {
    return CloudAccountViewModelImpl(
        DomainCloudToModelMapperImpl(),
        moduleUtils
    )
}

/**
 * CloudImageLoaderImpl combines SessionManager, the DropboxManager single and MSGraphHelpers.
 */
private fun provideCloudImageLoader(
    sessionManager: SessionManager,
    dropboxManager: DropboxManager,
    msGraphApi: MSGraphHelpers
): CloudImageLoader {
    return CloudImageLoaderImpl(
        sessionManager,
        dropboxManager,
        msGraphApi
    )
}

/**
 * init runs before getInstance is read, so the singleton is set up first. Because this provider
 * backs a single, init runs once per container.
 */
private fun provideDropboxManager(context: Context): DropboxManager {
    DropboxILovePDFSingleton.init(context, "YOUR_DROPBOX_APP_KEY")
    return DropboxILovePDFSingleton.getInstance()
}

/**
 * PDFTemplatesDirectoryManagerImpl takes the Context, RemoteConfigManager and GetLocalUserUseCase.
 */
private fun providePDFTemplatesDirectoryManager(
    context: Context,
    remoteConfigManager: RemoteConfigManager,
    getLocalUserUseCase: GetLocalUserUseCase
): PDFTemplatesDirectoryManager {
    return PDFTemplatesDirectoryManagerImpl(
        context,
        remoteConfigManager,
        getLocalUserUseCase
    )
}

/**
 * CreatePdfViewModel takes the LocalToolManager single from getLocalToolModule directly rather
 * than going through ToolManager.
 */
private fun provideCreatePDFViewModel(
    pdfTemplatesDirectoryManager: PDFTemplatesDirectoryManager,
    createPDFParamsUtils: CreatePDFParamsUtils,
    localToolManager: LocalToolManager,
    shouldShowPdfCreationFeedback: ShouldShowPdfCreationFeedback
): CreatePdfViewModel {
    return CreatePdfViewModelImpl(
        pdfTemplatesDirectoryManager,
        createPDFParamsUtils,
        localToolManager,
        shouldShowPdfCreationFeedback
    )
}

private fun provideCreatePDFParamsUtils(context: Context, fileNameUtil: FileNameUtil): CreatePDFParamsUtils {
    return CreatePDFParamsUtilsImpl(context, fileNameUtil)
}

private fun provideAgentsProvider(remoteConfigManager: RemoteConfigManager): AgentProvider {
    return AgentsProviderImpl(remoteConfigManager)
}

private fun provideCloudPickerForToolViewModel(): CloudPickerForToolViewModel {
    return CloudPickerForToolViewModelImpl(
        DomainCloudToModelMapperImpl(),
        CloudFileToFileModelMapperImpl()
    )
}

private fun provideReadExternalPDFViewModel(importUtils: ImportUtils): ReadExternalPDFViewModel {
    return ReadExternalPDFViewModelImpl(importUtils)
}

/**
 * One mapper built around a fresh file mapper and a fresh domain mapper. As a single, it is the
 * instance provideBlockMapper receives.
 */
private fun provideHomeMapper(): HomeDomainToModelMapper {
    return HomeDomainToModelMapperImpl(
        DomainFileToModelMapperImpl(),
        DomainToModelMapperImpl()
    )
}

/**
 * Forwarded in the same order to HomeViewModelImpl.
 */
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
    return HomeSharedViewModelImpl()
}

private fun providePathsProvider(context: Context): PathsProvider {
    return PathsProviderImpl(context)
}

private fun provideDriveSignInViewModel(moduleUtils: ModuleUtils): DriveSignInViewModel {
    return DriveSignInViewModelImpl(
        moduleUtils
    )
}


private fun provideCloudTypePickerViewModel(
    getAllTypeLoggedAccountsUseCase: GetAllTypeLoggedAccountsUseCase,
    moduleUtils: ModuleUtils
): CloudTypePickerViewModel =
    CloudTypePickerViewModelImpl(getAllTypeLoggedAccountsUseCase, moduleUtils)

private fun provideCloudActionsManager(context: Context): CloudActionsManager =
    CloudActionsManagerImpl(context)

/**
 * MSGraphSignInViewModelImpl gets ModuleUtils, the AuthenticationHelpers single and
 * MSGraphUserProvider, in that order.
 */
private fun provideOneDriveSignInViewModel(
    moduleUtils: ModuleUtils,
    helpers: AuthenticationHelpers,
    driveTypeProvider: MSGraphUserProvider
): MSGraphSignInViewModel =
    MSGraphSignInViewModelImpl(moduleUtils, helpers, driveTypeProvider)

/**
 * AuthenticationHelpers.getInstance(context) supplies the instance registered as a single.
 */
private fun provideOneDriveAuthHelper(context: Context): AuthenticationHelpers =
    AuthenticationHelpers.getInstance(context)

private fun provideGraphHelper(
    context: Context,
    authenticationHelpers: AuthenticationHelpers
): MSGraphHelpers = MSGraphHelpers(authenticationHelpers)

/**
 * Gets its own SharePointSiteToModelMapperImpl; its qualifier on the viewModel line is deprecated.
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
 * Same signature and mapper as the previous provider but a different implementation; the qualifier
 * on its viewModel line chooses between the two.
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
 * ExtractTextTaskImpl combines OcrManager with the PDF-to-image task.
 */
private fun provideExtractTextTask(
    ocrManager: OcrManager,
    pdfToImageForTextExtractionTask: PDFToImageForTextExtractionTask
): ExtractTextTask =
    ExtractTextTaskImpl(ocrManager, pdfToImageForTextExtractionTask)

/**
 * Forwarded in the same order to OCRToolManagerImpl.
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

/**
 * GeneratePDFWithOCRTaskImpl uses the Context, ILovePdfSDK and FileNameUtil.
 */
private fun provideGeneratePDFWithOCRTask(
    context: Context,
    iLovePdfSDK: ILovePdfSDK,
    fileNameUtil: FileNameUtil
): GeneratePDFWithOCRTask =
    GeneratePDFWithOCRTaskImpl(context, iLovePdfSDK, fileNameUtil)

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

private fun provideShowcaseProvider(
    context: Context,
    defaultShowcasesProvider: DefaultShowcasesProvider
): ShowcaseProvider =
    ShowcaseProviderImpl(context, defaultShowcasesProvider)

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
 * ExoPlayer.Builder(context).build() creates a player. Because this backs a single, the player is
 * built once and shared for the container's lifetime.
 */
private fun provideExoPlayer(
    context: Context
): ExoPlayer = ExoPlayer.Builder(context).build()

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
 * Two directories share the name scanned_documents: one under cacheDir, which Android may clear,
 * and one under filesDir, which persists. With cacheDir /x/cache and filesDir /x/files, the paths
 * are /x/cache/scanned_documents and /x/files/scanned_documents.
 */
private fun provideNewScannerUtils(context: Context): NewScannerUtils {
    val cacheScope = File(context.cacheDir, "scanned_documents").path
    val persistScope = File(context.filesDir, "scanned_documents").path
    return NewScannerUtilsImpl(
        cacheScope,
        persistScope
    )
}

private fun provideNewScannerManager(context: Context): NewScannerManager =
    NewScannerManagerImpl(context)

/**
 * Camera view model built from NewScannerUtils, NewScannerManager and Logger.
 */
private fun provideScannerCameraViewModel(
    scannerUtils: NewScannerUtils,
    scannerManager: NewScannerManager,
    logger: Logger
): ScannerCameraViewModel =
    ScannerCameraViewModelImpl(scannerUtils, scannerManager, logger)

/**
 * The constructor puts discardScannerPageUseCase first and scannerManager second, the reverse of
 * the parameter list.
 */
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
 * In the constructor call, scannerManager moves from first parameter to ninth argument, after
 * toolManager.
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

/**
 * The communicator moves to first place, settingsManager goes after canExecuteToolUseCase, and a
 * new ScannerToModelMapperImpl goes before the logger.
 */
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
 * The constructor takes copySelectionUseCase and getIsPremiumUseCase ahead of
 * canExecuteToolUseCase, and a fresh ScannerToModelMapperImpl goes between importUtils and the
 * logger.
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


/**
 * The communicator goes first, and settingsManager comes before a DomainFileToModelMapperImpl
 * created inline.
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
 * The communicator goes first, and settingsManager moves ahead of pathsProvider.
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
 * BlockMapperImpl receives the HomeDomainToModelMapper single by name.
 */
private fun provideBlockMapper(
    homeDomainToModelMapper: HomeDomainToModelMapper
): BlockMapper = BlockMapperImpl(
    homeMapper = homeDomainToModelMapper
)

/**
 * NewsDetailViewModel uses the same BlockMapper single as HomeViewModel.
 */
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

private fun provideFileBitmapUtil(documentPreviewUtil: DocumentPreviewUtil, imagePreviewUtil: ImagePreviewUtil): FileBitmapUtil =
    FileBitmapUtilImpl(documentPreviewUtil, imagePreviewUtil)

/**
 * LocaleProviderImpl takes the Context, UIPreferences and VersionUtils.
 */
private fun provideLocaleProvider(
    context: Context,
    uiPreferences: UIPreferences,
    versionUtils: VersionUtils,
): LocaleProvider =
    LocaleProviderImpl(context, uiPreferences, versionUtils)

/**
 * pollsManager is passed as npsManager and a fresh DomainToModelMapperImpl fills mapper, all by
 * name.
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
        npsManager = pollsManager,
        mapper = DomainToModelMapperImpl()
    )

/**
 * BlocksUtilsImpl takes the Context, SettingsManager and AnalyticsSender.
 */
private fun provideBlocksUtils(
    context: Context,
    settingsManager: SettingsManager,
    analyticsSender: AnalyticsSender,
    ): BlocksUtils =
        BlocksUtilsImpl(context, settingsManager, analyticsSender)

/**
 * Forwarded in the same order to AnalyticsExtraInfoUtilsImpl.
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
 * The constructor takes getFileByIdUseCase second and settingsManager third, the reverse of the
 * parameter list.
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
 * Passes client before accountSession when calling defaultImageLoader. The DROPBOX-qualified
 * session goes in as cloudAccountSession, in sixth place.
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
 * ImageCacheCleanerImpl receives the CustomImageLoader single.
 */
private fun provideImageCacheCleaner(
    context: Context,
    customImageLoader: CustomImageLoader,
): ImageCacheCleaner =
    ImageCacheCleanerImpl(context, customImageLoader)

private fun provideDeepLinkResolver(): DeepLinkResolver = DeepLinkResolverImpl()

private fun provideProcessBadgeManager(context: Context): ProcessBadgeManager =
    ProcessBadgeManagerImpl(context = context)

private fun provideToolProcessedToolProvider(context: Context): ToolProcessedToolProvider =
    ToolProcessedToolProviderImpl(context)

private fun provideDomainToModelMapper(): DomainToModelMapper = DomainToModelMapperImpl()

/**
 * NPSPollViewModelImpl takes the three poll use cases in the same order.
 */
private fun provideNpsPollViewModel(
    getNpsPollUseCase: GetNpsPollUseCase,
    answerNPSQuestionUseCase: AnswerNPSQuestionUseCase,
    hideNPSPollUseCase: HideNPSPollUseCase,
): NPSPollViewModel = NPSPollViewModelImpl(getNpsPollUseCase, answerNPSQuestionUseCase, hideNPSPollUseCase)

/**
 * PollManagerImpl combines the Context with an EventSender.
 */
private fun providePollManager(context: Context, eventSender: EventSender): PollsManager =
    PollManagerImpl(context, eventSender)

private fun provideWelcomeFileProvider(context: Context): WelcomeFileProvider =
    WelcomeFileProviderImpl(context)

/**
 * PasswordCheckerImpl pairs the Context with the PDFNativeLib single.
 */
private fun providePasswordChecker(context: Context, pdfNativeLib: PDFNativeLib): PasswordChecker =
    PasswordCheckerImpl(context, pdfNativeLib)

/**
 * TooltipConditionalProvider backs ConditionalProvider, which PdfReaderViewModel takes.
 */
private fun provideConditionalProvider(context: Context): ConditionalProvider =
    TooltipConditionalProvider(context)

/**
 * Inserts a fresh ToolUIModelMapperImpl after settingsManager, ahead of the tracker.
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
 * All five arguments are passed by name.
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
 * Uses an inline ToolUIModelMapperImpl. This view model and ToolsLandingViewModel receive the same
 * ObserveToolsMainListsUseCase but separate mappers.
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

/**
 * context.cacheDir.absolutePath supplies the cache path, and a new CropPdfPreviewRenderer is built
 * with the same Context for each view model. The other six arguments pass through by name.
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
    cacheDirectoryPath = context.cacheDir.absolutePath,
    cropPdfPreviewRenderer = CropPdfPreviewRenderer(context = context),
    toolManager = toolManager,
    cropPdfManager = cropPdfManager,
    pdfSdkInitializer = pdfSdkInitializer,
    canExecuteToolUseCase = canExecuteToolUseCase,
    getIsPremiumUseCase = getIsPremiumUseCase,
    incrementToolUsesUseCase = incrementToolUsesUseCase,
    analyticsTracker = analyticsTracker,
)
