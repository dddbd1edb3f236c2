/*
 * Hosts the app's main screen navigation: NavDisplay renders the top key of the shared back stack,
 * and each entry maps its key to a screen. User actions in those screens become new keys, passed
 * up through onNavigate or onNavigateOutside. Transition motion comes from UiPolicies: forward
 * transitions use the top key's policy and pops use the key beneath it. handleImageNavigation
 * turns a file into an ImageViewer key, pointing cloud files at their local copy.
 */
package com.android.ilovepdf.ui.navigation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation.NavHostController
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.LocalNavAnimatedContentScope
import androidx.navigation3.ui.NavDisplay
import org.koin.compose.koinInject

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.ilovepdf.ab_testing.FeatureProvider
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig
import com.android.ilovepdf.ui.components.settings.SettingsScreen
import com.android.ilovepdf.ui.composition_local.LocalSharedAnimatedContentScope
import com.android.ilovepdf.ui.navigation.app_navigator.UiPolicies
import com.android.ilovepdf.ui.navigation.app_navigator.defaultForwardTransformFor
import com.android.ilovepdf.ui.navigation.app_navigator.defaultPopTransformFor
import com.android.ilovepdf.ui.navigation.app_navigator.secondLastOrNull
import com.android.ilovepdf.ui.screens.FileManagerScreen
import com.android.ilovepdf.ui.screens.FileSitesScreen
import com.android.ilovepdf.ui.screens.FilesLandingScreen
import com.android.ilovepdf.ui.screens.HomeScreen
import com.android.ilovepdf.ui.screens.scanner_landing.ScannerLandingScreen
import com.android.ilovepdf.ui.screens.tool.OldToolsLandingScreen
import com.android.ilovepdf.ui.screens.tool.ToolsLandingScreen
import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult

/**
 * The back stack must hold at least one key, because its last element is read on every
 * composition. featureProvider defaults to the Koin-injected instance, so callers normally pass
 * only the navigation state and callbacks.
 */
