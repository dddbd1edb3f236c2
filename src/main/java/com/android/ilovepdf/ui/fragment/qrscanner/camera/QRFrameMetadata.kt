package com.android.ilovepdf.ui.fragment.qrscanner.camera

/**
 * Size of a camera frame in pixels and the rotation, in degrees, that turns it upright.
 */
class QRFrameMetadata(val width: Int, val height: Int, val rotation: Int)
