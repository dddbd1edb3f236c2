package com.mobile.ilovepdf.ilovepdfexperiments.models

/**
 * Type-safe wrapper for variant results.
 * Using sealed class hierarchy prevents magic strings and provides compile-time safety.
 *
 * @property value The actual string value from the experiment configuration
 */
sealed class VariantResult(val value: String?) {

    /**
     * Default variant, carrying no value.
     */
    data object Default : VariantResult(null)

    // Tools landing variants
    /** New variant for tools landing */
    data object NewToolsLanding : VariantResult("new_landing")

    /** Old variant for tools landing */
    data object OldToolsLanding : VariantResult("old_landing")

    // Filters variants
    /** With filters variant */
    data object WithFilters : VariantResult("with_filters")

    /** Without filters variant */
    data object WithoutFilters : VariantResult("without_filters")

    // Price chooser variants
    /** With weekly price variant for price chooser */
    data object WeeklyPriceChooser : VariantResult("weekly_price")

    /** Without weekly price variant for price chooser */
    data object OldPriceChooser : VariantResult("without_weekly_price")
}
