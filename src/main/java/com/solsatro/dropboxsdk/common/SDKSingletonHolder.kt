/*
 * Lazily builds one shared instance from two arguments, using double-checked locking.
 */
package com.solsatro.dropboxsdk.common

open class SDKSingletonHolder<out T, in A, in B>(private val constructor: (A, B) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(firstArg: A, secondArg: B): T =
        instance ?: synchronized(this) {
            // Once built, later calls return it and ignore their arguments.
            instance ?: constructor(firstArg, secondArg).also { instance = it }
        }
}
