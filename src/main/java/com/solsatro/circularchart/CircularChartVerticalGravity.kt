package com.solsatro.circularchart

/**
 * Vertical placement of the chart content within its available space.
 */
enum class CircularChartVerticalGravity {
  /** Content is vertically aligned at the top */
  Top,

  /** Content is vertically centered */
  Center,

  /** Content is vertically aligned at the bottom */
  Bottom,

  /** Fills the available space from top to bottom */
  Fill,
}
