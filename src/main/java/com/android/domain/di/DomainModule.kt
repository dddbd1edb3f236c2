/*
 * Wires the domain layer into Koin: domainModule declares how each use case and fetcher interface
 * is built, and each declaration delegates to a private provide function that takes repositories,
 * managers and providers as plain parameters and constructs the matching Impl. Koin resolves each
 * get() by the type of the parameter it fills, so the repositories and managers must be registered
 * in other modules loaded into the same container. Use cases that depend on other use cases or
 * fetchers, such as GetUserUseCase, SignUpUseCase, the home fetchers and CloudStorageFetcher, are
 * satisfied from this module itself. Most bindings are single, built once on first request and
 * then shared, while the cloud group and a few others are factory, built anew on each request. The
 * companion module resolves GetUserUseCase from the domain module, so the two must be loaded into
 * the same container.
 */
@file:JvmName("DomainModuleKt")

package com.android.domain.di

import com.android.common.models.CloudType
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.android.domain.BadgesProvider
import com.android.domain.CompanionRepository
import com.android.domain.DeviceInfoProvider
import com.android.domain.FilesRepository
import com.android.domain.ProcessBadgeManager
import com.android.domain.SSORepository
import com.android.domain.SessionManager
import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import com.android.domain.usecases.AddFavoriteUseCase
import com.android.domain.usecases.AddFavoriteUseCaseImpl
import com.android.domain.usecases.CopySelectionImpl
import com.android.domain.usecases.CopySelectionUseCase
import com.android.domain.usecases.CreateFolderUseCase
import com.android.domain.usecases.CreateFolderUseCaseImpl
import com.android.domain.usecases.CreateFolderWithSelectionUseCase
import com.android.domain.usecases.CreateFolderWithSelectionUseCaseImpl
import com.android.domain.usecases.DeleteFilesUseCase
import com.android.domain.usecases.DeleteFilesUseCaseImpl
import com.android.domain.usecases.DuplicateFilesUseCase
import com.android.domain.usecases.DuplicateFilesUseCaseImpl
import com.android.domain.usecases.GetFilesForSelectionUseCase
import com.android.domain.usecases.GetFilesForSelectionUseCaseImpl
import com.android.domain.usecases.GetFilesUseCase
import com.android.domain.usecases.GetFilesUseCaseImpl
import com.android.domain.usecases.GetOCRUseCase
import com.android.domain.usecases.GetOCRUseCaseImpl
import com.android.domain.usecases.GetRecentFilesUseCase
import com.android.domain.usecases.GetRecentFilesUseCaseImpl
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolUsesLimitUseCaseImpl
import com.android.domain.usecases.GetToolsLimitUseCaseImpl
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.GetUserUseCaseImpl
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.IncrementToolUsesUseCaseImpl
import com.android.domain.usecases.LogInUseCase
import com.android.domain.usecases.LogInUseCaseImpl
import com.android.domain.usecases.LogOutUseCase
import com.android.domain.usecases.LogOutUseCaseImpl
import com.android.domain.usecases.MoveSelectionImpl
import com.android.domain.usecases.MoveSelectionUseCase
import com.android.domain.usecases.ObserveCompanionConnectionUseCase
import com.android.domain.usecases.QueryFilesUseCase
import com.android.domain.usecases.QueryFilesUseCaseImpl
import com.android.domain.usecases.RemoveFavoriteUseCase
import com.android.domain.usecases.RemoveFavoriteUseCaseImpl
import com.android.domain.usecases.RenameFileUseCase
import com.android.domain.usecases.RenameFileUseCaseImpl
import com.android.domain.usecases.SSOLoginUseCase
import com.android.domain.usecases.SSOLoginUseCaseImpl
import com.android.domain.usecases.SendMessageToCompanionUseCase
import com.android.domain.usecases.SetFolderColorUseCase
import com.android.domain.usecases.SetFolderColorUseCaseImpl
import com.android.domain.usecases.SignUpUseCase
import com.android.domain.usecases.SignUpUseCaseImpl
import com.android.domain.usecases.StoreRecentFilesUseCase
import com.android.domain.usecases.StoreRecentFilesUseCaseImpl
import com.android.domain.usecases.SubscribeToCompanionMessagesUseCase
import com.android.domain.usecases.UnzipUseCase
import com.android.domain.usecases.UnzipUseCaseImpl
import com.android.domain.usecases.ZipSelectionUseCase
import com.android.domain.usecases.ZipSelectionUseCaseImpl
import com.android.domain.usecases.bin.MoveSelectionToBinImpl
import com.android.domain.usecases.bin.MoveSelectionToBinUseCase
import com.android.domain.usecases.bin.RestoreFilesFromBinUseCase
import com.android.domain.usecases.bin.RestoreFilesFromBinUseCaseImpl
import com.android.domain.usecases.companion.scanner.ObserveEventsUseCase
import com.android.domain.usecases.companion.scanner.SendRemoveFileEventUseCase
import com.android.domain.usecases.companion.scanner.SendThumbnailEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadProgressEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadedEventUseCase
import org.koin.core.module.Module
import com.android.domain.AppManager
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.CloudAccountsRepository
import com.android.domain.CloudFileRepository
import com.android.domain.CloudQueueManager
import com.android.domain.LocalCloudManager
import com.android.domain.NewsRepository
import com.android.domain.PathsProvider
import com.android.domain.PollsManager
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.ScannerRepository
import com.android.domain.ShowcaseProvider
import com.android.domain.ToolsRepository
import com.android.domain.VersionUtils
import com.android.domain.usecases.CanExecuteToolUseCase
import com.android.domain.usecases.CanExecuteToolUseCaseImpl
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.CreateBadgeUseCaseImpl
import com.android.domain.usecases.DoNotShowDialogAgainUseCase
import com.android.domain.usecases.DoNotShowDialogAgainUseCaseImpl
import com.android.domain.usecases.DoNotShowShowcaseUseCase
import com.android.domain.usecases.DoNotShowShowcaseUseCaseImpl
import com.android.domain.usecases.GetBadgesByTypeUseCase
import com.android.domain.usecases.GetBadgesByTypeUseCaseImpl
import com.android.domain.usecases.GetFileByIdUseCase
import com.android.domain.usecases.GetFileByIdUseCaseImpl
import com.android.domain.usecases.GetFileByPathUseCase
import com.android.domain.usecases.GetFileByPathUseCaseImpl
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetIsPremiumUseCaseImpl
import com.android.domain.usecases.GetShowcaseUseCase
import com.android.domain.usecases.GetShowcaseUseCaseImpl
import com.android.domain.usecases.ObserveBadgeEventsUseCase
import com.android.domain.usecases.ObserveBadgeEventsUseCaseImpl
import com.android.domain.usecases.RemoveBadgeUseCase
import com.android.domain.usecases.RemoveBadgeUseCaseImpl
import com.android.domain.usecases.SaveFilesForSearchUseCase
import com.android.domain.usecases.SaveFilesForSearchUseCaseImpl
import com.android.domain.usecases.ShouldShowDialogUseCase
import com.android.domain.usecases.ShouldShowDialogUseCaseImpl
import com.android.domain.usecases.ShouldShowShowCaseUseCase
import com.android.domain.usecases.ShouldShowShowCaseUseCaseImpl
import com.android.domain.usecases.StoreOpenedFileUseCase
import com.android.domain.usecases.StoreOpenedFileUseCaseImpl
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.domain.usecases.StoreRecentToolUseCaseImpl
import com.android.domain.usecases.cloud.GetAllTypeLoggedAccountsUseCase
import com.android.domain.usecases.cloud.GetAllTypeLoggedAccountsUseCaseImpl
import com.android.domain.usecases.cloud.GetCloudSavingModeUseCase
import com.android.domain.usecases.cloud.GetCloudSavingModeUseCaseImpl
import com.android.domain.usecases.cloud.GetSharePointSitesUseCase
import com.android.domain.usecases.cloud.GetSharePointSitesUseCaseImpl
import com.android.domain.usecases.cloud.LogOutCloudAccountUseCase
import com.android.domain.usecases.cloud.LogOutCloudAccountUseCaseImpl
import com.android.domain.usecases.cloud.NewGetSharePointSitesUseCaseImpl
import com.android.domain.usecases.cloud.SaveCloudFileAsCopyUseCase
import com.android.domain.usecases.cloud.SaveCloudFileAsCopyUseCaseImpl
import com.android.domain.usecases.cloud.SeeCloudAccountStorageCapacityUseCase
import com.android.domain.usecases.cloud.SeeCloudAccountStorageCapacityUseCaseImpl
import com.android.domain.usecases.files.BinStorageFetcher
import com.android.domain.usecases.files.BinStorageFetcherImpl
import com.android.domain.usecases.files.CloudStorageFetcher
import com.android.domain.usecases.files.CloudStorageFetcherImpl
import com.android.domain.usecases.files.GetFileToOpenUseCase
import com.android.domain.usecases.files.GetFileToOpenUseCaseImpl
import com.android.domain.usecases.files.GetFilesLandingUseCase
import com.android.domain.usecases.files.GetFilesLandingUseCaseImpl
import com.android.domain.usecases.files.StorageCategoriesFetcher
import com.android.domain.usecases.files.StorageCategoriesFetcherImpl
import com.android.domain.usecases.landing.BannersFetcher
import com.android.domain.usecases.landing.BannersFetcherImpl
import com.android.domain.usecases.landing.FavoritesFetcher
import com.android.domain.usecases.landing.FavoritesFetcherImpl
import com.android.domain.usecases.landing.RecentToolsFetcher
import com.android.domain.usecases.landing.RecentToolsFetcherImpl
import com.android.domain.usecases.news.GetNewsByIdUseCase
import com.android.domain.usecases.news.GetNewsByIdUseCaseImpl
import com.android.domain.usecases.polls.AnswerNPSQuestionUseCase
import com.android.domain.usecases.polls.AnswerNPSQuestionUseCaseImpl
import com.android.domain.usecases.polls.DeleteNpsInteractionUseCase
import com.android.domain.usecases.polls.DeleteNpsInteractionUseCaseImpl
import com.android.domain.usecases.polls.GetNpsPollUseCase
import com.android.domain.usecases.polls.GetNpsPollUseCaseImpl
import com.android.domain.usecases.polls.HideNPSPollUseCase
import com.android.domain.usecases.polls.HideNPSPollUseCaseImpl
import com.android.domain.usecases.premium.GetPremiumCategoriesUseCase
import com.android.domain.usecases.premium.GetPremiumCategoriesUseCaseImpl
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCase
import com.android.domain.usecases.scanner.DeletePagesFromDocumentUseCaseImpl
import com.android.domain.usecases.scanner.DiscardScannerPageUseCase
import com.android.domain.usecases.scanner.DiscardScannerPageUseCaseImpl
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
import com.android.domain.AgentProvider
import com.android.domain.BillingManager
import com.android.domain.HomeRepository
import com.android.domain.PromosProvider
import com.android.domain.WelcomeFileProvider
import com.android.domain.usecases.CloseBannerUseCase
import com.android.domain.usecases.CloseBannerUseCaseImpl
import com.android.domain.usecases.GetBannerWithImageUseCase
import com.android.domain.usecases.GetBannerWithImageUseCaseImpl
import com.android.domain.usecases.GetBannersUseCase
import com.android.domain.usecases.GetBannersUseCaseImpl
import com.android.domain.usecases.GetEnabledSocialLoginUseCase
import com.android.domain.usecases.GetEnabledSocialLoginUseCaseImpl
import com.android.domain.usecases.GetFirstTimeUseCase
import com.android.domain.usecases.GetFirstTimeUseCaseImpl
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.GetLocalUserUseCaseImpl
import com.android.domain.usecases.GetPromoToShowUseCase
import com.android.domain.usecases.GetPromoToShowUseCaseImpl
import com.android.domain.usecases.GetScannerUsesLimitUseCase
import com.android.domain.usecases.GetScannerUsesLimitUseCaseImpl
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCaseImpl
import com.android.domain.usecases.ObserveCompanionConnectionUseCaseImpl
import com.android.domain.usecases.RemoveAppRateDialogUseCase
import com.android.domain.usecases.RemoveAppRateDialogUseCaseImpl
import com.android.domain.usecases.RemoveCompanionScanGuideDialogUseCase
import com.android.domain.usecases.RemoveCompanionScanGuideDialogUseCaseImpl
import com.android.domain.usecases.RemoveFirstTimeUseCase
import com.android.domain.usecases.RemoveFirstTimeUseCaseImpl
import com.android.domain.usecases.ResetBannersUseCase
import com.android.domain.usecases.ResetBannersUseCaseImpl
import com.android.domain.usecases.ResetPasswordUseCase
import com.android.domain.usecases.ResetPasswordUseCaseImpl
import com.android.domain.usecases.SendContactFormParamsUseCase
import com.android.domain.usecases.SendContactFormParamsUseCaseImpl
import com.android.domain.usecases.SendMessageToCompanionUseCaseImpl
import com.android.domain.usecases.ShouldShowAppRateUseCase
import com.android.domain.usecases.ShouldShowAppRateUseCaseImpl
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCase
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCaseImpl
import com.android.domain.usecases.ShouldShowPdfCreationFeedback
import com.android.domain.usecases.ShouldShowPdfCreationFeedbackImpl
import com.android.domain.usecases.StoreAppStartedUseCase
import com.android.domain.usecases.StoreAppStartedUseCaseImpl
import com.android.domain.usecases.StoreOCRUseCase
import com.android.domain.usecases.StoreOCRUseCaseImpl
import com.android.domain.usecases.SubscribeToCompanionMessagesUseCaseImpl
import com.android.domain.usecases.UpdateUserAvatarUseCase
import com.android.domain.usecases.UpdateUserAvatarUseCaseImpl
import com.android.domain.usecases.UpdateUserUseCase
import com.android.domain.usecases.UpdateUserUseCaseImpl
import com.android.domain.usecases.billing.FinishBillingConnectionUseCase
import com.android.domain.usecases.billing.FinishBillingConnectionUseCaseImpl
import com.android.domain.usecases.billing.GetInAppPromoByIdUseCase
import com.android.domain.usecases.billing.GetInAppPromoByIdUseCaseImpl
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCase
import com.android.domain.usecases.billing.GetInAppSubscriptionsUseCaseImpl
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCase
import com.android.domain.usecases.billing.ObserveBillingConnectionUseCaseImpl
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCase
import com.android.domain.usecases.billing.ObserveSubscriptionPurchasesUseCaseImpl
import com.android.domain.usecases.billing.RestorePurchasesUseCase
import com.android.domain.usecases.billing.RestorePurchasesUseCaseImpl
import com.android.domain.usecases.bin.DeleteAllBinFilesUseCase
import com.android.domain.usecases.bin.DeleteAllBinFilesUseCaseImpl
import com.android.domain.usecases.bin.DeleteBinFileUseCase
import com.android.domain.usecases.bin.DeleteBinFileUseCaseImpl
import com.android.domain.usecases.bin.GetBinFilesUseCase
import com.android.domain.usecases.bin.GetBinFilesUseCaseImpl
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.cloud.AddCloudAccountUseCaseImpl
import com.android.domain.usecases.cloud.CreateCloudFolderUseCase
import com.android.domain.usecases.cloud.CreateCloudFolderUseCaseImpl
import com.android.domain.usecases.cloud.DeleteCloudFileUseCase
import com.android.domain.usecases.cloud.DeleteCloudFileUseCaseImpl
import com.android.domain.usecases.cloud.DownloadCloudFileUseCase
import com.android.domain.usecases.cloud.DownloadCloudFileUseCaseImpl
import com.android.domain.usecases.cloud.DownloadCloudFolderUseCase
import com.android.domain.usecases.cloud.DownloadCloudFolderUseCaseImpl
import com.android.domain.usecases.cloud.GetCloudFilesUseCase
import com.android.domain.usecases.cloud.GetCloudFilesUseCaseImpl
import com.android.domain.usecases.cloud.GetCloudLoggedAccountsUseCase
import com.android.domain.usecases.cloud.GetCloudLoggedAccountsUseCaseImpl
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCaseImpl
import com.android.domain.usecases.cloud.TransformAndDownloadUseCase
import com.android.domain.usecases.cloud.TransformAndDownloadUseCaseImpl
import com.android.domain.usecases.cloud.UpdateCloudFileUseCase
import com.android.domain.usecases.cloud.UpdateCloudFileUseCaseImpl
import com.android.domain.usecases.cloud.UploadFileToCloudUseCase
import com.android.domain.usecases.cloud.UploadFileToCloudUseCaseImpl
import com.android.domain.usecases.companion.scanner.ObserveEventsUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendRemoveFileEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendThumbnailEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendUploadEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendUploadedEventUseCaseImpl
import com.android.domain.usecases.landing.GetHomeUseCase
import com.android.domain.usecases.landing.GetHomeUseCaseImpl
import com.android.domain.usecases.landing.RecentFilesFetcher
import com.android.domain.usecases.landing.RecentFilesFetcherImpl

