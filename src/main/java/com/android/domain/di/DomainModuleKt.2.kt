package com.android.domain.di

import com.android.domain.AgentProvider
import com.android.domain.AppManager
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.BillingManager
import com.android.domain.CloudAccountsRepository
import com.android.domain.CloudFileRepository
import com.android.domain.CloudQueueManager
import com.android.domain.CompanionRepository
import com.android.domain.DeviceInfoProvider
import com.android.domain.FilesRepository
import com.android.domain.HomeRepository
import com.android.domain.LocalCloudManager
import com.android.domain.PathsProvider
import com.android.domain.PromosProvider
import com.android.domain.SessionManager
import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import com.android.domain.VersionUtils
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
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCase
import com.android.domain.usecases.IncrementScannerUsesUseCaseImpl
import com.android.domain.usecases.ObserveCompanionConnectionUseCase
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
import com.android.domain.usecases.SendMessageToCompanionUseCase
import com.android.domain.usecases.SendMessageToCompanionUseCaseImpl
import com.android.domain.usecases.ShouldShowAppRateUseCase
import com.android.domain.usecases.ShouldShowAppRateUseCaseImpl
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCase
import com.android.domain.usecases.ShouldShowCompanionScanGuideUseCaseImpl
import com.android.domain.usecases.ShouldShowPdfCreationFeedback
import com.android.domain.usecases.ShouldShowPdfCreationFeedbackImpl
import com.android.domain.usecases.SignUpUseCase
import com.android.domain.usecases.StoreAppStartedUseCase
import com.android.domain.usecases.StoreAppStartedUseCaseImpl
import com.android.domain.usecases.StoreOCRUseCase
import com.android.domain.usecases.StoreOCRUseCaseImpl
import com.android.domain.usecases.SubscribeToCompanionMessagesUseCase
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
import com.android.domain.usecases.companion.scanner.ObserveEventsUseCase
import com.android.domain.usecases.companion.scanner.ObserveEventsUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendRemoveFileEventUseCase
import com.android.domain.usecases.companion.scanner.SendRemoveFileEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendThumbnailEventUseCase
import com.android.domain.usecases.companion.scanner.SendThumbnailEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendUploadEventUseCaseImpl
import com.android.domain.usecases.companion.scanner.SendUploadProgressEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadedEventUseCase
import com.android.domain.usecases.companion.scanner.SendUploadedEventUseCaseImpl
import com.android.domain.usecases.landing.BannersFetcher
import com.android.domain.usecases.landing.FavoritesFetcher
import com.android.domain.usecases.landing.GetHomeUseCase
import com.android.domain.usecases.landing.GetHomeUseCaseImpl
import com.android.domain.usecases.landing.RecentFilesFetcher
import com.android.domain.usecases.landing.RecentFilesFetcherImpl
import com.android.domain.usecases.landing.RecentToolsFetcher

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

/**
 * Besides BillingManager and SettingsRepository, this factory takes two other use cases.
 * GetUserUseCase and SignUpUseCase must therefore be built before it, and those two must not
 * depend on ObserveSubscriptionPurchasesUseCase, or the graph has a cycle.
 */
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

/**
 * Shares SessionManager with provideSendContactFormUseCase and
 * provideSetSelectedCloudAccountUseCase. One instance across them keeps session state consistent.
 */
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

/**
 * The limit reads from both SettingsRepository and UserRepository. provideIncrementScannerUseCase
 * takes only SettingsRepository, so both factories need the same SettingsRepository instance for
 * increments to show up in the limit.
 */
private fun provideGetScannerLimitUseCase(
    settingsRepository: SettingsRepository,
    userRepository: UserRepository
): GetScannerUsesLimitUseCase {
    return GetScannerUsesLimitUseCaseImpl(settingsRepository, userRepository)
}

/**
 * Pairs with provideGetScannerLimitUseCase. Give it the same SettingsRepository instance that
 * factory receives.
 */
private fun provideIncrementScannerUseCase(settingsRepository: SettingsRepository): IncrementScannerUsesUseCase {
    return IncrementScannerUsesUseCaseImpl(settingsRepository)
}

/**
 * Several small factories depend only on AppManager: first-time, app-rate, companion scan guide,
 * app-started and PDF feedback. They all read or change state kept behind that one dependency.
 */
private fun provideGetFirstTimeUseCase(appManager: AppManager): GetFirstTimeUseCase {
    return GetFirstTimeUseCaseImpl(appManager)
}

private fun provideRemoveFirstTimeUseCase(appManager: AppManager): RemoveFirstTimeUseCase {
    return RemoveFirstTimeUseCaseImpl(appManager)
}

/**
 * Four dependencies of different roles are passed positionally. Their order must match
 * SendContactFormParamsUseCaseImpl's constructor.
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

/**
 * The banner-with-image variant takes BannerProvider but not BannerManager, unlike
 * provideGetBannersUseCase.
 */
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

/**
 * This factory has five dependencies. Arguments are positional, so their order must track
 * GetBannersUseCaseImpl's constructor if that constructor's parameters are reordered.
 */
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

