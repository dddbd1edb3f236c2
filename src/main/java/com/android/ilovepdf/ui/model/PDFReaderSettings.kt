/*
 * Holds a PDF reader's display options as one Parcelable object; each option is a nullable var
 * with a default, such as jump transition, single page layout and horizontal scrolling, chosen
 * from the nested enums.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PDFReaderSettings(
    var transition: Transition? = Transition.JUMP,
    var pageLayout: PageLayout? = PageLayout.SINGLE,
    var scrollDirection: ScrollDirection? = ScrollDirection.HORIZONTAL,
    var theme: Theme? = Theme.DEFAULT,
    var grayScale: Boolean? = false,
    var pageBinding: PageBinding? = PageBinding.LEFT_EDGE
) : Parcelable {
    enum class Transition {
        JUMP, CONTINUOUS
    }

    enum class PageLayout {
        SINGLE, DOUBLE, AUTOMATIC
    }

    enum class PageBinding {
        LEFT_EDGE, RIGHT_EDGE
    }

    enum class ScrollDirection {
        HORIZONTAL, VERTICAL
    }

    enum class Theme {
        DEFAULT, NIGHT
    }
}
