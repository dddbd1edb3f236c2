/*
 * Turns an adapter's insert callbacks into a Flow of start positions and runs a caller's action
 * with each on the main thread. The private flow registers its data observer when collected and
 * unregisters it when collection closes, and both public methods launch that flow in the given
 * scope.
 */
package com.android.ilovepdf.ui.utils

import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.ui.adapter.FilesAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

/**
 * Each observation lasts as long as the scope it is given (the screen's), which unregisters it from
 * the adapter when it ends.
 */
object FilesAdapterInsertObserver {

  fun observeInsertsForever(times: Int, adapter: FilesAdapter, scope: CoroutineScope, action: (Int) -> Unit) {
    itemInsertedObserver(adapter)
      .debounce(500)
      .mapLatest {
        withContext(Dispatchers.Main) {
          action.invoke(it)
        }
      }
      .launchIn(scope)
  }

  fun observeInsertsAndReact(adapter: FilesAdapter, scope: CoroutineScope, action: (Int) -> Unit) {
    itemInsertedObserver(adapter)
      .map {
        withContext(Dispatchers.Main) {
          action(it)
        }
      }
      .launchIn(scope)
  }

  private fun itemInsertedObserver(adapter: FilesAdapter): Flow<Int> {
    return callbackFlow<Int> {
      val dataObserver = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
          // Only the range's first position is sent, so five rows inserted at 2 emit just 2.
          safeOffer(positionStart)
        }
      }

      // Overwritten on each collection, so it holds only the latest observer.
      observer = dataObserver
      adapter.registerAdapterDataObserver(dataObserver)

      awaitClose {
        adapter.unregisterAdapterDataObserver(dataObserver)
      }
    }
  }

  var observer: androidx.recyclerview.widget.RecyclerView.AdapterDataObserver? = null
    private set

  private var maxTimes = 0

  private var currentTimes = 0

}
