/*
 * Bridges a Scarlet Stream into a Kotlin Flow: each collection starts the stream with an observer
 * that forwards items, completion and errors into a callbackFlow channel. The stream is disposed
 * when collection ends, and the nested Factory supplies this adapter only for Flow types.
 */
package com.android.data.utils

import com.tinder.scarlet.Stream
import com.tinder.scarlet.StreamAdapter
import com.tinder.scarlet.utils.getRawType
import java.lang.reflect.Type
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Scarlet stream adapter that exposes a [Stream] as a [Flow]
 * */
internal class FlowStreamAdapter<T : Any> : StreamAdapter<T, Flow<T>> {
    override fun adapt(stream: Stream<T>): Flow<T> = callbackFlow {
        val disposable = stream.start(object : Stream.Observer<T> {
            override fun onComplete() {
                close()
            }

            override fun onError(throwable: Throwable) {
                close(throwable)
            }

            override fun onNext(data: T) {
                // Items that arrive after closing are dropped, and trySend drops an item instead
                // of suspending when the buffer is full.
                if (!isClosedForSend) {
                    trySend(data)
                }
            }
        })

        // Suspends until close() or cancellation.
        awaitClose { disposable.dispose() }
    }

    object Factory : StreamAdapter.Factory {
        override fun create(type: Type): StreamAdapter<Any, Any> =
            when (type.getRawType()) {
                Flow::class.java -> FlowStreamAdapter<Any>()
                else -> throw IllegalArgumentException()
            }
    }
}
