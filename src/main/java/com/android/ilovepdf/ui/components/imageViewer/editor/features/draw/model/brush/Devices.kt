package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

/**
 * Concrete devices that can be blacklisted, grouped by brand.
 */
internal object Devices {
    object Samsung {
        /**
         * Each variant code is its own selector, so each must be blacklisted separately.
         */
        val GALAXY_S26_ULTRA =
            DeviceSelector("samsung", setOf("SM-S948B"))

        // Dual-SIM variant of the Galaxy S26 Ultra.
        val GALAXY_S26_ULTRA_DUAL_SIM = DeviceSelector("samsung", setOf("SM-S948B/DS"))
    }

    /**
     * One selector covers all four codes, and a match on any one blacklists the device.
     */
    object OnePlus {

        // OnePlus 13 model codes.
        val ONEPLUS_13 = DeviceSelector(
            "oneplus",
            setOf(
                "CPH2655", "CPH2653", "CPH2649", "PJZ110"
            )
        )
    }
}
