// Stand-in for the Nutrient/PSPDFKit SDK document source (com.pspdfkit.document.providers; no registry serves the
// SDK): only its title is read.
package com.pspdfkit.document.providers

interface DataProvider {
    val title: String
}
