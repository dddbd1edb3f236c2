/*
 * Wires the domain layer into Koin: two token use cases over an auth repository, two mappers, two
 * repositories built over data sources, and a download manager. Every binding is a single, so each
 * type is built once per Koin container, on first request, and then shared. Both use cases
 * therefore receive the same AuthRepository instance. The data sources, Context and the API
 * service are resolved from the container and are not declared here, so this module works only
 * alongside definitions for them.
 */
package com.solsatro.ilovepdfsdk.domain.di

import android.content.Context
import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.data.AuthDataSource
import com.solsatro.ilovepdfsdk.data.ILovePDFDataSource
import com.solsatro.ilovepdfsdk.domain.AuthRepository
import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.repository.AuthRepositoryImpl
import com.solsatro.ilovepdfsdk.domain.repository.ILovePDFRepositoryImpl
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TaskMapper
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TaskMapperImpl
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TokenMapper
import com.solsatro.ilovepdfsdk.domain.repository.mapper.TokenMapperImpl
import com.solsatro.ilovepdfsdk.domain.usecases.GetAccessToken
import com.solsatro.ilovepdfsdk.domain.usecases.GetAccessTokenImpl
import com.solsatro.ilovepdfsdk.domain.usecases.RefreshAccessToken
import com.solsatro.ilovepdfsdk.domain.usecases.RefreshAccessTokenImpl
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManagerImpl
import com.solsatro.ilovepdfsdk.domain.utils.FileNameUtilImpl
import org.koin.dsl.module

/**
 * Koin module for domain layer dependencies.
 *
 * This module provides domain layer dependencies including
 * use cases, mappers, repositories and the download manager.
 */
internal fun getDomainModule() = module {
    // Use Cases
    single<GetAccessToken> { provideGetAccessTokenUseCase(
        authRepository = get<AuthRepository>()
    ) }
    
    // Declaration order inside the module does not matter. Koin resolves get<AuthRepository>()
    // lazily when this single is first created, even though AuthRepository is declared further
    // down.
    single<RefreshAccessToken> { provideRefreshAccessTokenUseCase(
        authRepository = get<AuthRepository>()
    ) }

    // Mappers
    single<TaskMapper> {
        provideDomainTaskMapper()
    }

    single <TokenMapper>{
        provideTokenMapper()
    }

    // Repositories
    single<AuthRepository> { provideAuthRepository(
        remoteDataSource = get<AuthDataSource>(),
        tokenMapper = get<TokenMapper>()
    ) }

    // The repositories receive their mappers through the TaskMapper and TokenMapper interface
    // bindings. Changing those bindings changes how results are mapped without touching these
    // provider functions.
    single<ILovePDFRepository> { provideILovePdfRepository(
        remoteDataSource = get<ILovePDFDataSource>(),
        taskMapper = get<TaskMapper>()
    ) }

    // Download Manager
    single<DownloadManager> { provideDownloadManager(c = get<Context>(),get<ILovePDFApiService>()) }
}

private fun provideGetAccessTokenUseCase(
    authRepository: AuthRepository
): GetAccessToken {
    return GetAccessTokenImpl(authRepository)
}

private fun provideRefreshAccessTokenUseCase(
    authRepository: AuthRepository
): RefreshAccessToken {
    return RefreshAccessTokenImpl(authRepository)
}

private fun provideDomainTaskMapper(): TaskMapper{
    return TaskMapperImpl()
}

private fun provideTokenMapper(): TokenMapper{
    return TokenMapperImpl()
}

private fun provideAuthRepository(
    remoteDataSource: AuthDataSource,
    tokenMapper: TokenMapper
): AuthRepository {
    return AuthRepositoryImpl(
        dataSource = remoteDataSource,
        mapper = tokenMapper
    )
}

private fun provideILovePdfRepository(
    remoteDataSource: ILovePDFDataSource,
    taskMapper: TaskMapper
): ILovePDFRepository {
    return ILovePDFRepositoryImpl(
        dataSource = remoteDataSource,
        mapper = taskMapper
    )
}

/**
 * FileNameUtilImpl is constructed directly here rather than resolved from Koin, so it cannot be
 * replaced through the container. Because DownloadManager is a single, only one such instance
 * exists per container.
 */
private fun provideDownloadManager(
    c: Context,
    apiService: ILovePDFApiService
): DownloadManager {
    return DownloadManagerImpl(
        context = c,
        apiService = apiService,
        fileNameUtil = FileNameUtilImpl()
    )
}