/**
 * Kept in one private val so that every call to getDomainModule returns the same Module object.
 * The order of definitions inside the block does not set construction order. A single is built
 * when something first asks for its type, and its get() calls are resolved at that moment, so a
 * dependency only has to be registered somewhere in the loaded modules, not above its consumer.
 */
private val domainModule = module {
    // Filesystem
    single { provideGetFilesUseCase(get(), get(), get()) }
    // Like every single in this group, this use case resolves FilesRepository once, on its own
    // first request, and keeps that reference for the life of the container. If FilesRepository
    // were bound as a factory elsewhere, each use case here would still hold only the instance it
    // got the first time.
    single { provideCreateFolderUseCase(get()) }
    single { provideRenameFileUseCase(get()) }
    // Deleting here goes through FilesRepository. The bin-specific deletions, for one bin file and
    // for all bin files, are separate factory bindings in the cloud group below and do not share
    // this instance.
    single { provideDeleteFilesUseCase(get()) }
    single { provideDuplicateFilesUseCase(get()) }
    // The provider name lacks the UseCase suffix, but the binding is registered under
    // CreateFolderWithSelectionUseCase, the provider's return type, which is what consumers must
    // ask for.
    single { provideCreateFolderWithSelection(get()) }
    single { provideZipSelectionUseCase(get()) }
    // MoveSelectionUseCase is implemented by MoveSelectionImpl, and CopySelectionUseCase by
    // CopySelectionImpl. These Impl names differ from the pattern used elsewhere, so trace a
    // consumer to its class through the interface.
    single { provideMoveSelectionUseCase(get()) }
    // Moving to the bin and restoring from it both work through FilesRepository. Their Impl
    // classes sit in the bin package with the bin listing and emptying use cases, which are bound
    // as factories further down rather than as singles.
    single { provideMoveSelectionToBinUseCase(get()) }
    single { provideRestoreFilesFromBinUseCase(get()) }
    single { provideCopySelectionUseCase(get()) }
    // Listing files for a selection and querying files each take only FilesRepository. Any
    // filtering they do happens inside their Impl classes or the repository, not in this wiring.
    single { provideGetFilesForSelectionUseCase(get()) }
    single { provideQueryFilesUseCase(get()) }
    single { provideSetFolderColorUseCase(get()) }
    // The provider is named after unzipping a file but registers UnzipUseCase. ZipSelectionUseCase
    // above is its counterpart, with the same single dependency.
    single { provideUnzipFileUseCase(get()) }

    // FileTypes
    single { provideGetRecentFilesUseCase(get()) }
    // Storing and reading recent files both take FilesRepository and are singles, unlike the cloud
    // and bin use cases bound as factories below.
    single { provideStoreRecentFilesUseCase(get()) }

    //Tools
    single { provideGetToolsLimitsUseCase(get(), get()) }

    // Each get() takes its type from the provider parameter it fills, here SettingsRepository and
    // then UserRepository. The limits binding above fills its first slot with SettingsRepository
    // but its second with SessionManager, so the two calls look alike yet resolve different
    // objects.
    single { provideGetToolUsesUseCase(get(), get()) }

    // Incrementing needs only SettingsRepository, while reading the uses limit above also needs
    // UserRepository. Both resolve the same SettingsRepository binding.
    single { provideIncrementToolUsesUseCase(get()) }

    //User
    single { provideGetUserUseCase(get(), get()) }

    // SignUpUseCase is also a dependency of ObserveSubscriptionPurchasesUseCase in the billing
    // group. Since both are singles, that use case and every other consumer share this one
    // instance.
    single { provideSignUpUseCase(get(), get()) }

    // Log-in, sign-up, log-out and get-user all take SessionManager and then UserRepository, and
    // hand them to their Impl in that same order.
    single { provideLogInUseCase(get(), get()) }

    // SSO login is the only user binding that takes neither SessionManager nor UserRepository. It
    // depends on SSORepository alone.
    single { provideSSOLoginUseCaseImpl(get()) }

    single { provideLogOutUseCase(get(), get()) }

    //Favorites and OCR
    single { provideAddFavoriteUseCase(get()) }

    // Adding and removing favourites both go through FilesRepository. The home screen's
    // FavoritesFetcher further down is built from the same repository type.
    single { provideRemoveFavoriteUseCase(get()) }

    single { provideStoreOCRUseCase(get()) }

    // The OCR pair works through FilesRepository. The store provider is written as a block body
    // among the billing and profile providers, while this one sits with the filesystem providers.
    single { provideGetOCRUseCase(get()) }

    //Billing
    single { provideObserveBillingConnectionUseCase(get()) }

    // The three billing connection bindings each take only BillingManager, the same type the
    // purchase, restore and promo bindings also receive.
    single { provideGetInAppSubscriptionsUseCase(get()) }

    single { provideFinishBillingConnectionUseCase(get()) }

    // Two of the four get() calls are satisfied from this module: GetUserUseCase and
    // SignUpUseCase, both singles. If neither has been requested yet, Koin builds them while
    // building this one, which in turn resolves SessionManager and UserRepository.
    single { provideObserveSubscriptionPurchaseUseCase(get(), get(), get(), get()) }

    // Restore takes SettingsRepository and SessionManager directly, not the user use cases that
    // the purchase observer above relies on.
    single { provideRestorePurchasesUseCase(get(), get(), get()) }

    //Profile
    single { provideGetLocalUserUseCase(get()) }

    // Profile updates all go through UserRepository. GetLocalUserUseCase differs from
    // GetUserUseCase above in taking UserRepository without SessionManager.
    single { provideUpdateAvatarUserUseCase(get()) }

    single { provideUpdateUserUseCase(get()) }

    single { provideResetPasswordUseCase(get()) }

    // Uses the same dependency pair as the tool uses limit, SettingsRepository and then
    // UserRepository. IncrementScannerUsesUseCase below needs only SettingsRepository.
    single { provideGetScannerLimitUseCase(get(), get()) }

    single { provideIncrementScannerUseCase(get()) }

    //App
    single { provideGetFirstTimeUseCase(get()) }

    // Written over several lines but resolved like the one-line singles. RemoveFirstTimeUseCase
    // and GetFirstTimeUseCase above both take AppManager as their only dependency.
    single {
        provideRemoveFirstTimeUseCase(get())
    }

    //Contact Us
    single { provideSendContactFormUseCase(get(), get(), get(), get()) }

    //RateDialog
    single { provideRemoveAppRateDialogUseCase(get()) }

    // The rate dialog and companion scan guide pairs, the app-started binding and the PDF creation
    // feedback check all depend on AppManager alone.
    single { provideShouldShowAppRateUseCase(get()) }

    //Companion scan guide
    single { provideRemoveCompanionScanGuideDialogUseCase(get()) }

    single { provideShouldShowCompanionScanGuideUseCase(get()) }

    //AppStarted
    single { provideStoreAppStartedUseCase(get()) }

    //Banners
    single { provideGetBannerWithImageUseCase(get(), get(), get()) }

    // GetBannersUseCase takes the same five dependency types, in the same order, as BannersFetcher
    // further down. The two are separate singles, so they share those dependencies but not any
    // state of their own.
    single { provideGetBannersUseCase(get(), get(), get(), get(), get()) }

    // Closing and resetting banners both take only BannerManager, the same type that
    // GetBannersUseCase and BannersFetcher receive.
    single { provideCloseBannersUseCase(get()) }

    single { provideResetBannersUseCase(get()) }

    // Looking up a promo by id combines BillingManager with PromosProvider. GetPromoToShowUseCase
    // below uses PromosProvider too, but not BillingManager.
    single { provideGetInAppPromoByIdUseCase(get(), get()) }

    single { provideGetPromoToShowUseCase(get(), get(), get(), get()) }

    // Cloud
    factory { provideGetCloudFilesUseCase(get(), get()) }
    // Every binding from here down to the upload use case is a factory, so each injection gets a
    // fresh object. For example, if three screens inject GetCloudFilesUseCase, Koin builds three
    // Impl instances, whereas three screens injecting GetUserUseCase all receive one.
    factory { provideGetBinFilesUseCase(get()) }
    // Listing and emptying the bin take FilesRepository under the parameter name
    // binFileRepository. The type, not the name, decides what get() resolves.
    factory { provideDeleteAllBinFilesUseCase(get()) }
    // Downloading a cloud file and transforming then downloading both rely on FilesRepository.
    // Only the former also needs LocalCloudManager.
    factory { provideDownloadCloudFileUseCase(get(), get()) }
    factory { provideTransformAndDownloadUseCase(get()) }
    // The named argument binds get() to repository, so reordering the provider's parameters
    // will not mis-wire this call.
    factory { provideDownloadCloudFolderUseCase(repository = get()) }
    // This binding, and the storage capacity and selected-account ones, ask for
    // CloudAccountsRepository with no qualifier, so they are served by an unqualified registration
    // of that type. The four named repositories used by the cloud storage fetcher are not matched
    // by this lookup.
    factory { provideGetCloudLoggedAccountsUseCase(get(), get()) }
    factory { provideAddCloudAccountUseCase(get()) }
    // Selecting a cloud account pairs that unqualified CloudAccountsRepository with
    // SessionManager.
    factory { provideSetSelectedCloudAccountUseCase(get(), get()) }
    factory { provideSeeCloudAccountStorageCapacityUseCase(get()) }
    // Updating a cloud file takes FilesRepository, LocalCloudManager and CloudQueueManager. The
    // get() calls are positional, but the three types are distinct, so each resolves to one
    // binding.
    factory { provideUpdateCloudFileUseCase(get(), get(), get()) }
    // Deleting a cloud file needs both repository types, CloudFileRepository first and
    // FilesRepository second, plus LocalCloudManager.
    factory { provideDeleteCloudFileUseCase(get(), get(), get()) }
    // Deleting a single bin file resolves FilesRepository, the same type the other bin use cases
    // are built from.
    factory { provideDeleteBinFileUseCase(filesRepository = get()) }
    // Cloud folder creation is built on CloudFileRepository, not FilesRepository, unlike the local
    // CreateFolderUseCase in the filesystem group.
    factory { provideCreateCloudFolderUseCase(repository = get()) }
    // Uploading pairs FilesRepository with CloudQueueManager. SaveCloudFileAsCopyUseCase and
    // UpdateCloudFileUseCase also take CloudQueueManager.
    factory { provideUploadFileToCloudUseCase(get(), get()) }
    // Pdf creation feedback
    single { provideShouldShowPdfCreationFeedbackUseCase(get()) }

    //Login methods
    single { getEnabledSocialLoginUseCase(appManager = get()) }

    // FileTypes
    single { provideRecentFilesFetcher(get(), get(), get()) }

    //Banners
    single { provideBannersFetcher(get(), get(), get(), get(), get()) }

    // FavoritesFetcher, like RecentFilesFetcher, BannersFetcher and RecentToolsFetcher, is a
    // single that GetHomeUseCase receives. Any other consumer injecting it gets the same instance
    // the home use case holds.
    single { provideFavoriteFetcher(get()) }

    //Home
    single { provideGetHomeUseCase(get(), get(), get(), get(), get(), get()) }

    //RecentFile
    single { provideStoreOpenedFileUseCase(get()) }

    //RecentTools
    single { provideStoreRecentToolUseCase(get()) }

    // RecentToolsFetcher feeds two consumers, GetHomeUseCase and ObserveToolsMainListsUseCase,
    // which therefore share one instance. StoreRecentToolUseCase above is built from the same
    // SettingsRepository type.
    single { provideRecentToolsFetcher(get()) }

    //Cloud
    single {
        // The four cloud repositories are passed as lambdas, so the named lookups run only when
        // CloudStorageFetcherImpl invokes them, not when this single is built. A missing named
        // binding therefore shows up as a Koin resolution error at that call rather than at
        // injection. Each qualifier is the CloudType entry's name, so the registrations elsewhere
        // must use exactly that string.
        provideCloudStorageFetcher(
            { get(named(name = CloudType.Drive.name)) },
            { get(named(name = CloudType.Dropbox.name)) },
            { get(named(name = CloudType.OneDrive.name)) },
            { get(named(name = CloudType.SharePoint.name)) },
            localCloudManager = get(),
            remoteConfigCloudStrategyProvider = get()
        )
    }

    //Bin
    single { provideBinStorageFetcher(get()) }

    //Files
    single { provideGetFilesLandingUseCase(get(), get(), get()) }

    //StorageCategories
    single { provideStorageCategoriesFetcher(get()) }

    //CloudLogin
    single { provideLogOutCloudAccountUseCase(get()) }

    // Built on the CloudStorageFetcher single, so it and GetFilesLandingUseCase consult the same
    // fetcher and the same lazily resolved repositories.
    single { provideGetAllLoggedInCloudAccountsUseCase(get()) }

    // Has no dependencies; GetCloudSavingModeUseCaseImpl is constructed with an empty argument
    // list.
    single { provideGetCloudSavingModeUseCase() }

    // Two bindings share the GetSharePointSitesUseCase type and are told apart only by the
    // deprecated and new qualifiers. A consumer must pass the matching qualifier, since an
    // unqualified get<GetSharePointSitesUseCase>() matches neither. This one is built on
    // CloudFileRepository.
    single(deprecated) { provideGetSharePointSitesUseCase(get()) }

    // The new-qualified variant builds NewGetSharePointSitesUseCaseImpl from FilesRepository
    // instead. Moving a consumer between the two is done by changing the qualifier it asks with.
    single(new) { provideNewGetSharePointSitesUseCase(get()) }

    // Files import: save as copy
    factory { provideSaveCloudFileAsCopyUseCase(get(), get(), get()) }

    // GetIsPremiumUseCase is a factory outside the cloud group, so each consumer receives its own
    // instance built from UserRepository.
    factory { provideGetIsPremiumUseCase(get()) }

    single { provideGetShowcaseUseCase(get()) }

    // ShouldShowShowCase and DoNotShowShowcase take AppManager and ShowcaseProvider in the same
    // order, while GetShowcaseUseCase above needs only ShowcaseProvider.
    single { provideShouldShowShowCaseUseCase(get(), get()) }

    // Mixing a named first argument with a positional second compiles only because appManager is
    // the provider's first parameter; the unnamed get() then fills showcaseProvider. Moving
    // appManager out of first place in the provider would make this call fail to compile.
    single { provideDoNotShowShowcaseUseCase(appManager = get(), get()) }

    // Both dialog bindings take AppManager as their sole dependency.
    single { provideDoNotShowDialogUseCase(appManager = get()) }

    single { provideShouldShowDialogUseCase(appManager = get()) }

    // Has no dependencies, like the cloud saving mode use case.
    single { provideGetPremiumCategoriesUseCase() }

    //Scanner
    single { provideDiscardScannerPageUseCase(get()) }

    // Saving pages goes through ScannerRepository, while discarding a page above uses
    // FilesRepository.
    single { provideSavePagesOnDocumentUseCase(get()) }

    // Listing scanner documents also takes BadgesProvider, the same type that the badge use cases
    // below and GetFilesUseCase receive.
    single { provideGetScannerDocumentsUseCase(get(), get()) }

    // Registered under GetDocumentWithPagesUseCase, the provider's return type, which is what
    // consumers must request.
    single { provideGetScannerDocumentPagesUseCase(get()) }

    single { provideUpdatePagesOrderUseCase(get()) }

    // Deleting pages needs both FilesRepository and ScannerRepository, in that order. The other
    // page and document edits around it use ScannerRepository alone.
    single { provideDeletePagesFromDocumentUseCase(get(), get()) }

    single { provideRenameDocumentPageUseCase(get()) }

    single { provideRenameDocumentUseCase(get()) }

    // The four badge bindings all wrap BadgesProvider, so creating, removing, observing and
    // querying badges each go through the BadgesProvider that Koin resolves for them.
    single { provideCreateBadgeUseCase(get()) }

    single { provideRemoveBadgeUseCase(get()) }

    single { provideBadgeEventsObserverUseCase(badgesProvider = get()) }

    single { provideGetBadgesByTypeUseCase(get()) }

    // Both scanner migration bindings take PathsProvider and AppManager. The next one also takes
    // ScannerRepository as its first argument.
    single { provideShouldMakeScannerMigration(get(), get()) }

    single { provideMakeScannerMigrationUseCase(get(), get(), get()) }

    // Deciding whether a tool may run combines UserRepository and SettingsRepository, the same
    // pair the tool and scanner uses limit bindings draw on.
    single { provideCanExecuteToolUseCase(get(), get()) }

    single { provideSaveFilesForSearchUseCase(filesRepository = get()) }

    // News lookup by id pairs NewsRepository with UserRepository.
    single { provideGetNewsByIdUseCase(get(), get()) }

    // Resolving the file to open shares the ProcessBadgeManager type with GetFilesUseCase. Both
    // are singles, so each keeps the manager it received on first resolution.
    single { provideGetFileToOpenUseCase(get(), get()) }

    single { provideGetFileByPathUseCase(get()) }

    single { provideGetFileByIdUseCase(get()) }

    // The three NPS bindings that take PollsManager also take UserRepository and
    // SettingsRepository, in varying parameter order. Since each get() is typed by its parameter,
    // the order of the get() calls here does not matter.
    single { provideGetNPSPollUseCase(get(), get(), get()) }

    single { provideHideNPSPollUseCase(get(), get(), get()) }

    // provideAnswerNPSQuestionUseCase lists PollsManager first but passes UserRepository first to
    // its Impl, so the provider's parameter order and the constructor's differ. Keep both in view
    // when editing either one.
    single { provideAnswerNPSQuestionUseCase(get(), get(), get()) }

    // Deleting an NPS interaction is the only poll binding without PollsManager.
    single { provideDeleteNpsInteractionUseCase(get(), get()) }

    // The tools list observer combines ToolsRepository with the shared RecentToolsFetcher single.
    // The favourite and ordering bindings below need ToolsRepository alone.
    single { provideObserveToolsMainListUseCase(get(), get()) }

    single { provideMarkToolAsFavoriteUseCase(get()) }

    single { provideUnMarkFavoriteToolUseCase(get()) }

    single { provideUpdateToolsOrderUseCase(get()) }

    single { provideUpdateFavoriteToolUseCase(get()) }
}

