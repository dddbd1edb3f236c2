// Stand-in for the Nutrient/PSPDFKit SDK setting value (com.pspdfkit.configuration.annotations; no registry serves the SDK).
package com.pspdfkit.configuration.annotations

enum class AnnotationReplyFeatures { ENABLED, READ_ONLY, DISABLED }
