/*
 * A horizontal carousel of template pages that centers items by snapping and reports which index
 * ends up in the middle once scrolling stops. A tap on an item and a call to scrollToPosition
 * follow the same path: the snap helper smooth-scrolls that item to the center, then the scroll
 * listener fires the middle-item callback, which forwards the index to the action set by
 * setOnSelectedAction. Selection is therefore reported only after the scroll settles, never
 * directly on click. An item decoration adds an offset so the first and last items can also reach
 * the center.
 */
package com.android.ilovepdf.ui.views.pdf_template

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.recyclerview.widget.RecyclerView

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.adapter.TemplateSelectionAdapter
import com.android.ilovepdf.ui.model.PdfPageUIModel
import com.android.ilovepdf.ui.utils.CenterZoomLayoutManager
import com.android.ilovepdf.ui.utils.MiddleItemFinder
import com.android.ilovepdf.utils.StartEndPaddingDecoration
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class TemplateSelectionRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val templateAdapter: TemplateSelectionAdapter
    private val snapHelper: GravitySnapHelper

    private var clickedAction: ((index: Int) -> Unit)? = null

    /**
     * Stays null until setOnSelectedAction is called, so middle-item results that arrive before
     * then are dropped by the safe call.
     */
    private var selectedAction: ((index: Int) -> Unit)? = null

    // Reports the item that ends up in the middle once scrolling stops
    private val middleItemListener = object : MiddleItemFinder.MiddleItemCallback {
        override fun scrollFinished(middleElement: Int) {
            selectedAction?.invoke(middleElement)
        }
    }

    init {
        // A click does not select anything by itself; it only starts a scroll to that item, and
        // the selection comes later from the scroll listener.
        templateAdapter = TemplateSelectionAdapter { onItemClickIndex(it) }
        snapHelper = GravitySnapHelper(Gravity.CENTER, false)

        setupSnapHelper()
        adapter = templateAdapter
        // This must be set before the scroll listener is added below, because that code casts
        // layoutManager to CenterZoomLayoutManager.
        layoutManager = CenterZoomLayoutManager(context, HORIZONTAL, false)

        setupItemDecoration()

        addOnScrollListener(
            MiddleItemFinder(
                getContext(),
                layoutManager as CenterZoomLayoutManager,
                middleItemListener,
                0
            )
        )
    }

    private fun setupSnapHelper() {
        snapHelper.attachToRecyclerView(this)
    }

    private fun setupItemDecoration() {
        val itemSize = resources.getDimensionPixelSize(R.dimen.template_selection_size)
        val screenWidth = resources.displayMetrics.widthPixels
        // This is the space on each side of a centered item. For example, a 1080 px screen and a
        // 200 px item give (1080 - 200) / 2 = 440 px, and the snap margin is added to that.
        val startOffset = (screenWidth - itemSize) / 2
        addItemDecoration(
            StartEndPaddingDecoration(
                startOffset + resources.getDimensionPixelSize(
                    R.dimen.template_snap_margin
                )
            )
        )
    }

    fun setupTemplates(list: List<PdfPageUIModel>) {
        templateAdapter.setItems(list)
    }

    fun setOnSelectedAction(action: ((index: Int) -> Unit)) {
        selectedAction = action
    }

    private fun onItemClickIndex(index: Int) {
        snapHelper.smoothScrollToPosition(index)
    }

    /**
     * Programmatic jumps are animated through the snap helper instead of moving at once, so they
     * also end with the middle-item callback and report a selection.
     */
    override fun scrollToPosition(position: Int) {
        snapHelper.smoothScrollToPosition(position)
    }
}
