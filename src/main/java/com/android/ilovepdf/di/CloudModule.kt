/*
 * Wires the cloud storage providers Drive, Dropbox, OneDrive and SharePoint into Koin. Each
 * provider gets a CloudFileManager and a CloudAccountManager, registered under the same CloudType
 * name and told apart by their type. Each provider's account manager is then wrapped in a
 * DriveAccountSession, together with the single shared SharePointSiteProvider. OneDrive and
 * SharePoint both use the MS Graph managers, differing only in the isSharepoint flag and in
 * whether the file manager receives the site provider. The Drive client's host can be redirected
 * by a system property.
 */
package com.android.ilovepdf.di

import android.content.Context
import com.android.common.models.CloudType
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.di.FileProviderQualifiers
import com.android.data.filemanager.CloudFileManager
import com.android.data.user.CloudAccountManager
import com.android.data.utils.FileNameUtil
import com.android.domain.PathsProvider
import com.android.ilovepdf.cloud.DriveCloudAccountsManager
import com.android.ilovepdf.cloud.DriveCloudFileManager
import com.android.ilovepdf.cloud.DropboxCloudAccountsManager
import com.android.ilovepdf.cloud.DropboxCloudFileManager
import com.android.ilovepdf.cloud.MSGraphCloudAccountManager
import com.android.ilovepdf.cloud.MSGraphCloudFileManager
import com.android.ilovepdf.cloud.SharePointProviderImpl
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.cloud.mappers.DropboxFileToCloudFileMapper
import com.android.ilovepdf.cloud.mappers.MsGraphFileToCloudFileMapper
import com.android.ilovepdf.cloud.session.DriveAccountSession
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The cloud providers' managers, each under its CloudType's name, and their account sessions, each
 * under its FileProvider qualifier, which the data module and ModuleUtils.loadCloudModules look
 * them up by; the unqualified session, which the image loader asks for, is Drive's.
 */
fun getCloudModule(): Module = module {
    // One Drive client is shared by Drive's file manager and account manager; the
    // GoogleAccountCredential comes from another module.
    single { provideDrive(get()) }
    // Koin keys a definition by type plus qualifier, so this CloudFileManager and the
    // CloudAccountManager on the next line can share the Drive name without clashing.
    single(named(CloudType.Drive.name)) { provideDriveCloudFileManager(get(), get(), get(), get()) }
    single(named(CloudType.Drive.name)) { provideDriveCloudAccountManager(get(), get()) }
    single(named(CloudType.Dropbox.name)) { provideDropboxCloudFileManager(get(), get()) }
    single(named(CloudType.Dropbox.name)) { provideDropboxCloudAccountManager(get()) }
    // OneDrive's file manager gets a null site provider, while the SharePoint entry below gets the
    // shared one.
    single(named(CloudType.OneDrive.name)) { provideMsGraphCloudFileManager(get(), null, get()) }
    // The false flag is the only difference from the SharePoint account manager below, which
    // passes true with the same dependencies.
    single(named(CloudType.OneDrive.name)) { provideMSGraphCloudAccountManager(get(), get(), false, get(), get()) }
    single(named(CloudType.SharePoint.name)) { provideMsGraphCloudFileManager(get(), get(), get()) }
    single(named(CloudType.SharePoint.name)) { provideMSGraphCloudAccountManager(get(), get(), true, get(), get()) }
    // This one instance is handed to SharePoint's file manager and to all four account sessions.
    single { provideSharePointProvider() }
    // Unqualified CloudAccountSession lookups delegate to the Drive-qualified definition, so both
    // return the same instance rather than two.
    single<CloudAccountSession> { get(FileProviderQualifiers.DRIVE) }
    // The CloudAccountManager type is inferred from provideAccountSession's parameter, and the
    // CloudType name picks which provider's manager is wrapped.
    single(FileProviderQualifiers.DRIVE) { provideAccountSession(get(named(CloudType.Drive.name)), get()) }
    single(FileProviderQualifiers.DROPBOX) { provideAccountSession(get(named(CloudType.Dropbox.name)), get()) }
    single(FileProviderQualifiers.ONE_DRIVE) { provideAccountSession(get(named(CloudType.OneDrive.name)), get()) }
    single(FileProviderQualifiers.SHARE_POINT) { provideAccountSession(get(named(CloudType.SharePoint.name)), get()) }
}

