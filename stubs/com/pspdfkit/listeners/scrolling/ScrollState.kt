// Stand-in for the Nutrient/PSPDFKit SDK scroll state (com.pspdfkit.listeners.scrolling; no registry serves the SDK).
package com.pspdfkit.listeners.scrolling

enum class ScrollState { IDLE, DRAGGED, SETTLING }