/**
 * The use case bindings that AppKoinModules starts the app with.
 */
fun getDomainModule(): Module = domainModule

/**
 * Unlike getDomainModule, this builds a new Module each time it is called, so two calls give two
 * distinct Module objects with the same definitions.
 */
fun getCompanionDomainModule(): Module = module {
    // Every companion binding is a single built from CompanionRepository alone, except the
    // connection observer below.
    single {provideSubscribeToCompanionMessagesUseCase(companionRepository = get())  }
    single {provideSendMessageToCompanionUseCase(companionRepository = get())  }
    // GetUserUseCase comes from the domain module, so that module must be loaded into the same
    // container before this single is first resolved. The channel is looked up as a String under
    // the COMPANION_CHANNEL_ID qualifier, so it must be registered elsewhere with that name and
    // type.
    single {provideObserveConnectionCompanionUseCase(
        getUserUseCase = get<GetUserUseCase>(),
        companionRepository = get(),
        deviceInfoProvider = get<DeviceInfoProvider>(),
        channel = get(named("COMPANION_CHANNEL_ID"))
    )  }
    single {provideSendThumbnailEventUseCase(companionRepository = get()) }
    // Registers SendUploadEventUseCaseImpl under SendUploadProgressEventUseCase; consumers ask for
    // the interface.
    single {provideSendUploadProgressUseCase(companionRepository = get()) }
    single {provideSendRemoveFileEventUseCase(companionRepository = get()) }
    single {provideSendUploadedFileEventUseCase(companionRepository = get()) }
    // Observing events uses the same CompanionRepository type as the send bindings above.
    single {provideObserveEventsUseCase(companionRepository = get())}
}

