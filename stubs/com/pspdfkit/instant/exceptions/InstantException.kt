// Stand-in for the Nutrient/PSPDFKit SDK Instant sync error (com.pspdfkit.instant.exceptions; no registry serves the SDK).
package com.pspdfkit.instant.exceptions

class InstantException(message: String) : RuntimeException(message)
