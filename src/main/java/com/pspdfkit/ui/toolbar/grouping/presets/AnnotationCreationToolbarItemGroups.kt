package com.pspdfkit.ui.toolbar.grouping.presets

import com.pspdfkit.R

/**
 * Helper object that contains a set of grouped annotation tool items for creation of annotations.
 */
object AnnotationCreationToolbarItemGroups {
    /**
     * This [MenuItem] is a wrapper groups together all markup annotations creation tools:
     * Highlighter, Squiggle, Strikethrough, Underline, Redaction.
     */
    @JvmField
    val MARKUP_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_markup,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_highlight,
            R.id.pspdf__annotation_toolbar_item_squiggly,
            R.id.pspdf__annotation_toolbar_item_strikeout,
            R.id.pspdf__annotation_toolbar_item_underline,
            R.id.pspdf__annotation_toolbar_item_redaction,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together all markup annotations including mode for creating a callout textbox:
     * Highlighter, Squiggle, Strikethrough, Underline, Redaction, Callout.
     */
    @JvmField
    val MARKUP_GROUP_CALLOUT: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_markup,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_highlight,
            R.id.pspdf__annotation_toolbar_item_squiggly,
            R.id.pspdf__annotation_toolbar_item_strikeout,
            R.id.pspdf__annotation_toolbar_item_underline,
            R.id.pspdf__annotation_toolbar_item_redaction,
            R.id.pspdf__annotation_toolbar_item_freetext_callout,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together markup annotation creation tools, along with
     * additional tools (Note, Comment, Free Text , Free Text Callout, Signature, Image, Stamp, Camera, Sound).
     */
    @JvmField
    val MARKUP_GROUP_EXTRA: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_markup,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_highlight,
            R.id.pspdf__annotation_toolbar_item_squiggly,
            R.id.pspdf__annotation_toolbar_item_strikeout,
            R.id.pspdf__annotation_toolbar_item_underline,
            R.id.pspdf__annotation_toolbar_item_redaction,
            R.id.pspdf__annotation_toolbar_item_note,
            R.id.pspdf__annotation_toolbar_item_instant_comment_marker,
            R.id.pspdf__annotation_toolbar_item_freetext,
            R.id.pspdf__annotation_toolbar_item_freetext_callout,
            R.id.pspdf__annotation_toolbar_item_signature,
            R.id.pspdf__annotation_toolbar_item_image,
            R.id.pspdf__annotation_toolbar_item_stamp,
            R.id.pspdf__annotation_toolbar_item_camera,
            R.id.pspdf__annotation_toolbar_item_sound,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together annotation creation tools that deal with text.
     * Note, Comment, Free Text, Free Text Callout, Signature.
     */
    @JvmField
    val WRITING_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_writing,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_note,
            R.id.pspdf__annotation_toolbar_item_instant_comment_marker,
            R.id.pspdf__annotation_toolbar_item_freetext,
            R.id.pspdf__annotation_toolbar_item_freetext_callout,
            R.id.pspdf__annotation_toolbar_item_signature,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together annotation creation tools that deal with both text and images
     * Note, Comment, Free Text, Free Text Callout, Signature, Image, Stamp, Camera, Sound.
     */
    @JvmField
    val WRITING_AND_MULTIMEDIA_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_writing,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_note,
            R.id.pspdf__annotation_toolbar_item_instant_comment_marker,
            R.id.pspdf__annotation_toolbar_item_freetext,
            R.id.pspdf__annotation_toolbar_item_freetext_callout,
            R.id.pspdf__annotation_toolbar_item_signature,
            R.id.pspdf__annotation_toolbar_item_image,
            R.id.pspdf__annotation_toolbar_item_stamp,
            R.id.pspdf__annotation_toolbar_item_camera,
            R.id.pspdf__annotation_toolbar_item_sound,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together annotation creation tools and editing tools that deal with drawing.
     * Ink, Highlighter, MagicInk, Rectangle, Ellipse, Line, Line Arrow, Polygon, Cloudy, Polyline.
     * Editing tools include Eraser and Multi Selection
     */
    @JvmField
    val DRAWING_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_drawing,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_ink_pen,
            R.id.pspdf__annotation_toolbar_item_ink_highlighter,
            R.id.pspdf__annotation_toolbar_item_magic_ink,
            R.id.pspdf__annotation_toolbar_item_line,
            R.id.pspdf__annotation_toolbar_item_line_arrow,
            R.id.pspdf__annotation_toolbar_item_square,
            R.id.pspdf__annotation_toolbar_item_circle,
            R.id.pspdf__annotation_toolbar_item_polygon,
            R.id.pspdf__annotation_toolbar_item_cloudy,
            R.id.pspdf__annotation_toolbar_item_polyline,
            R.id.pspdf__annotation_toolbar_item_eraser,
            R.id.pspdf__annotation_toolbar_item_multi_selection,
        ),
    )

    /**
     * This [MenuItem] is a wrapper groups together annotation creation tools and editing tools that deal with drawing
     * Ink, Highlighter, MagicInk, Rectangle, Ellipse, Line, Line Arrow, Polygon, Cloudy, Polyline.
     * Editing tools include Multi Selection but excluding Eraser.
     */
    @JvmField
    val DRAWING_GROUP_NO_ERASER: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_drawing,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_ink_pen,
            R.id.pspdf__annotation_toolbar_item_ink_highlighter,
            R.id.pspdf__annotation_toolbar_item_magic_ink,
            R.id.pspdf__annotation_toolbar_item_line,
            R.id.pspdf__annotation_toolbar_item_line_arrow,
            R.id.pspdf__annotation_toolbar_item_square,
            R.id.pspdf__annotation_toolbar_item_circle,
            R.id.pspdf__annotation_toolbar_item_polygon,
            R.id.pspdf__annotation_toolbar_item_cloudy,
            R.id.pspdf__annotation_toolbar_item_polyline,
            R.id.pspdf__annotation_toolbar_item_multi_selection,
        ),
    )

    /**
     * This [MenuItem] is a wrapper separate menu item that contains all the measurement tools in addition to the drawing tools.
     * See [DRAWING_GROUP].
     */
    @JvmField
    val DRAWING_GROUP_PLUS_MEASUREMENTS: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_drawing,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_ink_pen,
            R.id.pspdf__annotation_toolbar_item_ink_highlighter,
            R.id.pspdf__annotation_toolbar_item_magic_ink,
            R.id.pspdf__annotation_toolbar_item_line,
            R.id.pspdf__annotation_toolbar_item_line_arrow,
            R.id.pspdf__annotation_toolbar_item_square,
            R.id.pspdf__annotation_toolbar_item_circle,
            R.id.pspdf__annotation_toolbar_item_polygon,
            R.id.pspdf__annotation_toolbar_item_cloudy,
            R.id.pspdf__annotation_toolbar_item_polyline,
            R.id.pspdf__annotation_toolbar_item_measurement_distance,
            R.id.pspdf__annotation_toolbar_item_measurement_perimeter,
            R.id.pspdf__annotation_toolbar_item_measurement_area_polygon,
            R.id.pspdf__annotation_toolbar_item_measurement_area_ellipse,
            R.id.pspdf__annotation_toolbar_item_measurement_area_rect,
            R.id.pspdf__annotation_toolbar_item_eraser,
            R.id.pspdf__annotation_toolbar_item_multi_selection,
            R.id.pspdf__annotation_toolbar_item_measurement_scale_calibration,
        ),
    )

    /** This [MenuItem] is a wrapper separate menu item that contains the image, stamp, camera and sound tools. */
    @JvmField
    val MULTIMEDIA_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_multimedia,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_image,
            R.id.pspdf__annotation_toolbar_item_stamp,
            R.id.pspdf__annotation_toolbar_item_camera,
            R.id.pspdf__annotation_toolbar_item_sound,
        ),
    )

    /** This [MenuItem] is a wrapper separate menu item that contains both undo and redo. */
    @JvmField
    val UNDO_REDO_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_undo_redo,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_undo,
            R.id.pspdf__annotation_toolbar_item_redo,
        ),
    )

    /** This [MenuItem] is a wrapper separate menu item that contains all the measurement tools. */
    @JvmField
    val MEASUREMENTS_GROUP: MenuItem = MenuItem(
        R.id.pspdf__annotation_toolbar_group_measurement,
        intArrayOf(
            R.id.pspdf__annotation_toolbar_item_measurement_distance,
            R.id.pspdf__annotation_toolbar_item_measurement_perimeter,
            R.id.pspdf__annotation_toolbar_item_measurement_area_polygon,
            R.id.pspdf__annotation_toolbar_item_measurement_area_ellipse,
            R.id.pspdf__annotation_toolbar_item_measurement_area_rect,
            R.id.pspdf__annotation_toolbar_item_measurement_scale_calibration,
        ),
    )
}