/**
 * The only filesystem provider with more than one dependency. The repository is passed together
 * with BadgesProvider and ProcessBadgeManager, in the same order as the Impl constructor takes
 * them.
 */
private fun provideGetFilesUseCase(
    repository: FilesRepository,
    badgesProvider: BadgesProvider,
    processBadgeManager: ProcessBadgeManager
): GetFilesUseCase {
    return GetFilesUseCaseImpl(repository, badgesProvider, processBadgeManager)
}

private fun provideCreateFolderUseCase(
    repository: FilesRepository
): CreateFolderUseCase {
    return CreateFolderUseCaseImpl(repository)
}

private fun provideRenameFileUseCase(
    repository: FilesRepository
): RenameFileUseCase {
    return RenameFileUseCaseImpl(repository)
}

private fun provideDeleteFilesUseCase(
    repository: FilesRepository
): DeleteFilesUseCase {
    return DeleteFilesUseCaseImpl(repository)
}

private fun provideDuplicateFilesUseCase(
    repository: FilesRepository
): DuplicateFilesUseCase {
    return DuplicateFilesUseCaseImpl(repository)
}
private fun provideCreateFolderWithSelection(
    repository: FilesRepository
): CreateFolderWithSelectionUseCase {
    return CreateFolderWithSelectionUseCaseImpl(repository)
}

