// Stand-in for the Nutrient/PSPDFKit SDK setting value (com.pspdfkit.configuration.theming; no registry serves the SDK).
package com.pspdfkit.configuration.theming

enum class ThemeMode { DEFAULT, NIGHT }
