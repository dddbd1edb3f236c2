// Stand-in for the Zalmerex document-scanner SDK live-detection result types (com.zalmerex.core; no registry
// serves it). The camera stand-in has no preview, so nothing produces these but tests and callers.
package com.zalmerex.core

class QuadStreamAnalyzer private constructor() {
    enum class Status { NOT_FOUND, SEARCHING, ABOUT_TO_TRIGGER, TRIGGER }

    class Result(val status: Status, val resultQuadrangle: Quadrangle?)
}
