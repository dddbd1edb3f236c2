// Stand-in for the Nutrient/PSPDFKit SDK render options (com.pspdfkit.configuration.rendering; no registry serves
// the SDK). Only the default configuration is used.
package com.pspdfkit.configuration.rendering

class PageRenderConfiguration private constructor() {
    class Builder {
        fun build(): PageRenderConfiguration = PageRenderConfiguration()
    }
}
