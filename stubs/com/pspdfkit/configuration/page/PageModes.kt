// Stand-in for the Nutrient/PSPDFKit SDK page setting values (com.pspdfkit.configuration.page; no registry serves the SDK).
package com.pspdfkit.configuration.page

enum class PageFitMode { FIT_TO_SCREEN, FIT_TO_WIDTH }

enum class PageLayoutMode { SINGLE, DOUBLE, AUTO }

enum class PageScrollDirection { HORIZONTAL, VERTICAL }

enum class PageScrollMode { PER_PAGE, CONTINUOUS }