private fun provideZipSelectionUseCase(
    repository: FilesRepository
): ZipSelectionUseCase {
    return ZipSelectionUseCaseImpl(repository)
}

private fun provideCopySelectionUseCase(
    repository: FilesRepository
): CopySelectionUseCase {
    return CopySelectionImpl(repository)
}

private fun provideMoveSelectionUseCase(
    repository: FilesRepository
): MoveSelectionUseCase {
    return MoveSelectionImpl(repository)
}

private fun provideMoveSelectionToBinUseCase(
    repository: FilesRepository
): MoveSelectionToBinUseCase {
    return MoveSelectionToBinImpl(repository)
}


private fun provideRestoreFilesFromBinUseCase(
    repository: FilesRepository
): RestoreFilesFromBinUseCase {
    return RestoreFilesFromBinUseCaseImpl(repository)
}

private fun provideGetFilesForSelectionUseCase(
    repository: FilesRepository
): GetFilesForSelectionUseCase {
    return GetFilesForSelectionUseCaseImpl(repository)
}

private fun provideQueryFilesUseCase(
    repository: FilesRepository
): QueryFilesUseCase {
    return QueryFilesUseCaseImpl(repository)
}

private fun provideSetFolderColorUseCase(
    repository: FilesRepository
): SetFolderColorUseCase {
    return SetFolderColorUseCaseImpl(repository)
}

private fun provideUnzipFileUseCase(
    repository: FilesRepository
): UnzipUseCase {
    return UnzipUseCaseImpl(repository)
}

private fun provideGetRecentFilesUseCase(
    repository: FilesRepository
): GetRecentFilesUseCase {
    return GetRecentFilesUseCaseImpl(repository)
}

private fun provideStoreRecentFilesUseCase(
    repository: FilesRepository
): StoreRecentFilesUseCase {
    return StoreRecentFilesUseCaseImpl(repository)
}

/**
 * Returns GetToolsLimitUseCaseImpl, whose name differs from the interface GetToolsLimitsUseCase by
 * one letter. The binding is keyed by the interface.
 */
private fun provideGetToolsLimitsUseCase(
    repository : SettingsRepository,
    sessionManager: SessionManager
): GetToolsLimitsUseCase {
    return GetToolsLimitUseCaseImpl(repository, sessionManager)
}
private fun provideGetToolUsesUseCase(
    repository : SettingsRepository,
    userRepository: UserRepository
): GetToolUsesLimitUseCase {
    return GetToolUsesLimitUseCaseImpl(repository, userRepository)
}

private fun provideIncrementToolUsesUseCase(
    repository : SettingsRepository
): IncrementToolUsesUseCase {
    return IncrementToolUsesUseCaseImpl(repository)
}

/**
 * GetUserUseCaseImpl receives SessionManager and then UserRepository. The single built from it
 * later reaches the purchase observer and the companion connection observer through Koin.
 */
private fun provideGetUserUseCase(
    sessionManager: SessionManager,
    repository: UserRepository
): GetUserUseCase {
    return GetUserUseCaseImpl(sessionManager, repository)
}
private fun provideSignUpUseCase(
    sessionManager: SessionManager,
    repository: UserRepository
): SignUpUseCase {
    return SignUpUseCaseImpl(sessionManager, repository)
}

private fun provideLogInUseCase(
    sessionManager: SessionManager,
    repository: UserRepository
): LogInUseCase {
    return LogInUseCaseImpl(sessionManager, repository)
}

private fun provideSSOLoginUseCaseImpl(
    ssoRepository: SSORepository
): SSOLoginUseCase {
    return SSOLoginUseCaseImpl(ssoRepository)
}

private fun provideLogOutUseCase(
    sessionManager: SessionManager,
    repository: UserRepository
): LogOutUseCase {
    return LogOutUseCaseImpl(sessionManager, repository)
}

private fun provideAddFavoriteUseCase(
    repository: FilesRepository
): AddFavoriteUseCase {
    return AddFavoriteUseCaseImpl(repository)
}

