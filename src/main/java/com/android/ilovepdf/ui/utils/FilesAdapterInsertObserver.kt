package com.android.ilovepdf.ui.utils

import com.android.ilovepdf.extensions.safeOffer
import com.android.ilovepdf.ui.adapter.FilesAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

object FilesAdapterInsertObserver {

  fun observeInsertsForever(times: Int, adapter: FilesAdapter, action: (Int) -> Unit) {
    itemInsertedObserver(adapter)
      .debounce(500)
      .mapLatest {
        withContext(Dispatchers.Main) {
          action.invoke(it)
        }
      }
      .launchIn(GlobalScope)
  }

  fun observeInsertsAndReact(adapter: FilesAdapter, action: (Int) -> Unit) {
    itemInsertedObserver(adapter)
      .map {
        withContext(Dispatchers.Main) {
          action(it)
        }
      }
      .launchIn(GlobalScope)
  }

  private fun itemInsertedObserver(adapter: FilesAdapter): Flow<Int> {
    return callbackFlow<Int> {
      val dataObserver = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
          // Emits only the first inserted position; itemCount is dropped.
          safeOffer(positionStart)
        }
      }

      observer = dataObserver
      adapter.registerAdapterDataObserver(dataObserver)

      // Suspends until the collector is cancelled and then unregisters, so the adapter stops
      // calling this observer once nobody collects.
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
