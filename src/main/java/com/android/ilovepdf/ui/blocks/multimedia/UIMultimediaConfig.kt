/*
 * A type flag plus asset variants for phone, tablet portrait and tablet landscape.
 */
package com.android.ilovepdf.ui.blocks.multimedia

data class UIMultimediaConfig(
    val type : String,
    val mobile : UIMultimediaProperties,
    val portrait : UIMultimediaProperties,
    val landscape : UIMultimediaProperties
)