private fun provideRemoveFavoriteUseCase(
    repository: FilesRepository
): RemoveFavoriteUseCase {
    return RemoveFavoriteUseCaseImpl(repository)
}
private fun provideGetOCRUseCase(
    repository: FilesRepository
): GetOCRUseCase{
    return GetOCRUseCaseImpl(repository)
}

// Each function builds one use case, fetcher or manager implementation from the repositories
// and providers it is given, and returns it under its interface type.

private fun provideBannersFetcher(
    userRepository: UserRepository,
    bannerProvider: BannerProvider,
    bannerManager: BannerManager,
    appManager: AppManager,
    versionUtils: VersionUtils
): BannersFetcher =
    BannersFetcherImpl(
        userRepository,
        bannerProvider,
        bannerManager,
        appManager,
        versionUtils
    )

/**
 * The expression-bodied providers from here on behave like the block-bodied ones. Koin calls each
 * one once for a single, or once per injection for a factory.
 */
private fun provideFavoriteFetcher(filesRepository: FilesRepository): FavoritesFetcher =
    FavoritesFetcherImpl(filesRepository)

private fun provideStoreOpenedFileUseCase(filesRepository: FilesRepository): StoreOpenedFileUseCase =
    StoreOpenedFileUseCaseImpl(filesRepository)

private fun provideStoreRecentToolUseCase(settingsRepository: SettingsRepository): StoreRecentToolUseCase =
    StoreRecentToolUseCaseImpl(settingsRepository)

private fun provideRecentToolsFetcher(settingsRepository: SettingsRepository): RecentToolsFetcher =
    RecentToolsFetcherImpl(settingsRepository)

private fun provideStorageCategoriesFetcher(pathsProvider: PathsProvider): StorageCategoriesFetcher =
    StorageCategoriesFetcherImpl(pathsProvider)

/**
 * The files landing use case is composed of three fetchers, all singles from this module, so it
 * holds the same StorageCategoriesFetcher, CloudStorageFetcher and BinStorageFetcher that any
 * other consumer sees.
 */
private fun provideGetFilesLandingUseCase(
    storageCategoriesFetcher: StorageCategoriesFetcher,
    cloudStorageFetcher: CloudStorageFetcher,
    binStorageFetcher: BinStorageFetcher
): GetFilesLandingUseCase =
    GetFilesLandingUseCaseImpl(storageCategoriesFetcher, cloudStorageFetcher, binStorageFetcher)

/**
 * Wraps the four repository lambdas into a list in fixed order, Drive at index 0 through
 * SharePoint at index 3. The lambdas are stored, not invoked, so building the fetcher resolves
 * none of the cloud repositories.
 */
private fun provideCloudStorageFetcher(
    driveAccountRepository: () -> CloudAccountsRepository,
    dropboxAccountsRepository: () -> CloudAccountsRepository,
    oneDriveAccountsRepository: () -> CloudAccountsRepository,
    sharePointRepository: () -> CloudAccountsRepository,
    localCloudManager: LocalCloudManager,
    remoteConfigCloudStrategyProvider: RemoteConfigCloudStrategyProvider
): CloudStorageFetcher =
    CloudStorageFetcherImpl(
        listOf(
            driveAccountRepository,
            dropboxAccountsRepository,
            oneDriveAccountsRepository,
            sharePointRepository
        ),
        localCloudManager,
        remoteConfigCloudStrategyProvider
    )

/**
 * BinStorageFetcher and StorageCategoriesFetcher both depend only on PathsProvider.
 */
private fun provideBinStorageFetcher(pathsProvider: PathsProvider): BinStorageFetcher =
    BinStorageFetcherImpl(pathsProvider)

private fun provideLogOutCloudAccountUseCase(localCloudManager: LocalCloudManager): LogOutCloudAccountUseCase =
    LogOutCloudAccountUseCaseImpl(localCloudManager)

/**
 * Takes the CloudStorageFetcher rather than any repository, so its view of logged-in accounts of
 * every type comes through that fetcher.
 */
private fun provideGetAllLoggedInCloudAccountsUseCase(cloudStorageFetcher: CloudStorageFetcher): GetAllTypeLoggedAccountsUseCase =
    GetAllTypeLoggedAccountsUseCaseImpl(cloudStorageFetcher)

private fun provideGetCloudSavingModeUseCase(): GetCloudSavingModeUseCase =
    GetCloudSavingModeUseCaseImpl()

private fun provideSaveCloudFileAsCopyUseCase(
    repository: FilesRepository,
    cloudQueueManager: CloudQueueManager,
    localCloudManager: LocalCloudManager
): SaveCloudFileAsCopyUseCase =
    SaveCloudFileAsCopyUseCaseImpl(repository, cloudQueueManager, localCloudManager)

private fun provideGetSharePointSitesUseCase(cloudFileRepository: CloudFileRepository): GetSharePointSitesUseCase =
    GetSharePointSitesUseCaseImpl(cloudFileRepository)

private fun provideNewGetSharePointSitesUseCase(filesRepository: FilesRepository): GetSharePointSitesUseCase =
    NewGetSharePointSitesUseCaseImpl(filesRepository)

private fun provideGetIsPremiumUseCase(userRepository: UserRepository): GetIsPremiumUseCase =
    GetIsPremiumUseCaseImpl(userRepository)

private fun provideSeeCloudAccountStorageCapacityUseCase(repository: CloudAccountsRepository): SeeCloudAccountStorageCapacityUseCase =
    SeeCloudAccountStorageCapacityUseCaseImpl(repository)

private fun provideShouldShowShowCaseUseCase(
    appManager: AppManager,
    showcaseProvider: ShowcaseProvider
): ShouldShowShowCaseUseCase =
    ShouldShowShowCaseUseCaseImpl(appManager, showcaseProvider)

private fun provideDoNotShowShowcaseUseCase(
    appManager: AppManager,
    showcaseProvider: ShowcaseProvider
): DoNotShowShowcaseUseCase =
    DoNotShowShowcaseUseCaseImpl(appManager, showcaseProvider)

private fun provideGetShowcaseUseCase(showcaseProvider: ShowcaseProvider): GetShowcaseUseCase =
    GetShowcaseUseCaseImpl(showcaseProvider)

private fun provideShouldShowDialogUseCase(appManager: AppManager): ShouldShowDialogUseCase =
    ShouldShowDialogUseCaseImpl(appManager)

private fun provideDoNotShowDialogUseCase(appManager: AppManager): DoNotShowDialogAgainUseCase =
    DoNotShowDialogAgainUseCaseImpl(appManager)

private fun provideGetPremiumCategoriesUseCase(): GetPremiumCategoriesUseCase =
    GetPremiumCategoriesUseCaseImpl()

private fun provideDiscardScannerPageUseCase(filesRepository: FilesRepository): DiscardScannerPageUseCase =
    DiscardScannerPageUseCaseImpl(filesRepository)

private fun provideSavePagesOnDocumentUseCase(scannerRepository: ScannerRepository): SavePagesOnDocumentUseCase =
    SavePagesOnDocumentUseCaseImpl(scannerRepository)

private fun provideGetScannerDocumentsUseCase(
    scannerRepository: ScannerRepository,
    badgesProvider: BadgesProvider
): GetScannerDocumentsUseCase =
    GetScannerDocumentsUseCaseImpl(scannerRepository, badgesProvider)

private fun provideGetScannerDocumentPagesUseCase(scannerRepository: ScannerRepository): GetDocumentWithPagesUseCase =
    GetDocumentWithPagesUseCaseImpl(scannerRepository)

private fun provideUpdatePagesOrderUseCase(repository: ScannerRepository): UpdatePagesOrderUseCase =
    UpdatePagesOrderUseCaseImpl(repository)

private fun provideDeletePagesFromDocumentUseCase(
    filesRepository: FilesRepository,
    scannerRepository: ScannerRepository
): DeletePagesFromDocumentUseCase =
    DeletePagesFromDocumentUseCaseImpl(filesRepository, scannerRepository)

private fun provideRenameDocumentPageUseCase(repository: ScannerRepository): RenameScannerDocumentPageUseCase =
    RenameScannerDocumentPageUseCaseImpl(repository)

private fun provideRenameDocumentUseCase(repository: ScannerRepository): RenameScannerDocumentUseCase =
    RenameScannerDocumentUseCaseImpl(repository)

private fun provideCreateBadgeUseCase(badgesProvider: BadgesProvider): CreateBadgeUseCase =
    CreateBadgeUseCaseImpl(badgesProvider)

private fun provideRemoveBadgeUseCase(badgesProvider: BadgesProvider): RemoveBadgeUseCase =
    RemoveBadgeUseCaseImpl(badgesProvider)

