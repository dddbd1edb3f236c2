/*
 * Holds optional from and to bucket bounds; either may be null.
 */
package com.mobile.ilovepdf.ilovepdfexperiments.models

data class BucketConfig(
    val from: Int? = null,
    val to: Int? = null
)
