/*
 * Hosts a three-screen image flow in Compose navigation: a viewer, an editor for one image path,
 * and a crop screen. The viewer and edit screens share the ImageViewerViewModel passed in, and the
 * editor reports a changed path back to it before navigating up. The crop screen takes its
 * EditImageViewModel from the edit back stack entry, so a cropped bitmap updates that entry's
 * state before crop pops. A flag held in this composition stops repeated crop navigation, and a
 * LaunchedEffect clears it once the edit route is current again.
 */
package com.android.ilovepdf.ui.components.imageViewer.navigation

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.android.common.file_manager.FileId
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerEvent
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropRoute
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.screens.imageViewer.EditScreen
import com.android.ilovepdf.ui.screens.imageViewer.ImageViewerScreen
import com.android.ilovepdf.utils.PathToFileModelConverter
import org.koin.compose.viewmodel.koinViewModel

/**
 * Default start destination; callers may pass another route string as startDestination, and it
 * must match one of the three routes registered below.
 */
private const val IMAGE_VIEWER_ROUTE = "image_viewer"

/**
 * Route template with a required path segment; destination.route reports this template string,
 * which is why the LaunchedEffect and the crop guard compare against the constant.
 */
private const val EDIT_IMAGE_ROUTE = "edit_image/{imagePath}"

/**
 * Both values are query parameters; temporaryInputPath is declared nullable with an empty default,
 * so crop can be opened without it.
 */
private const val CROP_IMAGE_ROUTE =
    "crop_image?inputPath={inputPath}&temporaryInputPath={temporaryInputPath}"

