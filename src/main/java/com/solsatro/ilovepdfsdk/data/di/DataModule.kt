/*
 * Builds a Koin module that binds the data-layer interfaces to their concrete classes, each as a
 * `single`, so every resolver shares one instance. The two mappers need no dependencies. The two
 * data sources receive their API service, token manager and mappers by type through `get()`.
 * ILovePDFApiService and TokenManager are not declared here, so another module loaded with this
 * one must provide them, or resolution fails.
 */
package com.solsatro.ilovepdfsdk.data.di

import com.solsatro.ilovepdfsdk.api.ILovePDFApiService
import com.solsatro.ilovepdfsdk.api.token.TokenManager
import com.solsatro.ilovepdfsdk.data.AuthDataSource
import com.solsatro.ilovepdfsdk.data.ILovePDFDataSource
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TaskMapper
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TaskMapperImpl
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TokenMapper
import com.solsatro.ilovepdfsdk.data.datasource.mapper.TokenMapperImpl
import com.solsatro.ilovepdfsdk.data.datasource.remote.AuthDataSourceImpl
import com.solsatro.ilovepdfsdk.data.datasource.remote.RemoteILovePDFDataSource
import org.koin.dsl.module

fun getDataModule(projectId: String) = module {
    single<TaskMapper> { provideTaskMapper() }
    single<TokenMapper> { provideTokenMapper() }
    // The three `get()` calls resolve ILovePDFApiService, TokenManager and TokenMapper in
    // parameter order. projectId is captured from getDataModule's argument, so each module built
    // carries its own project id.
    single<AuthDataSource> { provideAuthDataSource(projectId, get(), get(), get()) }
    single<ILovePDFDataSource> {
        provideRemoteILovePDFDataSource(
            get(),
            get()
        )
    }
}

private fun provideTaskMapper(): TaskMapper {
    return TaskMapperImpl()
}

private fun provideTokenMapper(): TokenMapper {
    return TokenMapperImpl()
}

private fun provideAuthDataSource(
    projectId: String,
    apiService: ILovePDFApiService,
    tokenManager: TokenManager,
    mapper: TokenMapper,
): AuthDataSource {
    return AuthDataSourceImpl(
        projectId,
        apiService,
        tokenManager,
        mapper
    )
}

private fun provideRemoteILovePDFDataSource(
    apiService: ILovePDFApiService,
    taskMapper: TaskMapper,
): ILovePDFDataSource {
    return RemoteILovePDFDataSource(
        apiService,
        taskMapper
    )
}
