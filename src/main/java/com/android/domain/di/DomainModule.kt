package com.android.domain.di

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
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Every definition here is a Koin single: one instance per Koin container, built on first request
 * and then shared by all injectors. Any state a use case holds is therefore shared too.
 */
fun getCompanionDomainModule(): Module = module {
    // Koin takes the binding type from the lambda's result, here
    // SubscribeToCompanionMessagesUseCase. Consumers must request that exact type.
    single {provideSubscribeToCompanionMessagesUseCase(companionRepository = get())  }
    single {provideSendMessageToCompanionUseCase(companionRepository = get())  }
    // The channel String is resolved by the qualifier "COMPANION_CHANNEL_ID", not by type alone.
    // If no String is registered under that name, Koin throws when this single is first requested.
    // GetUserUseCase and DeviceInfoProvider are not declared in this module, so another loaded
    // module must define them.
    single {provideObserveConnectionCompanionUseCase(
        getUserUseCase = get<GetUserUseCase>(),
        companionRepository = get(),
        deviceInfoProvider = get<DeviceInfoProvider>(),
        channel = get(named("COMPANION_CHANNEL_ID"))
    )  }
    single {provideSendThumbnailEventUseCase(companionRepository = get()) }
    single {provideSendUploadProgressUseCase(companionRepository = get()) }
    single {provideSendRemoveFileEventUseCase(companionRepository = get()) }
    single {provideSendUploadedFileEventUseCase(companionRepository = get()) }
    single {provideObserveEventsUseCase(companionRepository = get())}
}

/**
 * These providers declare the interface as their return type. Inside single { } Koin would then
 * register the interface, and a request for the Impl class would not resolve.
 */
private fun provideGetFilesUseCase(
    repository: FilesRepository,
    badgesProvider: BadgesProvider,
    processBadgeManager: ProcessBadgeManager
): GetFilesUseCase {
    // Arguments are passed by position, so their order must follow the GetFilesUseCaseImpl
    // constructor.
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

private fun provideGetToolsLimitsUseCase(
    repository : SettingsRepository,
    sessionManager: SessionManager
): GetToolsLimitsUseCase {
    // The implementation name (GetToolsLimitUseCaseImpl) and the interface name
    // (GetToolsLimitsUseCase) differ by one letter, so renaming one does not rename the other.
    // SettingsRepository must come before SessionManager to match the constructor.
    return GetToolsLimitUseCaseImpl(repository, sessionManager)
}
private fun provideGetToolUsesUseCase(
    repository : SettingsRepository,
    userRepository: UserRepository
): GetToolUsesLimitUseCase {
    // SettingsRepository goes first and UserRepository second, matching the constructor's
    // positional order.
    return GetToolUsesLimitUseCaseImpl(repository, userRepository)
}

private fun provideIncrementToolUsesUseCase(
    repository : SettingsRepository
): IncrementToolUsesUseCase {
    return IncrementToolUsesUseCaseImpl(repository)
}

private fun provideGetUserUseCase(
    sessionManager: SessionManager,
    repository: UserRepository
): GetUserUseCase {
    // The sign-up, log-in and log-out providers below use the same
    // SessionManager-then-UserRepository argument order.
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

/**
 * The companion providers construct concrete classes rather than interface/Impl pairs, so each
 * binding type is the class itself.
 */
private fun provideSubscribeToCompanionMessagesUseCase(
    companionRepository: CompanionRepository
): SubscribeToCompanionMessagesUseCase {
    return SubscribeToCompanionMessagesUseCase(companionRepository)
}

private fun provideSendMessageToCompanionUseCase(
    companionRepository: CompanionRepository
): SendMessageToCompanionUseCase {
    return SendMessageToCompanionUseCase(companionRepository)
}

private fun provideObserveConnectionCompanionUseCase(
    getUserUseCase: GetUserUseCase,
    companionRepository: CompanionRepository,
    deviceInfoProvider: DeviceInfoProvider,
    channel : String
): ObserveCompanionConnectionUseCase {
    // The channel is passed last and by position, after the three collaborators.
    return ObserveCompanionConnectionUseCase(getUserUseCase, companionRepository, deviceInfoProvider, channel)
}
private fun provideSendThumbnailEventUseCase(
    companionRepository: CompanionRepository
): SendThumbnailEventUseCase {
    return SendThumbnailEventUseCase(companionRepository)
}
private fun provideSendUploadProgressUseCase(
    companionRepository: CompanionRepository
): SendUploadProgressEventUseCase {
    return SendUploadProgressEventUseCase(companionRepository)
}

private fun provideSendRemoveFileEventUseCase(
    companionRepository: CompanionRepository
): SendRemoveFileEventUseCase {
    return SendRemoveFileEventUseCase(companionRepository)
}

private fun provideSendUploadedFileEventUseCase(
    companionRepository: CompanionRepository
): SendUploadedEventUseCase {
    return SendUploadedEventUseCase(companionRepository)
}

private fun provideObserveEventsUseCase(
    companionRepository: CompanionRepository
): ObserveEventsUseCase {
    return ObserveEventsUseCase(companionRepository)
}
