// Stand-in for the Nutrient/PSPDFKit SDK setting value (com.pspdfkit.configuration.forms; no registry serves the SDK).
package com.pspdfkit.configuration.forms

enum class SignaturePickerOrientation { AUTOMATIC, LOCKED_LANDSCAPE, LOCKED_PORTRAIT, UNLOCKED }
