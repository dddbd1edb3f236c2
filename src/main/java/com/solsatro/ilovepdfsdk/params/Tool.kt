package com.solsatro.ilovepdfsdk.params

/**
 * Tools (task types) enum; [value] is the tool name used by the service.
 */
enum class Tool(val value: String) {

    /**
     * Reduces the size of PDF files.
     */
    COMPRESS("compress"),

    /**
     * Merges several PDF files into a single PDF file.
     */
    MERGE("merge"),

    /**
     * Converts images into a PDF file.
     */
    IMAGE_TO_PDF("imagepdf"),

    /**
     * Extracts the pages of a PDF file into images.
     */
    PDF_TO_IMAGE("pdfjpg"),

    /**
     * Converts PDF files to Office files.
     */
    PDF_TO_OFFICE("pdfoffice"),

    /**
     * Converts Office files to PDF files.
     */
    OFFICE_TO_PDF("officepdf"),

    /**
     * Adds page numbers to PDF files.
     */
    NUMBER_PAGES("pagenumber"),

    /**
     * Removes the password protection of PDF files.
     */
    UNLOCK_PDF("unlock"),

    /**
     * Adds password protection to PDF files.
     */
    PROTECT_PDF("protect"),

    /**
     * Applies a watermark to PDF files.
     */
    WATERMARK("watermark"),

    /**
     * Rotates the pages of PDF files.
     */
    ROTATE("rotate"),

    /**
     * Splits PDF files into multiple files.
     */
    SPLIT("split"),

    /**
     * For testing purpose
     */
    TESTING("testing_task"),

    /**
     * Compresses image files.
     */
    COMPRESS_IMAGE("compressimage"),

    /**
     * Converts an image file to another image format.
     */
    CONVERT_IMAGE("convertimage"),

    /**
     * Changes the height and width of an image file.
     */
    RESIZE_IMAGE("resizeimage"),

    /**
     * Repairs corrupted PDF files.
     */
    REPAIR_PDF("repair"),

    /**
     * Converts PDF files to PDF/A format.
     */
    PDF_TO_PDF_A("pdfa")
}