/** Points the Drive client (and the sign-in stand-in, DriveSignIn) at a Drive replacement; unset, Google's host. */
const val DRIVE_URL_PROPERTY = "ilovepdf.drive.url"

// drive account provider
fun provideDrive(requestInitializer: GoogleAccountCredential): Drive {
    // newTrustedTransport declares GeneralSecurityException and IOException; either would be
    // thrown when Koin first creates the Drive singleton.
    val transport: HttpTransport = GoogleNetHttpTransport.newTrustedTransport()
    // The root URL is replaced only when the system property is set; otherwise the builder keeps
    // its default Google host.
    return Drive.Builder(transport, GsonFactory.getDefaultInstance(), requestInitializer)
        .setApplicationName("iLovePDF Debug")
        .apply { System.getProperty(DRIVE_URL_PROPERTY)?.let { rootUrl = it } }
        .build()
}

fun provideDriveCloudFileManager(
    requestInitializer: GoogleAccountCredential,
    fileNameUtil: FileNameUtil,
    drive: Drive,
    pathsProvider: PathsProvider
): CloudFileManager {
    // The credential and the shared Drive client are passed together with the file name and path
    // helpers.
    return DriveCloudFileManager(requestInitializer, drive, fileNameUtil, pathsProvider)
}

fun provideDriveCloudAccountManager(
    requestInitializer: GoogleAccountCredential,
    drive: Drive
): CloudAccountManager {
    // Takes the same credential type and Drive client as the file manager, so both act through one
    // Drive client.
    return DriveCloudAccountsManager(requestInitializer, drive)
}

// dropbox cloud account provider
fun provideDropboxCloudAccountManager(
    dropboxManager: DropboxManager
): CloudAccountManager {
    // Account handling is delegated entirely to the given DropboxManager.
    return DropboxCloudAccountsManager(dropboxManager)
}

fun provideDropboxCloudFileManager(
    dropboxManager: DropboxManager,
    pathsProvider: PathsProvider
): CloudFileManager {
    // A new mapper is constructed here rather than taken from Koin, so it is not shared with any
    // other manager.
    return DropboxCloudFileManager(
        dropboxManager,
        DropboxFileToCloudFileMapper(),
        pathsProvider
    )
}

//MS Graph cloud account provider
fun provideMSGraphCloudAccountManager(
    context: Context,
    authenticationHelpers: AuthenticationHelpers,
    isSharepoint: Boolean,
    driveTypeProvider: MSGraphUserProvider,
    graphHelpers: MSGraphHelpers
): CloudAccountManager {
    // Both MS Graph registrations resolve the context, auth helpers, user provider and Graph
    // helpers from the graph; only isSharepoint differs.
    return MSGraphCloudAccountManager(
        context = context,
        authHelper = authenticationHelpers,
        isSharepoint = isSharepoint,
        driveTypeProvider = driveTypeProvider,
        msGraphApi = graphHelpers
    )
}

/**
 * Each call creates a new SharePointProviderImpl; because it is called inside a single, the module
 * holds just one.
 */
fun provideSharePointProvider(): SharePointSiteProvider {
    return SharePointProviderImpl()
}

/**
 * The site provider may be null here, unlike in provideAccountSession, which requires one.
 */
fun provideMsGraphCloudFileManager(
    graphHelpers: MSGraphHelpers,
    sharePointSiteProvider: SharePointSiteProvider?,
    pathsProvider: PathsProvider
): CloudFileManager {
    // A fresh mapper is created for each MS Graph file manager, and the site provider stays null
    // for the OneDrive registration.
    return MSGraphCloudFileManager(
        msGraphApi = graphHelpers,
        sharePointSiteProvider = sharePointSiteProvider,
        mapper = MsGraphFileToCloudFileMapper(),
        pathsProvider = pathsProvider
    )
}

fun provideAccountSession(
    accountManager: CloudAccountManager,
    sharePointSiteProvider: SharePointSiteProvider
): CloudAccountSession {
    // Whichever provider's account manager is passed, the session type is always
    // DriveAccountSession, so the provider is determined by the account manager alone.
    return DriveAccountSession(
        accountManager = accountManager,
        sharePointSiteProvider = sharePointSiteProvider
    )
}
