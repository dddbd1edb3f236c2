package com.solsatro.signaturekit.di

import android.app.Application
import androidx.room.Room
import com.solsatro.signaturekit.core.local.SignatureDao
import com.solsatro.signaturekit.core.local.SignatureDatabase
import com.solsatro.signaturekit.core.local.SignatureRepositoryImpl
import com.solsatro.signaturekit.core.repository.SignatureRepository
import com.solsatro.signaturekit.draw.presentation.SignatureViewModel
import com.solsatro.signaturekit.draw.presentation.SignatureViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Main Koin module for SignatureKit.
 */
val signatureModule = module {
    // The database is a single, so the DAO and repository below always share one Room instance for
    // the container's lifetime.
    single<SignatureDatabase> { provideSignatureDatabase(androidApplication()) }
    single<SignatureDao> { provideSignatureDao(get()) }
    
    // Also a single: every ViewModel the factory creates receives this same repository.
    single<SignatureRepository> { provideSignatureRepository(get()) }
    
    /**
     * Returns SignatureViewModelImpl to be accessed via the interface.
     */
    factory<SignatureViewModel> { provideSignatureViewModel(get()) }
}

/**
 * Definitions are registered under their interface types:
 * `single<Interface>` tells the container that any request for the interface
 * should be fulfilled by the given implementation, and the provide functions
 * return the interface type.
 */

private fun provideSignatureDatabase(application: Application): SignatureDatabase {
    // Changing this file name makes Room open a different, empty database; signatures stored under
    // the old name are no longer read.
    return Room.databaseBuilder(
        application, 
        SignatureDatabase::class.java, 
        "SignatureKitDatabase"
    ).build()
}

private fun provideSignatureDao(database: SignatureDatabase): SignatureDao {
    return database.signatureDao()
}

private fun provideSignatureRepository(dao: SignatureDao): SignatureRepository {
    return SignatureRepositoryImpl(dao)
}

private fun provideSignatureViewModel(repository: SignatureRepository): SignatureViewModel {
    return SignatureViewModelImpl(repository)
}
