package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable.ZoomableGestureScope
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable.ZoomableView
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable.rememberZoomableState

/** Pager position of a [ZoomablePager]. */
class ZoomablePagerState(internal val pagerState: PagerState) {
  val currentPage: Int get() = pagerState.currentPage

  suspend fun scrollToPage(page: Int) = pagerState.scrollToPage(page)

  suspend fun animateScrollToPage(page: Int) = pagerState.animateScrollToPage(page)
}

/** pageCount is read on every layout, so the pager follows a list that changes size. */
@Composable
fun rememberZoomablePagerState(
  currentPage: Int = 0,
  pageCount: () -> Int,
): ZoomablePagerState {
  val pagerState = rememberPagerState(initialPage = currentPage, pageCount = pageCount)
  return remember(pagerState) { ZoomablePagerState(pagerState) }
}

/**
 * Callbacks of the pager's pages. Only the current page reports zoom: onZoomStateChanged when it
 * becomes zoomed or unzoomed, onPageZoomChanged with every new scale. An upward swipe on an
 * unzoomed page calls onInfoTap.
 */
class PagerGestureScope(
  var onTap: () -> Unit = {},
  var onInfoTap: () -> Unit = {},
  var onZoomStateChanged: (Boolean) -> Unit = {},
  var onPageZoomChanged: (Float) -> Unit = {},
)

/** Receiver of a page's content; ZoomablePolicy makes its content zoomable. */
class ZoomablePagerScope internal constructor(
  private val page: Int,
  private val state: ZoomablePagerState,
  private val gestureScope: PagerGestureScope,
  private val onZoomedChanged: (Boolean) -> Unit,
) {
  @Composable
  fun ZoomablePolicy(intrinsicSize: Size, content: @Composable () -> Unit) {
    val zoomState = rememberZoomableState(contentSize = intrinsicSize)
    val isCurrentPage = state.currentPage == page
    val zoomGestures = remember(gestureScope) {
      ZoomableGestureScope(
        onTap = { gestureScope.onTap() },
        onSwipeUp = { gestureScope.onInfoTap() },
      )
    }
    // A page that is swiped away goes back to its whole image.
    LaunchedEffect(isCurrentPage) {
      if (!isCurrentPage) zoomState.reset()
    }
    if (isCurrentPage) {
      LaunchedEffect(zoomState) {
        snapshotFlow { zoomState.isZoomed }.collect { zoomed ->
          onZoomedChanged(zoomed)
          gestureScope.onZoomStateChanged(zoomed)
        }
      }
      LaunchedEffect(zoomState) {
        snapshotFlow { zoomState.scale }.collect { gestureScope.onPageZoomChanged(it) }
      }
    }
    ZoomableView(state = zoomState, gestureScope = zoomGestures, content = content)
  }
}

/** Horizontal pager whose pages zoom; swiping between pages is off while the page is zoomed. */
@Composable
fun ZoomablePager(
  state: ZoomablePagerState,
  modifier: Modifier = Modifier,
  gestureScope: PagerGestureScope = remember { PagerGestureScope() },
  content: @Composable ZoomablePagerScope.(page: Int) -> Unit,
) {
  var isZoomed by remember { mutableStateOf(false) }
  // One scope instance for the pager's life, holding the latest callbacks, so the pages' gesture
  // detectors are not restarted when the caller passes a new scope.
  val gestures = remember { PagerGestureScope() }.apply {
    onTap = gestureScope.onTap
    onInfoTap = gestureScope.onInfoTap
    onZoomStateChanged = gestureScope.onZoomStateChanged
    onPageZoomChanged = gestureScope.onPageZoomChanged
  }
  HorizontalPager(
    state = state.pagerState,
    modifier = modifier.fillMaxSize(),
    userScrollEnabled = !isZoomed,
  ) { page ->
    val pageScope = remember(page, state) {
      ZoomablePagerScope(page, state, gestures) { isZoomed = it }
    }
    pageScope.content(page)
  }
}
