/*
 * Wraps composable content in a ComposeView whose drag listener turns platform drag events into
 * three Compose state flags (dragging, hovering, highlighted) and, on drop, passes a list of
 * strings to one of two callbacks. The factory builds the view and installs the listener. The
 * update lambda sets content that reads the flags, so the border and overlay recompose as drag
 * events arrive. A drop whose localState is null is treated as external and its clip item URIs are
 * collected. Otherwise a List localState goes to the internal callback. getActivity finds the
 * hosting Activity that grants access to dropped URIs.
 */
package com.android.ilovepdf.ui.components.containers

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.ContextWrapper
import android.view.DragEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Área que acepta elementos arrastrados, tanto internos como externos
 * @param modifier Modificadores para el componente
 */
@Composable
fun DropArea(
    modifier: Modifier = Modifier,
    onInternalDrop: (List<String>) -> Unit = { println("TENGO HAGO DROP LOCAL CON $it") },
    onExternalDrop: (List<String>) -> Unit = { println("TENGO HAGO DROP EXTERNO CON $it ") },
    shouldHighlight: (List<String>) -> Boolean = { true },
    content: @Composable () -> Unit,
    internalDropContent: @Composable () -> Unit = { Text("App", color = Color.White) } // valor por defecto
) {

    // The listener reads callbacks through these holders, so it calls the latest lambdas passed
    // in, not the ones captured when the view was built.
    val updatedOnInternalDrop = rememberUpdatedState(onInternalDrop)
    val updatedOnExternalDrop = rememberUpdatedState(onExternalDrop)
    val updatedShouldHighlight = rememberUpdatedState(shouldHighlight)

    // The listener writes these flags and the content reads them, and because they are Compose
    // state each write triggers recomposition of the border and overlay.
    val isHovering = remember { mutableStateOf(false) }
    val isDragging = remember { mutableStateOf(false) }
    val isHighlighted = remember { mutableStateOf(false) }


    val factory = remember(updatedShouldHighlight,onInternalDrop,onExternalDrop){
        {context: Context ->
            ComposeView(context).apply {
                clipToOutline = true

                setOnDragListener { _, event ->


                    when (event.action) {

                        // Returning isValid decides whether this view keeps receiving the drag.
                        // The last branch accepts any description with at least one MIME type, so
                        // the result is false only when the description is null or lists none.
                        DragEvent.ACTION_DRAG_STARTED -> {
                            isDragging.value = true

                            var isValid = false
                            if (event.clipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true){
                                isValid = true
                            } else if (event.clipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST) == true){
                                isValid = true
                            }else if ((event.clipDescription?.mimeTypeCount ?: 0) > 0){
                                isValid = true // cualquier otro tipo MIME también se acepta
                            }

                            // Null localState means the drag came from outside this app. Local
                            // drags are expected to carry a List<String>, which the predicate
                            // inspects.
                            if (event.localState == null ){
                                // Aceptar SIEMPRE si no hay localState (arrastre desde el exterior)
                                isHighlighted.value = true
                            }else{
                                // Es un arrastre local, aplicamos la logica de highlight
                                isHighlighted.value = updatedShouldHighlight.value(event.localState as List<String>)
                            }

                            isValid
                        }

                        // The highlight is recomputed on entry with the same rule as at start, so
                        // it reflects the current predicate.
                        DragEvent.ACTION_DRAG_ENTERED -> {
                            isHovering.value = true

                            if (event.localState == null) {
                                isHighlighted.value = true
                            } else {
                                isHighlighted.value = updatedShouldHighlight.value(event.localState as List<String>)
                            }
                            true
                        }

                        // Only hover is cleared, so the border stays while the drag continues
                        // elsewhere. The overlay disappears because it also needs hover.
                        DragEvent.ACTION_DRAG_EXITED -> {
                            isHovering.value = false
                            true
                        }

                        DragEvent.ACTION_DROP -> {
                            isHovering.value = false
                            isDragging.value = false
                            isHighlighted.value = false
                            // Permissions come from the hosting Activity and are held only around
                            // sendDroppedData. Callbacks that keep URIs to open later may lose
                            // access after release.
                            val activity = context.getActivity()
                            val dropPermissions = activity?.requestDragAndDropPermissions(event)
                            println("TENGO DROP PERMISSIONS $dropPermissions")
                            sendDroppedData(event,updatedOnInternalDrop.value,updatedOnExternalDrop.value)
                            dropPermissions?.release()
                            true
                        }

                        // Fires at the end of every drag this view accepted, whether or not the
                        // drop landed here, so all flags are reset.
                        DragEvent.ACTION_DRAG_ENDED -> {
                            isHovering.value = false
                            isDragging.value = false
                            isHighlighted.value = false
                            true
                        }

                        else -> false
                    }
                }
            }
        }
    }

    // Example: dragging=true, hovering=true, highlighted=false gives a 0dp transparent border and
    // no overlay. All three true gives a 2dp blue border plus the overlay.
    val update = remember(content, internalDropContent) {
        { composeView:ComposeView ->
            composeView.setContent {
                // --- 4. La decisión de dibujar la App ---
                // Condición: Debe estar arrastrando, sobre el componente Y estar resaltado.
                val showAppOverlay = isDragging.value && isHovering.value && isHighlighted.value

                Box(modifier = Modifier.fillMaxSize().border(
                    width = if (isHighlighted.value) 2.dp else 0.dp,
                    color = if (isHighlighted.value) Color(0xFF2196F3) else Color.Transparent,
                    shape = RoundedCornerShape(8.dp)
                )) {
                    // El contenido original envuelto
                    content()

                    // --- 4. SUPERPOSICIÓN DE TU APP ---
                    // Solo la dibujamos si showAppOverlay es true
                    if (showAppOverlay) {
                        // matchParentSize makes the overlay cover exactly the content's area
                        // without enlarging the outer Box.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(Color(0xFF2196F3).copy(alpha = 0.7f)), // Fondo semi-transparente
                            contentAlignment = Alignment.Center
                        ) {

                            internalDropContent()

                        }
                    }
                }
            }

        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}

/**
 * Returns without calling either callback if clipData is null or empty, even for a local drag. For
 * external drops, items without a URI or with a blank one are skipped, so onExternalDrop can
 * receive an empty list. A non-null localState that is not a List is ignored.
 */
private fun sendDroppedData(event: DragEvent,onInternalDrop: (List<String>) -> Unit,onExternalDrop: (List<String>) -> Unit){
    val selectedFilesUri = event.localState
    val clipData= event.clipData ?: return
    if (clipData.itemCount == 0)return
    if (selectedFilesUri == null){
        val listUri = mutableListOf<String>()
        for (i in 0 until clipData.itemCount){
            val uri = clipData.getItemAt(i).uri
            if (uri != null){
                val uriString = uri.toString()
                if (uriString.isNotBlank()) listUri+= uriString
            }
        }
        println("VOY A ENVIAR $listUri")
        onExternalDrop(listUri)
        return
    }

    if (selectedFilesUri is List<*>){
        // For Local case
        onInternalDrop(selectedFilesUri as List<String>)
    }
}

/**
 * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null when the
 * chain ends at a context that is neither.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
