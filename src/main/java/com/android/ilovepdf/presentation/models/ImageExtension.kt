/*
 * Pairs twenty-one image extensions with the drawable id of their file icon. Icons are not unique
 * per constant: JPG and JPEG both use ic_files_jpg, and TIF and TIFF both use ic_files_tif. In
 * every constant, the extension string equals the constant's name.
 */
package com.android.ilovepdf.presentation.models

import com.android.ilovepdf.R

enum class ImageExtension(val extension:String,val resource:Int){
    JPG("JPG", R.drawable.ic_files_jpg),
    JPEG("JPEG", R.drawable.ic_files_jpg),
    PNG("PNG", R.drawable.ic_files_png),
    TIF("TIF", R.drawable.ic_files_tif),
    TIFF("TIFF", R.drawable.ic_files_tif),
    SVG("SVG", R.drawable.ic_files_svg),
    GIF("GIF", R.drawable.ic_files_gif),
    BMP("BMP", R.drawable.ic_files_bmp),
    PSD("PSD", R.drawable.ic_files_psd),
    RAW("RAW", R.drawable.ic_files_raw),
    WEBP("WEBP", R.drawable.ic_files_webp),
    IMG("IMG", R.drawable.ic_files_img),
    CR2("CR2", R.drawable.ic_files_cr2),
    RW2("RW2", R.drawable.ic_files_rw2),
    ARW("ARW", R.drawable.ic_files_arw),
    NEF("NEF", R.drawable.ic_files_nef),
    SR2("SR2", R.drawable.ic_files_sr2),
    ORF("ORF", R.drawable.ic_files_orf),
    PEF("PEF", R.drawable.ic_files_pef),
    RAF("RAF", R.drawable.ic_files_raf),
    HEIC("HEIC", R.drawable.ic_files_heic)
}
