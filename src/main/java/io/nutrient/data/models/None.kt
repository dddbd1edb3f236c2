/*
 * Declares an empty, open, serializable class that carries no data and can be subclassed.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable

@Serializable
open class None
