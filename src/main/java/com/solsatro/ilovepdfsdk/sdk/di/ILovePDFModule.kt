/*
 * Declares the Koin bindings that the SDK layer supplies: a token manager, an OkHttp
 * authenticator, an OkHttp interceptor and the task executor, each built by a private provider
 * function. Every binding is a single, so one instance is shared within each Koin container.
 */
package com.solsatro.ilovepdfsdk.sdk.di

import android.content.Context

import com.solsatro.ilovepdfsdk.api.token.TokenManager
import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.usecases.Task
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.sdk.executor.TaskExecutor
import com.solsatro.ilovepdfsdk.sdk.executor.TaskExecutorImpl
import com.solsatro.ilovepdfsdk.sdk.network.AuthHeaderInterceptor
import com.solsatro.ilovepdfsdk.sdk.network.ServerAuthenticator
import com.solsatro.ilovepdfsdk.sdk.token.TokenManagerImpl

import okhttp3.Authenticator
import okhttp3.Interceptor

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * A getter, so each read of this property builds a new Module object.
 */
val iLovePDFModule: Module
    get() = module {
        // get() resolves the Context that KoinManager registers through androidContext.
        single<TokenManager> { provideTokenManager(get()) }
        single<Authenticator> { provideServerAuthenticator() }
        single<Interceptor> { provideAuthHeaderInterceptor() }
        // The three get() calls resolve List<Task>, the repository and the download manager from
        // other modules in the same container, and Koin throws at resolution if any of them has no
        // definition.
        single<TaskExecutor> { provideExecutor(get(),get(),get()) }
    }

private fun provideTokenManager(context: Context): TokenManager = TokenManagerImpl(context)

private fun provideServerAuthenticator(): Authenticator = ServerAuthenticator()

private fun provideAuthHeaderInterceptor(): Interceptor = AuthHeaderInterceptor()

private fun provideExecutor(
    tasks: List<Task>,
    repository: ILovePDFRepository,
    downloadManager: DownloadManager
): TaskExecutor = TaskExecutorImpl(tasks, repository, downloadManager)