@Composable
fun ImageViewerNavHost(
    imageViewerViewModel: ImageViewerViewModel = koinViewModel(),
    startDestination: String = IMAGE_VIEWER_ROUTE,
    fileId: FileId,
    paddingValues: PaddingValues = PaddingValues(),
    onBack: () -> Unit = {},
    viewerConfig: ImageViewerConfig,
) {
    ILovePDFTheme(true) {
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        // Created outside NavHost, so the flag survives moves between destinations of this host;
        // remember does not persist it across activity recreation.
        val isNavigatingToCrop = remember { mutableStateOf(false) }

        // Reset the crop navigation guard whenever the Edit route becomes
        // current again, so further crop requests are accepted.
        LaunchedEffect(backStackEntry?.destination?.route) {
            val currentRoute = backStackEntry?.destination?.route
            if (currentRoute == EDIT_IMAGE_ROUTE) {
                isNavigatingToCrop.value = false
            }
        }

        // The graph builder is remembered with every input it captures as a key, so the same
        // builder is reused across recompositions until one of those inputs changes.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            builder = remember(
                fileId,
                imageViewerViewModel,
                navController,
                onBack,
                paddingValues,
                viewerConfig,
            ) {
                {
                    // ---- Image viewer screen (list of zoomable images)
                    composable(IMAGE_VIEWER_ROUTE) {
                        val onClose = remember(navController, onBack) {
                            {
                                // popBackStack returns false when there is no earlier entry to
                                // return to, for example when the viewer is the start destination.
                                if (!navController.popBackStack()) {
                                    /**
                                     * If there is no back stack then
                                     * it can be that the nav host is used
                                     * as modal and single page.
                                     * In that case, call onBack to exit the viewer.
                                     */
                                    onBack()
                                }
                            }
                        }

                        // The viewer opens at fileId.providerFileId and receives navController so
                        // it can navigate into the edit route itself.
                        ImageViewerScreen(
                            viewModel = imageViewerViewModel,
                            currentPath = fileId.providerFileId,
                            paddingValues = paddingValues,
                            onGoBack = onClose,
                            navController = navController,
                            viewerConfig = viewerConfig,
                        )
                    }

                    // ---- Edit plain image screen
                    composable(
                        route = EDIT_IMAGE_ROUTE,
                        arguments = listOf(navArgument("imagePath") { type = NavType.StringType }),
                    ) { backStackEntry ->
                        val imagePath = backStackEntry.arguments?.getString("imagePath")
                        // If the imagePath argument is missing, nothing is rendered for this
                        // destination.
                        if (imagePath != null) {

                            // A null newPath just returns; a non-null one first updates the shared
                            // viewer state and then returns.
                            val onPathChanged: (String?) -> Unit = remember(
                                this,
                                imageViewerViewModel,
                                navController,
                            ) {
                                { newPath ->
                                    if (newPath != null) {
                                        // Conversion errors are swallowed by runCatching, so an
                                        // unconvertible path skips UpdateCurrentFile but still
                                        // sends RenameRefresh below.
                                        runCatching { PathToFileModelConverter.convertPathToFileModel(newPath) }
                                            .getOrNull()
                                            ?.let { updated ->
                                                imageViewerViewModel.onEvent(
                                                    ImageViewerEvent.UpdateCurrentFile(
                                                        file = updated,
                                                        storeOpened = false
                                                    )
                                                )
                                            }
                                        imageViewerViewModel.onEvent(ImageViewerEvent.RenameRefresh(newPath))
                                    }
                                    // Runs for null and non-null paths alike, so leaving the
                                    // editor always pops back to the previous screen.
                                    navController.navigateUp()
                                }
                            }

                            // When EditScreen requests crop, navigate to Crop route.
                            // ---- Crop navigation event (with guard)
                            // A composition scoped boolean makes sure a crop
                            // request is handled only once until the Edit route
                            // is shown again.
                            val onNavigateToCrop = remember(navController) {
                                { inputPath: String, temporaryInputPath: String? ->
                                    val isRequestAllowed =
                                        !isNavigatingToCrop.value &&
                                                navController.currentDestination?.route != CROP_IMAGE_ROUTE
                                    // Both checks are needed. If the user taps twice before
                                    // navigation settles, the first call sets the flag and the
                                    // second is rejected even though the destination may not have
                                    // changed yet. The route check also rejects a request made
                                    // while crop is already current.
                                    if (isRequestAllowed) {
                                        isNavigatingToCrop.value = true
                                        navigateToCrop(
                                            navController = navController,
                                            inputPath = inputPath,
                                            temporaryInputPath = temporaryInputPath,
                                        )
                                    }
                                }
                            }

                            EditScreen(
                                imagePath = imagePath,
                                onNavigateUp = onPathChanged,
                                onNavigateToCrop = onNavigateToCrop,
                            )
                        }
                    }

                    // ---- Crop screen
                    composable(
                        route = CROP_IMAGE_ROUTE,
                        arguments = listOf(
                            navArgument("inputPath") { type = NavType.StringType },
                            navArgument("temporaryInputPath") {
                                type = NavType.StringType
                                defaultValue = ""
                                // navigateToCrop always supplies this argument, sending an empty
                                // string when there is no temporary path.
                                nullable = true
                            },
                        ),
                    ) { backStackEntry ->
                        val inputPath = backStackEntry.arguments
                            ?.getString("inputPath")
                            .orEmpty()
                        // Blank values map back to null, so a null temporaryInputPath passed to
                        // navigateToCrop becomes "" in the route and null again here.
                        val temporaryInputPath = backStackEntry.arguments
                            ?.getString("temporaryInputPath")
                            ?.takeIf(String::isNotBlank)

                        // getBackStackEntry throws if no edit entry is on the back stack, so this
                        // destination is only valid when opened from the editor. The lookup is
                        // remembered per crop entry.
                        val editEntry = remember(backStackEntry) {
                            navController.getBackStackEntry(EDIT_IMAGE_ROUTE)
                        }
                        // Resolves the view model from the edit entry's ViewModelStore rather than
                        // the crop entry's, so the result lands in the instance owned by the edit
                        // destination.
                        val editViewModel = koinViewModel<EditImageViewModel>(
                            viewModelStoreOwner = editEntry
                        )

                        // A null bitmap is treated as no result. The base image is left unchanged,
                        // but cleanup and the pop still run.
                        val onCropped: (Bitmap?) -> Unit = remember(
                            editViewModel,
                            temporaryInputPath,
                            navController,
                        ) {
                            { bitmap ->
                                if (bitmap != null) {
                                    editViewModel.updateBaseImage(bitmap)
                                }
                                // Called whether or not a bitmap came back, so a temporary input
                                // is handled on both cancel and success.
                                editViewModel.cleanupTemporaryCropInput(temporaryInputPath)
                                // Popping returns to the edit route, which makes the
                                // LaunchedEffect clear isNavigatingToCrop so later crop requests
                                // are accepted.
                                navController.popBackStack()
                            }
                        }

                        CropRoute(
                            imagePath = inputPath,
                            onCropResult = onCropped,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Builds the concrete crop URL from the CROP_IMAGE_ROUTE template and navigates to it.
 */
private fun navigateToCrop(
    navController: NavController,
    inputPath: String,
    temporaryInputPath: String?,
) {
    // Uri.encode escapes characters such as '/', '&', '?' and spaces, so a path like "/a b&c"
    // becomes "%2Fa%20b%26c" and cannot split or corrupt the query string.
    navController.navigate(
        "crop_image?inputPath=${Uri.encode(inputPath)}" +
                "&temporaryInputPath=${Uri.encode(temporaryInputPath.orEmpty())}",
    ) {
        // If crop is already on top of the back stack, the existing entry is reused instead of
        // pushing a second copy.
        launchSingleTop = true
    }
}
