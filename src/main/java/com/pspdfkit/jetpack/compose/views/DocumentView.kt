package com.pspdfkit.jetpack.compose.views

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.Fragment
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.FragmentState
import com.pspdfkit.internal.DocumentFragment
import com.pspdfkit.internal.InstantDocumentFragment
import com.pspdfkit.jetpack.compose.interactors.DocumentManager
import com.pspdfkit.jetpack.compose.interactors.DocumentState
import com.pspdfkit.jetpack.compose.interactors.InstantDocumentManager
import com.pspdfkit.jetpack.compose.interactors.getDefaultDocumentManager
import com.pspdfkit.jetpack.compose.interactors.getDefaultInstantDocumentManager
import com.pspdfkit.jetpack.compose.interactors.rememberDocumentState

/**
 * Shows a document provided by URI in a [DocumentView]. The [DocumentView] is a
 * composable that can be used to display a [DocumentFragment].
 *
 * @param documentUri The URI of the document to show.
 * @param modifier The modifier to apply to the [DocumentView].
 * @param documentManager The [DocumentManager] to use for the [DocumentView] - this is
 * used to control the document state.
 */
@Composable
fun DocumentView(
    documentUri: Uri,
    modifier: Modifier = Modifier,
    documentManager: DocumentManager = getDefaultDocumentManager()
) {
    return DocumentView(
        rememberDocumentState(documentUri),
        modifier,
        documentManager
    )
}

/**
 * Shows a document provided by the state in a [DocumentView]. The [DocumentView] is a
 * composable that can be used to display a [DocumentFragment].
 *
 * The arguments held by the state are passed to the fragment.
 *
 * @param documentState The state of the document to show.
 * @param modifier The modifier to apply to the [DocumentView].
 * @param documentManager The [DocumentManager] to use for the [DocumentView] - this is
 * used to control the document state.
 */
@Composable
fun DocumentView(
    documentState: DocumentState,
    modifier: Modifier = Modifier,
    documentManager: DocumentManager = getDefaultDocumentManager()
) {
    // The fragment state is keyed on the document state only, so changes elsewhere
    // (for example the document manager) don't reinitialize the fragment.
    val fragmentState = remember(documentState.state) {
        mutableStateOf(FragmentState(documentState.state))
    }

    // The host view is kept so the fragment's container can be found from its root.
    val view = LocalView.current

    // onUpdate is remembered on the state, manager and host view, so a new lambda is built only
    // when one of them changes.
    AndroidFragment<DocumentFragment>(
        fragmentState = fragmentState.value,
        arguments = documentState.arguments,
        onUpdate = remember(documentState, documentManager, view) {
            {
                it.config.apply {
                    documentListener = documentManager.documentListener
                    annotationListener = documentManager.annotationListener
                    uiListener = documentManager.uiListener
                    formListener = documentManager.formListener
                }

                // Set the document connection.
                documentState.setDocumentConnection(it)
                documentState.customPdfActions = it
                it.config.apply {
                    onMenuVisibleCallback = { isVisible ->
                        documentState.onMenuVisibleCallback(isVisible)
                    }
                    onDocumentLoadedCallback = {
                        documentState.onDocumentLoadedCallback()
                    }
                }
                // This runs after the config is set, so the listeners and callbacks are in place
                // before the view is reattached.
                reattachOrphanedFragmentView(it, view)
            }
        },
        modifier = modifier
    )

    // dispose runs for the previous state when documentState changes, and also when this
    // composable leaves the composition.
    DisposableEffect(documentState) {
        object : DisposableEffectResult {
            override fun dispose() {
                documentState.onDispose()
            }
        }
    }
}

/**
 * Shows an [InstantDocumentFragment] hosted by [InstantDocumentView].
 */
@Composable
fun InstantDocumentView(
    documentState: DocumentState,
    modifier: Modifier = Modifier,
    documentManager: InstantDocumentManager = getDefaultInstantDocumentManager()
) {
    // Keyed on documentState.state only, as in DocumentView.
    val fragmentState = remember(documentState.state) {
        mutableStateOf(FragmentState(documentState.state))
    }
    val view = LocalView.current
    AndroidFragment<InstantDocumentFragment>(
        fragmentState = fragmentState.value,
        arguments = documentState.arguments,
        onUpdate = remember(documentState, documentManager, view) {
            {
                it.config.apply {
                    documentListener = documentManager.documentListener
                    annotationListener = documentManager.annotationListener
                    uiListener = documentManager.uiListener
                    formListener = documentManager.formListener
                }
                // Only the Instant fragment takes the manager's instantListener.
                it.instantListener = documentManager.instantListener
                documentState.setDocumentConnection(it)
                documentState.customPdfActions = it
                it.config.apply {
                    onMenuVisibleCallback = { isVisible -> documentState.onMenuVisibleCallback(isVisible) }
                    onDocumentLoadedCallback = { documentState.onDocumentLoadedCallback() }
                }
                reattachOrphanedFragmentView(it, view)
            }
        },
        modifier = modifier
    )

    DisposableEffect(documentState) {
        object : DisposableEffectResult {
            override fun dispose() {
                documentState.onDispose()
            }
        }
    }
}

/**
 * Moves a detached fragment view back into the container with the fragment's id
 * found under the host view's root.
 */
private fun reattachOrphanedFragmentView(fragment: Fragment, hostView: View) {
    // Before the fragment has created its view there is nothing to move.
    val fragmentView = fragment.view ?: return
    // An attached view needs no reattaching, so most updates stop here.
    if (fragmentView.isAttachedToWindow) {
        return
    }
    // The container is looked up by the fragment's id from the root view, not the host view. If
    // none is found, or it is not a ViewGroup, nothing moves.
    val fragmentContainer = hostView.rootView
        .findViewById<View?>(fragment.id)
        ?.let { view -> view as? ViewGroup }
        ?: return
    // A view already inside the container is left alone, so repeated updates never remove and
    // re-add it.
    if (fragmentView.parent === fragmentContainer) {
        return
    }
    (fragmentView.parent as? ViewGroup)?.removeView(fragmentView)
    // The view was detached from its old parent on the line above, because ViewGroup.addView
    // throws if the child still has a parent.
    fragmentContainer.addView(fragmentView)
}