/**
 * Close and reset both act through BannerManager, which provideGetBannersUseCase also receives.
 * Closing or resetting only affects the banners it returns when all three get the same
 * BannerManager instance.
 */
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
 * channel is the only plain value among these dependencies. It is passed through unchecked, so an
 * empty or blank string reaches ObserveCompanionConnectionUseCaseImpl unchanged.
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

/**
 * The SendUploadProgressEventUseCase binding is built from SendUploadEventUseCaseImpl. Callers
 * only ever see the interface type, so the implementation class can change without touching them.
 */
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

/**
 * Takes both BillingManager and PromosProvider. A promo lookup through this use case therefore
 * depends on the billing connection set up through BillingManager.
 */
private fun provideGetInAppPromoByIdUseCase(
    billingManager: BillingManager,
    promosProvider: PromosProvider
): GetInAppPromoByIdUseCase {
    return GetInAppPromoByIdUseCaseImpl(billingManager, promosProvider)
}

/**
 * Uses the same PromosProvider type as provideGetInAppPromoByIdUseCase, plus VersionUtils, which
 * provideGetBannersUseCase also receives.
 */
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

private fun provideGetCloudFilesUseCase(
    repository: CloudFileRepository,
    localCloudManager: LocalCloudManager
): GetCloudFilesUseCase {
    return GetCloudFilesUseCaseImpl(repository, localCloudManager)
}

/**
 * Bin listing goes through the general FilesRepository; only the parameter name refers to the bin.
 * The same repository type also backs the bin deletions, downloads and uploads in this file.
 */
private fun provideGetBinFilesUseCase(binFileRepository: FilesRepository): GetBinFilesUseCase {
    return GetBinFilesUseCaseImpl(binFileRepository)
}

/**
 * Uses the same repository type as provideGetBinFilesUseCase. Passing one instance to both keeps
 * listing and bulk deletion working on the same data.
 */
private fun provideDeleteAllBinFilesUseCase(binFileRepository: FilesRepository): DeleteAllBinFilesUseCase {
    return DeleteAllBinFilesUseCaseImpl(binFileRepository)
}

/**
 * The cloud download uses FilesRepository, not CloudFileRepository, together with
 * LocalCloudManager. Replacing the repository type here changes what the implementation can reach.
 */
private fun provideDownloadCloudFileUseCase(
    repository: FilesRepository,
    localCloudManager: LocalCloudManager
): DownloadCloudFileUseCase {
    return DownloadCloudFileUseCaseImpl(repository, localCloudManager)
}

/**
 * Both account factories take CloudAccountsRepository. Listing accounts also needs
 * LocalCloudManager, while selecting one needs SessionManager instead.
 */
private fun provideGetCloudLoggedAccountsUseCase(
    repository: CloudAccountsRepository,
    localCloudManager: LocalCloudManager
): GetCloudLoggedAccountsUseCase {
    return GetCloudLoggedAccountsUseCaseImpl(repository, localCloudManager)
}

/**
 * Adding an account goes only through LocalCloudManager, with no CloudAccountsRepository. Accounts
 * added here reach provideGetCloudLoggedAccountsUseCase only through the LocalCloudManager
 * instance both share.
 */
private fun provideAddCloudAccountUseCase(localCloudManager: LocalCloudManager): AddCloudAccountUseCase {
    return AddCloudAccountUseCaseImpl(localCloudManager)
}

private fun provideSetSelectedCloudAccountUseCase(
    repository: CloudAccountsRepository,
    sessionManager: SessionManager
): SetSelectedCloudAccountUseCase {
    return SetSelectedCloudAccountUseCaseImpl(repository, sessionManager)
}

/**
 * This factory takes a CloudQueueManager but does not create one. If updates and uploads are meant
 * to share a queue, the caller must pass the same instance here and to
 * provideUploadFileToCloudUseCase.
 */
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

/**
 * Builds a fresh GetEnabledSocialLoginUseCaseImpl from AppManager on each call, like the factories
 * named with provide.
 */
private fun getEnabledSocialLoginUseCase(appManager: AppManager): GetEnabledSocialLoginUseCase {
    return GetEnabledSocialLoginUseCaseImpl(appManager)
}

/**
 * This is the only factory here that takes both CloudFileRepository and FilesRepository. The first
 * two arguments are positional, so their order must match DeleteCloudFileUseCaseImpl's
 * constructor.
 */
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

/**
 * Shares the CloudQueueManager dependency with provideUpdateCloudFileUseCase. Passing different
 * instances would split queued work between two managers.
 */
private fun provideUploadFileToCloudUseCase(
    repository: FilesRepository,
    cloudQueueManager: CloudQueueManager
): UploadFileToCloudUseCase {
    return UploadFileToCloudUseCaseImpl(repository, cloudQueueManager)
}

/**
 * The four fetchers are injected rather than built inside, so each can be replaced on its own.
 * Arguments are positional and must follow the order of GetHomeUseCaseImpl's constructor.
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
 * The result is meant for the recentFilesFetcher parameter of provideGetHomeUseCase. Any change to
 * its dependencies therefore affects only the recent-files part of the home data.
 */
private fun provideRecentFilesFetcher(
    repository: FilesRepository,
    pathsProvider: PathsProvider,
    welcomeFileProvider: WelcomeFileProvider
): RecentFilesFetcher {
    return RecentFilesFetcherImpl(repository, pathsProvider, welcomeFileProvider)
}
