package com.android.ilovepdf.lib.imageToPdf

import com.android.ilovepdf.lib.geom.A4Size
import com.android.ilovepdf.lib.geom.HorizontalAlign
import com.android.ilovepdf.lib.geom.Rotation
import com.android.ilovepdf.lib.geom.Size
import com.android.ilovepdf.lib.geom.VerticalAlign

/**
 * Only layoutType is required; the defaults give an A4 page, zero margin, top-left alignment, 150
 * DPI and no rotation. Values are kept as given, with no range checks.
 */
data class ImageToPdfParams(

    /** [ImageLayoutType] to use. */
    val layoutType: ImageLayoutType,

    /** Page margin. */
    val margin: Int = 0,

    /** Page size. */
    val pageSize: Size = A4Size,

    /** [HorizontalAlign] to use. */
    val horizontalAlign: HorizontalAlign = HorizontalAlign.LEFT,

    /** [VerticalAlign] to use. */
    val verticalAlign: VerticalAlign = VerticalAlign.TOP,

    /** DPI to assume when an image doesn't provide it. */
    val defaultDpi: Int = 150,

    /** [Rotation] to use. */
    val rotation: Rotation = Rotation.ROTATION_CW_0,
)