@Composable
fun MainNavHost(
    featureProvider: FeatureProvider = koinInject(),
    backStack: NavBackStack<NavKey>,
    onBack: () -> Unit,
    onNavigate: (NavKey) -> Unit,
    onNavigateOutside: (NavKey) -> Unit,
    navController: NavHostController,
    onContextualModeChanged: (Boolean) -> Unit = {},
    onSupportPaneChanged: (SupportPaneContent) -> Unit,
    onFullScreenChanged: (Boolean) -> Unit = {},
    isDarkTheme: Boolean,
    onDarkModeClick: (Boolean, Offset) -> Unit,
) {
    // Used for predictive back gestures on every entry that does not set its own predictive pop
    // spec in metadata, so those entries move with the gesture without an animation.
    val noTransition = ContentTransform(EnterTransition.None, ExitTransition.None)

    // last() throws on an empty stack, so the caller owns keeping at least the root key in it.
    val topKey = backStack.last()
    // For the stack [Home, Files], topKey is Files and previousKey is Home. With a single key
    // there is no second-last, so the pop policy falls back to the top key's own policy.
    val previousKey = backStack.secondLastOrNull() ?: topKey

    // Keyed on the nav key, so the policy lookup runs again only when the top or previous key
    // changes, not on every recomposition.
    val topPolicy = remember(topKey) { UiPolicies.forKey(topKey) }
    val prevPolicy = remember(previousKey) { UiPolicies.forKey(previousKey) }

    // The experiment variant is read once per featureProvider instance. A later change in
    // assignment does not switch the Tools screen until a different provider is supplied.
    val toolLandingVariant = remember(featureProvider) {
        featureProvider.getVariant(Experiment.ToolLanding)
    }

    // Binds LocalSharedAnimatedContentScope to the value LocalNavAnimatedContentScope has at this
    // point, for screens that read the shared local.
    CompositionLocalProvider(
        LocalSharedAnimatedContentScope provides LocalNavAnimatedContentScope.current
    ) {
        // Decorators wrap each entry in order. It gets saveable UI state and its own ViewModel
        // store, both tied to the entry's lifetime on the back stack.
        NavDisplay(
            backStack = backStack,
            onBack = onBack,
            entryDecorators = listOf(
                rememberSaveableStateHolderNavEntryDecorator(),
                rememberViewModelStoreNavEntryDecorator(),
            ),
            transitionSpec = { defaultForwardTransformFor(motion = topPolicy.motion) },
            popTransitionSpec = { defaultPopTransformFor(motion = prevPolicy.motion) },
            predictivePopTransitionSpec = {
                noTransition
            },
            entryProvider = entryProvider {

                // ---- Home ----
                entry<Home> {
                    // The clicked FileItem is flattened into a FileManager key. Its provider
                    // becomes a name string, siteId is null unless the item has cloud info, and
                    // fileType is carried as highlightFileId for the target screen.
                    HomeScreen(
                        navigateToFile = { fileItem, fileType ->
                            onNavigate(
                                FileManager(
                                    fileProvider = fileItem.id.provider.name,
                                    id = fileItem.id.providerFileId,
                                    accountKey = fileItem.id.accountKey,
                                    siteId = fileItem.cloudFileInfo?.siteId,
                                    highlightFileId = fileType
                                )
                            )
                        },
                        navigateToImageViewer = { fileItem ->
                            onNavigateOutside(handleImageNavigation(fileItem, false))
                        },
                    )
                }
                // ---- Files ----
                entry<Files> {
                    // A storage category opens FileManager on the local provider, with the
                    // category's path used as the file id.
                    FilesLandingScreen(
                        onStorageCategoryClick = { category ->
                            onNavigate(FileManager(id = category.path, fileProvider = FileId.nativeFileProvider(FileProvider.LOCAL)))
                        },
                        onCloudAccountClick = { account ->
                            if (account.type == CloudType.SharePoint) {
                                // SharePoint accounts go through the site list first. The empty
                                // id, together with the account key, identifies the account root.
                                onNavigate(FileSites(fileProvider = FileId.nativeFileProvider(FileId.cloudTypeToFileProvider(account.type)), id = "", accountKey = account.getAccountKey()))
                            } else {
                                // Other cloud accounts open their file listing directly at the
                                // root, using an empty id.
                                onNavigate(FileManager(fileProvider = FileId.nativeFileProvider(FileId.cloudTypeToFileProvider(account.type)), id = "", accountKey = account.getAccountKey()))
                            }
                        }
                    )
                }
                // FileManager overrides the shared no-transition predictive pop with a fade. A
                // damping ratio of 1 gives a critically damped spring with no overshoot, and
                // stiffness 1600 makes the fade-in quick.
                entry<FileManager>(
                    metadata = NavDisplay.predictivePopTransitionSpec {
                        ContentTransform(
                            fadeIn(animationSpec = spring(dampingRatio = 1f, stiffness = 1600f)),
                            fadeOut())
                    }
                ) { file ->
                    FileManagerScreen(
                        fileId = FileId(
                            FileId.fileProviderFromString(file.fileProvider),
                            file.accountKey,
                            file.id,
                            file.siteId
                        ),
                        fileType = file.highlightFileId,
                        onContextualModeChanged = onContextualModeChanged,
                        onSupportContentChange = onSupportPaneChanged,
                        onBackClick = onBack,
                        onFileClick = { fileItem ->
                            onNavigateOutside(handleImageNavigation(fileItem, true))
                        },
                        navigateToFolder = { folder ->
                            onNavigate(FileManager(fileProvider = FileId.nativeFileProvider(folder.provider), id = folder.providerFileId, accountKey = folder.accountKey, siteId = folder.siteId))
                        }
                    )
                }
                entry<CloudFileManager> {
                }
                entry<Tools> {
                    // Only NewToolsLanding shows the new screen. Every other variant, including
                    // Default and any unknown result, falls back to the old landing screen.
                    when (toolLandingVariant) {
                        VariantResult.NewToolsLanding -> ToolsLandingScreen()
                        VariantResult.OldToolsLanding, VariantResult.Default -> OldToolsLandingScreen()
                        else -> OldToolsLandingScreen()
                    }
                }

                entry<Scanner> {
                    // The scanned image path is wrapped in a FileItem so its provider, id and
                    // account key fill the ImageViewer key.
                    ScannerLandingScreen(
                        navigateToImage = { path: String ->
                            val fileView = FileItem.fromPath(path)
                            onNavigateOutside(ImageViewer(fileView.id.provider.name, fileView.id.providerFileId, fileView.id.accountKey, ImageViewerConfig.singleImagePreview(false, false)))
                        },
                        onContextualMode = onContextualModeChanged
                    )
                }

                // Theme state and the toggle callback come from the caller, so this entry holds no
                // theme state of its own.
                entry<Settings> {
                    SettingsScreen(
                        onDarkModeClick = onDarkModeClick,
                        isDarkMode = isDarkTheme
                    )
                }

                // The site list is built without a siteId. Choosing a site opens FileManager at
                // the root of that site, using an empty id and carrying the chosen siteId.
                entry<FileSites> {
                    FileSitesScreen(
                        fileId = FileId(FileId.fileProviderFromString(it.fileProvider), it.accountKey, it.id),
                        navigateToFiles = { fileId ->
                            onNavigate(
                                FileManager(
                                    fileProvider = FileId.nativeFileProvider(fileId.provider),
                                    id = "",
                                    accountKey = fileId.accountKey,
                                    siteId = fileId.siteId
                                )
                            )
                        },
                        onBack = onBack
                    )
                }
            }
        )
    }
}

/**
 * Builds the ImageViewer key for a file click. fromFileManager picks the viewer configuration for
 * local files only.
 */
private fun handleImageNavigation(
    fileItem: FileItem,
    fromFileManager: Boolean
): NavKey {
    // Cloud files need localFileInfo to be present; the non-null assertion throws if a cloud item
    // has no local copy. The preview config for this branch does not depend on fromFileManager.
    return if (fileItem.isFromCloud) {
        // Cloud files are previewed from their local copy
        val localPath = fileItem.localFileInfo!!.path
        val localFileItem = FileItem.fromPath(localPath)
        ImageViewer(
            localFileItem.id.provider.name,
            localFileItem.id.providerFileId,
            localFileItem.id.accountKey,
            ImageViewerConfig.singleImagePreview(false, false)
        )
    } else {
        // Local files opened from FileManager get the fileManager configuration. From anywhere
        // else they get a single-image preview.
        val config = if (fromFileManager) ImageViewerConfig.fileManager() else ImageViewerConfig.singleImagePreview(true)
        ImageViewer(
            fileItem.id.provider.name,
            fileItem.id.providerFileId,
            fileItem.id.accountKey,
            config
        )
    }
}