private fun provideBadgeEventsObserverUseCase(badgesProvider: BadgesProvider): ObserveBadgeEventsUseCase =
    ObserveBadgeEventsUseCaseImpl(badgesProvider)

private fun provideGetBadgesByTypeUseCase(badgesProvider: BadgesProvider): GetBadgesByTypeUseCase =
    GetBadgesByTypeUseCaseImpl(badgesProvider)

private fun provideShouldMakeScannerMigration(
    pathsProvider: PathsProvider,
    appManager: AppManager
): ShouldMakeScannerMigration =
    ShouldMakeScannerMigrationImpl(pathsProvider, appManager)

private fun provideMakeScannerMigrationUseCase(
    repository: ScannerRepository,
    pathsProvider: PathsProvider,
    appManager: AppManager
): MakeScannerMigrationUseCase =
    MakeScannerMigrationUseCaseImpl(repository, pathsProvider, appManager)

private fun provideCanExecuteToolUseCase(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): CanExecuteToolUseCase =
    CanExecuteToolUseCaseImpl(userRepository, settingsRepository)

private fun provideSaveFilesForSearchUseCase(filesRepository: FilesRepository): SaveFilesForSearchUseCase =
    SaveFilesForSearchUseCaseImpl(filesRepository)

private fun provideGetNewsByIdUseCase(
    newsRepository: NewsRepository,
    userRepository: UserRepository
): GetNewsByIdUseCase =
    GetNewsByIdUseCaseImpl(newsRepository, userRepository)

private fun provideGetFileToOpenUseCase(
    repository: FilesRepository,
    processBadgeManager: ProcessBadgeManager
): GetFileToOpenUseCase =
    GetFileToOpenUseCaseImpl(repository, processBadgeManager)

private fun provideGetFileByPathUseCase(repository: FilesRepository): GetFileByPathUseCase =
    GetFileByPathUseCaseImpl(repository)

private fun provideGetFileByIdUseCase(repository: FilesRepository): GetFileByIdUseCase =
    GetFileByIdUseCaseImpl(repository)

private fun provideGetNPSPollUseCase(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    pollsManager: PollsManager
): GetNpsPollUseCase =
    GetNpsPollUseCaseImpl(userRepository, settingsRepository, pollsManager)

private fun provideHideNPSPollUseCase(
    pollsManager: PollsManager,
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): HideNPSPollUseCase =
    HideNPSPollUseCaseImpl(pollsManager, userRepository, settingsRepository)

private fun provideAnswerNPSQuestionUseCase(
    pollsManager: PollsManager,
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): AnswerNPSQuestionUseCase =
    AnswerNPSQuestionUseCaseImpl(userRepository, pollsManager, settingsRepository)

private fun provideDeleteNpsInteractionUseCase(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): DeleteNpsInteractionUseCase =
    DeleteNpsInteractionUseCaseImpl(userRepository, settingsRepository)

private fun provideObserveToolsMainListUseCase(
    toolsRepository: ToolsRepository,
    recentToolsFetcher: RecentToolsFetcher
): ObserveToolsMainListsUseCase =
    ObserveToolsMainListsUseCaseImpl(toolsRepository, recentToolsFetcher)

private fun provideMarkToolAsFavoriteUseCase(toolsRepository: ToolsRepository): MarkToolAsFavoriteUseCase =
    MarkToolAsFavoriteUseCaseImpl(toolsRepository)

private fun provideUnMarkFavoriteToolUseCase(toolsRepository: ToolsRepository): UnMarkFavoriteToolUseCase =
    UnMarkFavoriteToolUseCaseImpl(toolsRepository)

private fun provideUpdateToolsOrderUseCase(repository: ToolsRepository): UpdateToolsOrderUseCase =
    UpdateToolsOrderUseCaseImpl(repository)

private fun provideUpdateFavoriteToolUseCase(repository: ToolsRepository): UpdateFavoriteToolsUseCase =
    UpdateFavoriteToolsUseCaseImpl(repository)

// Private factory functions that build use cases from their repositories,
// managers and providers. Each factory returns a new use case implementation.
private fun provideStoreOCRUseCase(repository: FilesRepository): StoreOCRUseCase {
    return StoreOCRUseCaseImpl(repository)
}

private fun provideObserveBillingConnectionUseCase(billingManager: BillingManager): ObserveBillingConnectionUseCase {
    return ObserveBillingConnectionUseCaseImpl(billingManager)
}

private fun provideGetInAppSubscriptionsUseCase(billingManager: BillingManager): GetInAppSubscriptionsUseCase {
    return GetInAppSubscriptionsUseCaseImpl(billingManager)
}

private fun provideFinishBillingConnectionUseCase(billingManager: BillingManager): FinishBillingConnectionUseCase {
    return FinishBillingConnectionUseCaseImpl(billingManager)
}

private fun provideObserveSubscriptionPurchaseUseCase(
    billingManager: BillingManager,
    getUserUseCase: GetUserUseCase,
    signUpUseCase: SignUpUseCase,
    settingsRepository: SettingsRepository
): ObserveSubscriptionPurchasesUseCase {
    return ObserveSubscriptionPurchasesUseCaseImpl(
        billingManager,
        getUserUseCase,
        signUpUseCase,
        settingsRepository
    )
}

private fun provideRestorePurchasesUseCase(
    billingManager: BillingManager,
    settingsRepository: SettingsRepository,
    sessionManager: SessionManager
): RestorePurchasesUseCase {
    return RestorePurchasesUseCaseImpl(
        billingManager,
        settingsRepository,
        sessionManager
    )
}

private fun provideGetLocalUserUseCase(userRepository: UserRepository): GetLocalUserUseCase {
    return GetLocalUserUseCaseImpl(userRepository)
}

private fun provideUpdateAvatarUserUseCase(userRepository: UserRepository): UpdateUserAvatarUseCase {
    return UpdateUserAvatarUseCaseImpl(userRepository)
}

private fun provideUpdateUserUseCase(userRepository: UserRepository): UpdateUserUseCase {
    return UpdateUserUseCaseImpl(userRepository)
}

private fun provideResetPasswordUseCase(userRepository: UserRepository): ResetPasswordUseCase {
    return ResetPasswordUseCaseImpl(userRepository)
}

private fun provideGetScannerLimitUseCase(
    settingsRepository: SettingsRepository,
    userRepository: UserRepository
): GetScannerUsesLimitUseCase {
    return GetScannerUsesLimitUseCaseImpl(settingsRepository, userRepository)
}

private fun provideIncrementScannerUseCase(settingsRepository: SettingsRepository): IncrementScannerUsesUseCase {
    return IncrementScannerUsesUseCaseImpl(settingsRepository)
}

private fun provideGetFirstTimeUseCase(appManager: AppManager): GetFirstTimeUseCase {
    return GetFirstTimeUseCaseImpl(appManager)
}

private fun provideRemoveFirstTimeUseCase(appManager: AppManager): RemoveFirstTimeUseCase {
    return RemoveFirstTimeUseCaseImpl(appManager)
}

/**
 * The contact form use case gathers four sources, SettingsRepository, DeviceInfoProvider,
 * SessionManager and AgentProvider, and passes them to its Impl in that order.
 */
private fun provideSendContactFormUseCase(
    settingsRepository: SettingsRepository,
    deviceInfoProvider: DeviceInfoProvider,
    sessionManager: SessionManager,
    agentProvider: AgentProvider
): SendContactFormParamsUseCase {
    return SendContactFormParamsUseCaseImpl(
        settingsRepository,
        deviceInfoProvider,
        sessionManager,
        agentProvider
    )
}

private fun provideRemoveAppRateDialogUseCase(appManager: AppManager): RemoveAppRateDialogUseCase {
    return RemoveAppRateDialogUseCaseImpl(appManager)
}

private fun provideShouldShowAppRateUseCase(appManager: AppManager): ShouldShowAppRateUseCase {
    return ShouldShowAppRateUseCaseImpl(appManager)
}

private fun provideRemoveCompanionScanGuideDialogUseCase(appManager: AppManager): RemoveCompanionScanGuideDialogUseCase {
    return RemoveCompanionScanGuideDialogUseCaseImpl(appManager)
}

private fun provideShouldShowCompanionScanGuideUseCase(appManager: AppManager): ShouldShowCompanionScanGuideUseCase {
    return ShouldShowCompanionScanGuideUseCaseImpl(appManager)
}

private fun provideGetBannerWithImageUseCase(
    userRepository: UserRepository,
    bannerProvider: BannerProvider,
    appManager: AppManager
): GetBannerWithImageUseCase {
    return GetBannerWithImageUseCaseImpl(userRepository, bannerProvider, appManager)
}

