@file:JvmName("DomainModuleKt")

package com.android.domain.di

import com.android.common.models.CloudType

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Declaring the module builds nothing. Each single is created on its first request and then
 * cached, so a missing or mistyped dependency only fails when that type is first resolved.
 */
val domainModule = module {
    // Filesystem
    single { provideGetFilesUseCase(get(), get(), get()) }
    // Each get() is resolved by the type the provider expects for that parameter. Changing a
    // provider's parameter types changes what is looked up here, with no edit to this line.
    single { provideCreateFolderUseCase(get()) }
    single { provideRenameFileUseCase(get()) }
    single { provideDeleteFilesUseCase(get()) }
    single { provideDuplicateFilesUseCase(get()) }
    single { provideCreateFolderWithSelection(get()) }
    single { provideZipSelectionUseCase(get()) }
    single { provideMoveSelectionUseCase(get()) }
    single { provideMoveSelectionToBinUseCase(get()) }
    single { provideRestoreFilesFromBinUseCase(get()) }
    single { provideCopySelectionUseCase(get()) }
    single { provideGetFilesForSelectionUseCase(get()) }
    single { provideQueryFilesUseCase(get()) }
    single { provideSetFolderColorUseCase(get()) }
    single { provideUnzipFileUseCase(get()) }

    // FileTypes
    single { provideGetRecentFilesUseCase(get()) }
    single { provideStoreRecentFilesUseCase(get()) }

    //Tools
    single { provideGetToolsLimitsUseCase(get(), get()) }

    single { provideGetToolUsesUseCase(get(), get()) }

    single { provideIncrementToolUsesUseCase(get()) }

    //User
    single { provideGetUserUseCase(get(), get()) }

    single { provideSignUpUseCase(get(), get()) }

    single { provideLogInUseCase(get(), get()) }

    single { provideSSOLoginUseCaseImpl(get()) }

    single { provideLogOutUseCase(get(), get()) }

    //Favorites and OCR
    single { provideAddFavoriteUseCase(get()) }

    single { provideRemoveFavoriteUseCase(get()) }

    single { provideStoreOCRUseCase(get()) }

    single { provideGetOCRUseCase(get()) }

    //Billing
    single { provideObserveBillingConnectionUseCase(get()) }

    single { provideGetInAppSubscriptionsUseCase(get()) }

    single { provideFinishBillingConnectionUseCase(get()) }

    single { provideObserveSubscriptionPurchaseUseCase(get(), get(), get(), get()) }

    single { provideRestorePurchasesUseCase(get(), get(), get()) }

    //Profile
    single { provideGetLocalUserUseCase(get()) }

    single { provideUpdateAvatarUserUseCase(get()) }

    single { provideUpdateUserUseCase(get()) }

    single { provideResetPasswordUseCase(get()) }

    single { provideGetScannerLimitUseCase(get(), get()) }

    single { provideIncrementScannerUseCase(get()) }

    //App
    single { provideGetFirstTimeUseCase(get()) }

    // As a single, this one instance is shared by every consumer, so any state it holds is visible
    // to all of them.
    single {
        provideRemoveFirstTimeUseCase(get())
    }

    //Contact Us
    single { provideSendContactFormUseCase(get(), get(), get(), get()) }

    //RateDialog
    single { provideRemoveAppRateDialogUseCase(get()) }

    single { provideShouldShowAppRateUseCase(get()) }

    //Companion scan guide
    single { provideRemoveCompanionScanGuideDialogUseCase(get()) }

    single { provideShouldShowCompanionScanGuideUseCase(get()) }

    //AppStarted
    single { provideStoreAppStartedUseCase(get()) }

    //Banners
    single { provideGetBannerWithImageUseCase(get(), get(), get()) }

    single { provideGetBannersUseCase(get(), get(), get(), get(), get()) }

    single { provideCloseBannersUseCase(get()) }

    single { provideResetBannersUseCase(get()) }

    single { provideGetInAppPromoByIdUseCase(get(), get()) }

    single { provideGetPromoToShowUseCase(get(), get(), get(), get()) }

    // Cloud
    factory { provideGetCloudFilesUseCase(get(), get()) }
    // The cloud use cases from here on are factories. Every injection builds a new instance, so
    // nothing is kept between callers, unlike the singles above.
    factory { provideGetBinFilesUseCase(get()) }
    factory { provideDeleteAllBinFilesUseCase(get()) }
    factory { provideDownloadCloudFileUseCase(get(), get()) }
    factory { provideTransformAndDownloadUseCase(get()) }
    // The named argument binds get() to filesRepository, so reordering the provider's parameters
    // will not mis-wire this call.
    factory { provideDownloadCloudFolderUseCase(filesRepository = get()) }
    factory { provideGetCloudLoggedAccountsUseCase(get(), get()) }
    factory { provideAddCloudAccountUseCase(get()) }
    factory { provideSetSelectedCloudAccountUseCase(get(), get()) }
    factory { provideSeeCloudAccountStorageCapacityUseCase(get()) }
    factory { provideUpdateCloudFileUseCase(get(), get(), get()) }
    factory { provideDeleteCloudFileUseCase(get(), get(), get()) }
    factory { provideDeleteBinFileUseCase(filesRepository = get()) }
    factory { provideCreateCloudFolderUseCase(cloudFileRepository = get()) }
    factory { provideUploadFileToCloudUseCase(get(), get()) }
    // Pdf creation feedback
    single { provideShouldShowPdfCreationFeedbackUseCase(get()) }

    //Login methods
    single { getEnabledSocialLoginUseCase(appManager = get()) }

    // FileTypes
    single { provideRecentFilesFetcher(get(), get(), get()) }

    //Banners
    single { provideBannersFetcher(get(), get(), get(), get(), get()) }

    single { provideFavoriteFetcher(get()) }

    //Home
    single { provideGetHomeUseCase(get(), get(), get(), get(), get(), get()) }

    //RecentFile
    single { provideStoreOpenedFileUseCase(get()) }

    //RecentTools
    single { provideStoreRecentToolUseCase(get()) }

    single { provideRecentToolsFetcher(get()) }

    //Cloud
    single {
        // The lambdas delay resolution of each cloud manager until the fetcher invokes them, not
        // when the fetcher is built. Each qualifier is the CloudType constant's name, so renaming
        // a constant breaks its lookup.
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

    single { provideGetAllLoggedInCloudAccountsUseCase(get()) }

    // This provider takes no dependencies.
    single { provideGetCloudSavingModeUseCase() }

    // This qualifier and the one below keep two definitions apart. A consumer gets the variant
    // whose qualifier it requests.
    single(deprecated) { provideGetSharePointSitesUseCase(get()) }

    single(new) { provideNewGetSharePointSitesUseCase(get()) }

    // Files import: save as copy
    factory { provideSaveCloudFileAsCopyUseCase(get(), get(), get()) }

    // As a factory, each injection gets its own instance.
    factory { provideGetIsPremiumUseCase(get()) }

    single { provideGetShowcaseUseCase(get()) }

    single { provideShouldShowShowCaseUseCase(get(), get()) }

    // A positional argument follows the named appManager. Kotlin only allows that while appManager
    // stays the provider's first parameter.
    single { provideDoNotShowShowcaseUseCase(appManager = get(), get()) }

    single { provideDoNotShowDialogUseCase(appManager = get()) }

    single { provideShouldShowDialogUseCase(appManager = get()) }

    single { provideGetPremiumCategoriesUseCase() }

    //Scanner
    single { provideDiscardScannerPageUseCase(get()) }

    single { provideSavePagesOnDocumentUseCase(get()) }

    single { provideGetScannerDocumentsUseCase(get(), get()) }

    single { provideGetScannerDocumentPagesUseCase(get()) }

    single { provideUpdatePagesOrderUseCase(get()) }

    single { provideDeletePagesFromDocumentUseCase(get(), get()) }

    single { provideRenameDocumentPageUseCase(get()) }

    single { provideRenameDocumentUseCase(get()) }

    single { provideCreateBadgeUseCase(get()) }

    single { provideRemoveBadgeUseCase(get()) }

    single { provideBadgeEventsObserverUseCase(badgesProvider = get()) }

    single { provideGetBadgesByTypeUseCase(get()) }

    single { provideShouldMakeScannerMigration(get(), get()) }

    single { provideMakeScannerMigrationUseCase(get(), get(), get()) }

    single { provideCanExecuteToolUseCase(get(), get()) }

    single { provideSaveFilesForSearchUseCase(filesRepository = get()) }

    single { provideGetNewsByIdUseCase(get(), get()) }

    single { provideGetFileToOpenUseCase(get(), get()) }

    single { provideGetFileByPathUseCase(get()) }

    single { provideGetFileByIdUseCase(get()) }

    single { provideGetNPSPollUseCase(get(), get(), get()) }

    single { provideHideNPSPollUseCase(get(), get(), get()) }

    single { provideAnswerNPSQuestionUseCase(get(), get(), get()) }

    single { provideDeleteNpsInteractionUseCase(get(), get()) }

    single { provideObserveToolsMainListUseCase(get(), get()) }

    single { provideMarkToolAsFavoriteUseCase(get()) }

    single { provideUnMarkFavoriteToolUseCase(get()) }

    single { provideUpdateToolsOrderUseCase(get()) }

    single { provideUpdateFavoriteToolUseCase(get()) }
}
