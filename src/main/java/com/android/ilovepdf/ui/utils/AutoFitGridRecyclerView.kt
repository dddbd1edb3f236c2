package com.android.ilovepdf.ui.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that switches between a list, a list in a fixed number of columns (tablets) and
 * a grid whose column count fits as many columns of columnWidth as the width holds.
 */
class AutoFitGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Told the last visible position after every scroll, e.g. to load the next page.
     */
    interface RecyclerViewListener {
        fun lastVisibleItemPosition(position: Int)
    }

    private val columnWidth: Int
    private var isAutoFitGrid = false

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.columnWidth))
        columnWidth = array.getDimensionPixelSize(
            0,
            (DEFAULT_COLUMN_WIDTH_DP * resources.displayMetrics.density).toInt()
        )
        array.recycle()
    }

    val activeLayoutManager: LayoutManager?
        get() = layoutManager

    val firstVisiblePosition: Int
        get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: NO_POSITION

    fun setToGrid() {
        isAutoFitGrid = true
        layoutManager = GridLayoutManager(context, 1)
        requestLayout()
    }

    fun setToListFormat() {
        isAutoFitGrid = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun setToTabletListFormat(columnsCount: Int = DEFAULT_TABLET_COLUMNS) {
        isAutoFitGrid = false
        layoutManager = GridLayoutManager(context, columnsCount)
    }

    /**
     * Scrolls so the item at position sits offset pixels below the top.
     */
    fun scrollWithOffset(position: Int, offset: Int) {
        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
    }

    fun setupListCallback(listener: RecyclerViewListener) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                listener.lastVisibleItemPosition(manager.findLastVisibleItemPosition())
            }
        })
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val manager = layoutManager
        if (isAutoFitGrid && manager is GridLayoutManager && columnWidth > 0) {
            manager.spanCount = maxOf(1, measuredWidth / columnWidth)
        }
    }

    companion object {
        private const val DEFAULT_COLUMN_WIDTH_DP = 110
        private const val DEFAULT_TABLET_COLUMNS = 2
    }
}
