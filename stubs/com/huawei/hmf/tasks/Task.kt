// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks, Huawei's repository only): an already-finished task
// that hands its result or failure to the listeners as they are added.
package com.huawei.hmf.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T> private constructor(private val result: T?, private val failure: Exception?) {
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = apply {
        @Suppress("UNCHECKED_CAST")
        if (failure == null) listener.onSuccess(result as T)
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply { failure?.let(listener::onFailure) }

    companion object {
        fun <T> succeeded(result: T): Task<T> = Task(result, null)
        fun <T> failed(e: Exception): Task<T> = Task(null, e)
    }
}
