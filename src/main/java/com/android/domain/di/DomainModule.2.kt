package com.android.domain.di

import com.android.domain.AppManager
import com.android.domain.BadgesProvider
import com.android.domain.BannerManager
import com.android.domain.BannerProvider
import com.android.domain.CloudAccountsRepository
import com.android.domain.CloudFileRepository
import com.android.domain.CloudQueueManager
import com.android.domain.FilesRepository
import com.android.domain.LocalCloudManager
import com.android.domain.NewsRepository
import com.android.domain.PathsProvider
import com.android.domain.PollsManager
import com.android.domain.ProcessBadgeManager
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.ScannerRepository
import com.android.domain.SettingsRepository
import com.android.domain.ShowcaseProvider
import com.android.domain.ToolsRepository
import com.android.domain.UserRepository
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
 * All three fetchers must already be built before this use case exists. The cloud fetcher in turn
 * needs its repository suppliers and LocalCloudManager, so this sits at the top of that chain.
 */
private fun provideGetFilesLandingUseCase(
    storageCategoriesFetcher: StorageCategoriesFetcher,
    cloudStorageFetcher: CloudStorageFetcher,
    binStorageFetcher: BinStorageFetcher
): GetFilesLandingUseCase =
    GetFilesLandingUseCaseImpl(storageCategoriesFetcher, cloudStorageFetcher, binStorageFetcher)

/**
 * The four account repositories arrive as suppliers, not instances, so building this fetcher never
 * forces any of them to be created; the fetcher decides when, or whether, to call each one. The
 * list keeps the parameter order: Drive, Dropbox, OneDrive, SharePoint. Adding another cloud type
 * means adding a parameter here and an entry in this list.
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

private fun provideBinStorageFetcher(pathsProvider: PathsProvider): BinStorageFetcher =
    BinStorageFetcherImpl(pathsProvider)

/**
 * Logging out goes through LocalCloudManager, the same manager given to the cloud fetcher and to
 * the save-as-copy use case.
 */
private fun provideLogOutCloudAccountUseCase(localCloudManager: LocalCloudManager): LogOutCloudAccountUseCase =
    LogOutCloudAccountUseCaseImpl(localCloudManager)

/**
 * This builds on the shared CloudStorageFetcher rather than on the repositories directly, so
 * logged-in accounts come from the same four suppliers and strategy provider that the files
 * landing uses.
 */
private fun provideGetAllLoggedInCloudAccountsUseCase(cloudStorageFetcher: CloudStorageFetcher): GetAllTypeLoggedAccountsUseCase =
    GetAllTypeLoggedAccountsUseCaseImpl(cloudStorageFetcher)

/**
 * This has no dependencies. Each call constructs a new instance, as every function in this file
 * does, because none of them caches its result.
 */
private fun provideGetCloudSavingModeUseCase(): GetCloudSavingModeUseCase =
    GetCloudSavingModeUseCaseImpl()

/**
 * The copy path needs the files repository, the upload queue manager and LocalCloudManager
 * together. None of them is optional.
 */
private fun provideSaveCloudFileAsCopyUseCase(
    repository: FilesRepository,
    cloudQueueManager: CloudQueueManager,
    localCloudManager: LocalCloudManager
): SaveCloudFileAsCopyUseCase =
    SaveCloudFileAsCopyUseCaseImpl(repository, cloudQueueManager, localCloudManager)

/**
 * This and the next function both return GetSharePointSitesUseCase. This one is backed by
 * CloudFileRepository, the next by FilesRepository. A caller holding the interface cannot tell
 * which source it got, so the choice is made only by which provider is called.
 */
private fun provideGetSharePointSitesUseCase(cloudFileRepository: CloudFileRepository): GetSharePointSitesUseCase =
    GetSharePointSitesUseCaseImpl(cloudFileRepository)

/**
 * Same interface as the previous function, with a different implementation and dependency.
 * Changing one does not affect the other.
 */
private fun provideNewGetSharePointSitesUseCase(filesRepository: FilesRepository): GetSharePointSitesUseCase =
    NewGetSharePointSitesUseCaseImpl(filesRepository)

private fun provideGetIsPremiumUseCase(userRepository: UserRepository): GetIsPremiumUseCase =
    GetIsPremiumUseCaseImpl(userRepository)

/**
 * This takes a single CloudAccountsRepository, not the four suppliers, so the caller fixes which
 * account type the capacity is read from.
 */
private fun provideSeeCloudAccountStorageCapacityUseCase(repository: CloudAccountsRepository): SeeCloudAccountStorageCapacityUseCase =
    SeeCloudAccountStorageCapacityUseCaseImpl(repository)

/**
 * This and the next function take the same two dependencies. Passing the same instances lets the
 * opt-out recorded by one be seen by the other.
 */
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

/**
 * This takes the same AppManager as DoNotShowDialogAgainUseCase, so the check and the opt-out
 * share one source.
 */
private fun provideShouldShowDialogUseCase(appManager: AppManager): ShouldShowDialogUseCase =
    ShouldShowDialogUseCaseImpl(appManager)