private fun provideStoreAppStartedUseCase(appManager: AppManager): StoreAppStartedUseCase {
    return StoreAppStartedUseCaseImpl(appManager)
}

private fun provideGetBannersUseCase(
    userRepository: UserRepository,
    bannerProvider: BannerProvider,
    bannerManager: BannerManager,
    appManager: AppManager,
    versionUtils: VersionUtils
): GetBannersUseCase {
    return GetBannersUseCaseImpl(
        userRepository,
        bannerProvider,
        bannerManager,
        appManager,
        versionUtils
    )
}

private fun provideCloseBannersUseCase(bannerManager: BannerManager): CloseBannerUseCase {
    return CloseBannerUseCaseImpl(bannerManager)
}

private fun provideResetBannersUseCase(bannerManager: BannerManager): ResetBannersUseCase {
    return ResetBannersUseCaseImpl(bannerManager)
}

private fun provideSubscribeToCompanionMessagesUseCase(companionRepository: CompanionRepository): SubscribeToCompanionMessagesUseCase {
    return SubscribeToCompanionMessagesUseCaseImpl(companionRepository)
}

private fun provideSendMessageToCompanionUseCase(companionRepository: CompanionRepository): SendMessageToCompanionUseCase {
    return SendMessageToCompanionUseCaseImpl(companionRepository)
}

/**
 * The only provider with a plain String parameter. Koin supplies it through the
 * COMPANION_CHANNEL_ID qualifier in the companion module.
 */
private fun provideObserveConnectionCompanionUseCase(
    getUserUseCase: GetUserUseCase,
    companionRepository: CompanionRepository,
    deviceInfoProvider: DeviceInfoProvider,
    channel: String
): ObserveCompanionConnectionUseCase {
    return ObserveCompanionConnectionUseCaseImpl(
        getUserUseCase,
        companionRepository,
        deviceInfoProvider,
        channel
    )
}

private fun provideSendThumbnailEventUseCase(companionRepository: CompanionRepository): SendThumbnailEventUseCase {
    return SendThumbnailEventUseCaseImpl(companionRepository)
}

private fun provideSendUploadProgressUseCase(companionRepository: CompanionRepository): SendUploadProgressEventUseCase {
    return SendUploadEventUseCaseImpl(companionRepository)
}

private fun provideSendRemoveFileEventUseCase(companionRepository: CompanionRepository): SendRemoveFileEventUseCase {
    return SendRemoveFileEventUseCaseImpl(companionRepository)
}

private fun provideSendUploadedFileEventUseCase(companionRepository: CompanionRepository): SendUploadedEventUseCase {
    return SendUploadedEventUseCaseImpl(companionRepository)
}

private fun provideObserveEventsUseCase(companionRepository: CompanionRepository): ObserveEventsUseCase {
    return ObserveEventsUseCaseImpl(companionRepository)
}

private fun provideGetInAppPromoByIdUseCase(
    billingManager: BillingManager,
    promosProvider: PromosProvider
): GetInAppPromoByIdUseCase {
    return GetInAppPromoByIdUseCaseImpl(billingManager, promosProvider)
}

private fun provideGetPromoToShowUseCase(
    userRepository: UserRepository,
    promosProvider: PromosProvider,
    appManager: AppManager,
    versionUtils: VersionUtils
): GetPromoToShowUseCase {
    return GetPromoToShowUseCaseImpl(
        userRepository,
        promosProvider,
        appManager,
        versionUtils
    )
}

/**
 * Listing cloud files is built on CloudFileRepository, while the download and update providers
 * below take FilesRepository. All of these parameters are named repository, so check the type when
 * rewiring.
 */
private fun provideGetCloudFilesUseCase(
    repository: CloudFileRepository,
    localCloudManager: LocalCloudManager
): GetCloudFilesUseCase {
    return GetCloudFilesUseCaseImpl(repository, localCloudManager)
}

private fun provideGetBinFilesUseCase(binFileRepository: FilesRepository): GetBinFilesUseCase {
    return GetBinFilesUseCaseImpl(binFileRepository)
}

private fun provideDeleteAllBinFilesUseCase(binFileRepository: FilesRepository): DeleteAllBinFilesUseCase {
    return DeleteAllBinFilesUseCaseImpl(binFileRepository)
}

private fun provideDownloadCloudFileUseCase(
    repository: FilesRepository,
    localCloudManager: LocalCloudManager
): DownloadCloudFileUseCase {
    return DownloadCloudFileUseCaseImpl(repository, localCloudManager)
}

private fun provideGetCloudLoggedAccountsUseCase(
    repository: CloudAccountsRepository,
    localCloudManager: LocalCloudManager
): GetCloudLoggedAccountsUseCase {
    return GetCloudLoggedAccountsUseCaseImpl(repository, localCloudManager)
}

private fun provideAddCloudAccountUseCase(localCloudManager: LocalCloudManager): AddCloudAccountUseCase {
    return AddCloudAccountUseCaseImpl(localCloudManager)
}

private fun provideSetSelectedCloudAccountUseCase(
    repository: CloudAccountsRepository,
    sessionManager: SessionManager
): SetSelectedCloudAccountUseCase {
    return SetSelectedCloudAccountUseCaseImpl(repository, sessionManager)
}

private fun provideUpdateCloudFileUseCase(
    repository: FilesRepository,
    localCloudManager: LocalCloudManager,
    cloudQueueManager: CloudQueueManager
): UpdateCloudFileUseCase {
    return UpdateCloudFileUseCaseImpl(repository, localCloudManager, cloudQueueManager)
}

private fun provideTransformAndDownloadUseCase(repository: FilesRepository): TransformAndDownloadUseCase {
    return TransformAndDownloadUseCaseImpl(repository)
}

private fun provideDownloadCloudFolderUseCase(repository: FilesRepository): DownloadCloudFolderUseCase {
    return DownloadCloudFolderUseCaseImpl(repository)
}

private fun provideShouldShowPdfCreationFeedbackUseCase(appManager: AppManager): ShouldShowPdfCreationFeedback {
    return ShouldShowPdfCreationFeedbackImpl(appManager)
}

private fun getEnabledSocialLoginUseCase(appManager: AppManager): GetEnabledSocialLoginUseCase {
    return GetEnabledSocialLoginUseCaseImpl(appManager)
}

private fun provideDeleteCloudFileUseCase(
    repository: CloudFileRepository,
    filesRepository: FilesRepository,
    localCloudManager: LocalCloudManager
): DeleteCloudFileUseCase {
    return DeleteCloudFileUseCaseImpl(repository, filesRepository, localCloudManager)
}

private fun provideDeleteBinFileUseCase(filesRepository: FilesRepository): DeleteBinFileUseCase {
    return DeleteBinFileUseCaseImpl(filesRepository)
}

private fun provideCreateCloudFolderUseCase(repository: CloudFileRepository): CreateCloudFolderUseCase {
    return CreateCloudFolderUseCaseImpl(repository)
}

private fun provideUploadFileToCloudUseCase(
    repository: FilesRepository,
    cloudQueueManager: CloudQueueManager
): UploadFileToCloudUseCase {
    return UploadFileToCloudUseCaseImpl(repository, cloudQueueManager)
}

/**
 * GetHomeUseCaseImpl gets HomeRepository and UserRepository directly, plus four fetcher singles.
 * The single fills these six parameters with positional get() calls, each typed by the parameter
 * it fills.
 */
private fun provideGetHomeUseCase(
    homeRepository: HomeRepository,
    userRepository: UserRepository,
    recentFilesFetcher: RecentFilesFetcher,
    bannersFetcher: BannersFetcher,
    favoritesFetcher: FavoritesFetcher,
    recentToolsFetcher: RecentToolsFetcher
): GetHomeUseCase {
    return GetHomeUseCaseImpl(
        homeRepository,
        userRepository,
        recentFilesFetcher,
        bannersFetcher,
        favoritesFetcher,
        recentToolsFetcher
    )
}

/**
 * The recent files fetcher adds PathsProvider and WelcomeFileProvider to FilesRepository.
 * GetRecentFilesUseCase in the FileTypes group uses FilesRepository only.
 */
private fun provideRecentFilesFetcher(
    repository: FilesRepository,
    pathsProvider: PathsProvider,
    welcomeFileProvider: WelcomeFileProvider
): RecentFilesFetcher {
    return RecentFilesFetcherImpl(repository, pathsProvider, welcomeFileProvider)
}
