package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.android.ilovepdf.ui.model.ReorderableItem

/**
 * Sincroniza el id del item presionado con el estado de press del item.
 *
 * Al soltar, solo se limpia el id si sigue apuntando a este item.
 */
internal suspend fun updatePressedItem(
    item: ReorderableItem,
    isPressed: State<Boolean>,
    pressedItemId: MutableState<String?>
) {
    if (isPressed.value) {
        pressedItemId.value = item.itemId
    } else if (pressedItemId.value == item.itemId) {
        pressedItemId.value = null
    }
}
