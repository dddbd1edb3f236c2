// Stand-in for the Nutrient/PSPDFKit SDK Instant sync types (com.pspdfkit.instant.document; no registry serves the
// SDK). Instant (server sync) isn't available here; the types exist for the listener signatures.
package com.pspdfkit.instant.document

enum class InstantDocumentState { NEEDS_SYNC, SYNCING, CLEAN, INVALID, UNKNOWN }

interface InstantPdfDocument