private fun provideDoNotShowDialogUseCase(appManager: AppManager): DoNotShowDialogAgainUseCase =
    DoNotShowDialogAgainUseCaseImpl(appManager)

/**
 * This has no dependencies, so it can be built anywhere without any repository being available.
 */
private fun provideGetPremiumCategoriesUseCase(): GetPremiumCategoriesUseCase =
    GetPremiumCategoriesUseCaseImpl()

private fun provideDiscardScannerPageUseCase(filesRepository: FilesRepository): DiscardScannerPageUseCase =
    DiscardScannerPageUseCaseImpl(filesRepository)

private fun provideSavePagesOnDocumentUseCase(scannerRepository: ScannerRepository): SavePagesOnDocumentUseCase =
    SavePagesOnDocumentUseCaseImpl(scannerRepository)

/**
 * Listing scanner documents also takes BadgesProvider, the same provider behind the create,
 * remove, observe and by-type badge use cases.
 */
private fun provideGetScannerDocumentsUseCase(
    scannerRepository: ScannerRepository,
    badgesProvider: BadgesProvider
): GetScannerDocumentsUseCase =
    GetScannerDocumentsUseCaseImpl(scannerRepository, badgesProvider)

/**
 * This returns GetDocumentWithPagesUseCase and reads only from ScannerRepository.
 */
private fun provideGetScannerDocumentPagesUseCase(scannerRepository: ScannerRepository): GetDocumentWithPagesUseCase =
    GetDocumentWithPagesUseCaseImpl(scannerRepository)

private fun provideUpdatePagesOrderUseCase(repository: ScannerRepository): UpdatePagesOrderUseCase =
    UpdatePagesOrderUseCaseImpl(repository)

/**
 * Deleting pages needs both repositories: FilesRepository for the files and ScannerRepository for
 * the document.
 */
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

/**
 * The migration check and the migration itself both take PathsProvider and AppManager. Giving both
 * the same instances keeps the check and the work it guards reading the same state.
 */
private fun provideShouldMakeScannerMigration(
    pathsProvider: PathsProvider,
    appManager: AppManager
): ShouldMakeScannerMigration =
    ShouldMakeScannerMigrationImpl(pathsProvider, appManager)

/**
 * This adds ScannerRepository on top of the two dependencies the check uses.
 */
private fun provideMakeScannerMigrationUseCase(
    repository: ScannerRepository,
    pathsProvider: PathsProvider,
    appManager: AppManager
): MakeScannerMigrationUseCase =
    MakeScannerMigrationUseCaseImpl(repository, pathsProvider, appManager)

/**
 * Whether a tool can run depends on both UserRepository and SettingsRepository.
 */
private fun provideCanExecuteToolUseCase(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): CanExecuteToolUseCase =
    CanExecuteToolUseCaseImpl(userRepository, settingsRepository)

private fun provideSaveFilesForSearchUseCase(filesRepository: FilesRepository): SaveFilesForSearchUseCase =
    SaveFilesForSearchUseCaseImpl(filesRepository)

/**
 * News lookup takes UserRepository as well as NewsRepository.
 */
private fun provideGetNewsByIdUseCase(
    newsRepository: NewsRepository,
    userRepository: UserRepository
): GetNewsByIdUseCase =
    GetNewsByIdUseCaseImpl(newsRepository, userRepository)

/**
 * Unlike the by-path and by-id lookups, opening a file also takes ProcessBadgeManager.
 */
private fun provideGetFileToOpenUseCase(
    repository: FilesRepository,
    processBadgeManager: ProcessBadgeManager
): GetFileToOpenUseCase =
    GetFileToOpenUseCaseImpl(repository, processBadgeManager)

private fun provideGetFileByPathUseCase(repository: FilesRepository): GetFileByPathUseCase =
    GetFileByPathUseCaseImpl(repository)

private fun provideGetFileByIdUseCase(repository: FilesRepository): GetFileByIdUseCase =
    GetFileByIdUseCaseImpl(repository)

/**
 * The NPS use cases all share UserRepository and SettingsRepository. Only the get, hide and answer
 * steps also need PollsManager; deleting an interaction does not.
 */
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

/**
 * The constructor takes userRepository before pollsManager, which is the reverse of this
 * function's parameter order. Match arguments by name when editing. The three types differ, so a
 * swap fails to compile rather than silently mixing up dependencies.
 */
private fun provideAnswerNPSQuestionUseCase(
    pollsManager: PollsManager,
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): AnswerNPSQuestionUseCase =
    AnswerNPSQuestionUseCaseImpl(userRepository, pollsManager, settingsRepository)

/**
 * This is the only NPS use case built without PollsManager.
 */
private fun provideDeleteNpsInteractionUseCase(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
): DeleteNpsInteractionUseCase =
    DeleteNpsInteractionUseCaseImpl(userRepository, settingsRepository)

/**
 * This reads recent tools through RecentToolsFetcher, which is backed by SettingsRepository. The
 * main lists therefore show the same recents that StoreRecentToolUseCase writes to that
 * repository.
 */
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
