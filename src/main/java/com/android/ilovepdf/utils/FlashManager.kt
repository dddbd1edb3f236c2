/*
 * Maps the camera library's flash modes into app FlashMode entries that carry a text and icon
 * resource, keeps them in one process-wide list, and cycles through them. setupFlashModes fills
 * the list and reports the entry at the current index through the callback. toggleFlashMode then
 * moves the index on, wrapping back to the start. The list and index are shared by every caller,
 * so later setups reuse the first list and the last selected position.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.R

object FlashManager {
    private val currentFlashModes: MutableList<FlashMode> = mutableListOf()


    private var currentIndex = 0

    fun setupFlashModes(flashes: List<com.zalmerex.camera.FlashMode>?, onFlashReady: (flashMode: FlashMode) -> Unit) {
        setupFlashes(flashes)
        showFirstFlash(onFlashReady)
    }

    private fun showFirstFlash(onFlashReady: (flashMode: FlashMode) -> Unit) {
        if (currentFlashModes.isNotEmpty()) {
            onFlashReady(currentFlashModes[currentIndex])
        }
    }

    private fun setupFlashes(flashes: List<com.zalmerex.camera.FlashMode>?) {
        // The list is filled only on the first setup, so later calls with other modes are ignored.
        // With null or empty input nothing is added and the callback is not called.
        if (!flashes.isNullOrEmpty() && currentFlashModes.isEmpty()) {
            flashes.forEach { flash->
                mapAndAddFlash(flash)
            }
        }
    }

    /**
     * Duplicate library modes in the input add duplicate entries, and each one takes a step in the
     * toggle cycle.
     */
    private fun mapAndAddFlash(flashMode: com.zalmerex.camera.FlashMode) = when (flashMode) {
        com.zalmerex.camera.FlashMode.AUTO -> currentFlashModes.add(FlashMode.Automatic(flashMode, R.string.flash_auto, R.drawable.ic_round_flash_auto))
        com.zalmerex.camera.FlashMode.OFF -> currentFlashModes.add(FlashMode.Off(flashMode, R.string.flash_off, R.drawable.ic_round_flash_off))
        com.zalmerex.camera.FlashMode.ON -> currentFlashModes.add(FlashMode.On(flashMode, R.string.flash_on, R.drawable.ic_round_flash_on))
    }

    fun toggleFlashMode(): FlashMode {
        // With three modes, index 2 wraps to 0. An empty list makes this a modulo by zero, which
        // throws ArithmeticException.
        currentIndex = (currentIndex + 1) % currentFlashModes.size
        return currentFlashModes.get(currentIndex)
    }
}
