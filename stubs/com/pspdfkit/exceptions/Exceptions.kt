// Stand-in for the Nutrient/PSPDFKit SDK exceptions (com.pspdfkit.exceptions; no registry serves the SDK).
package com.pspdfkit.exceptions

open class NutrientException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

class InvalidPasswordException(message: String = "Invalid password") : NutrientException(message)

class InvalidPSPDFKitLicenseException(message: String) : NutrientException(message)
