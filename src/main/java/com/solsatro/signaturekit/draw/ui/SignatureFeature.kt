/*
 * Runs the signature flow as a two-destination navigation host, the editor and the
 * saved-signatures list, which both render the same view model state and send actions back to it.
 * Navigation and completion are driven only by one-shot events collected from the view model, not
 * by the screens themselves.
 */
package com.solsatro.signaturekit.draw.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.solsatro.signaturekit.draw.presentation.SignatureEvent
import com.solsatro.signaturekit.draw.presentation.SignatureResult
import com.solsatro.signaturekit.draw.presentation.SignatureViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun SignatureFeature(
    title: String,
    onFinished: (SignatureResult) -> Unit,
    viewModel: SignatureViewModel = koinViewModel()
) {
    val navController = rememberNavController()
    // Collection pauses while the lifecycle is below STARTED, so state updates are skipped while
    // the screen is not visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the nav controller, so the event collection starts once and keeps running for as
    // long as this composable stays in composition.
    LaunchedEffect(navController) {
        viewModel.events.collect { event ->
            when (event) {
                is SignatureEvent.Finished -> onFinished(event.result)
                is SignatureEvent.OpenSavedSignatures -> navController.navigate(SavedSignaturesRoute)
                is SignatureEvent.CloseSavedSignatures -> {
                    // With inclusive set to false, everything above the editor is popped and the
                    // editor itself stays on the back stack.
                    navController.popBackStack(route = SignatureEditorRoute, inclusive = false)
                }
            }
        }
    }

    NavHost(navController = navController, startDestination = SignatureEditorRoute) {
        composable<SignatureEditorRoute> {
            SignatureEditorScreen(
                title = title,
                state = state,
                onAction = viewModel::onAction
            )
        }
        composable<SavedSignaturesRoute> {
            SavedSignaturesScreen(
                state = state,
                onAction = viewModel::onAction
            )
        }
    }
}
