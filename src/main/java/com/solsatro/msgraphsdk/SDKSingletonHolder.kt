/*
 * Caches one instance, built lazily from the argument of the first getInstance call, and ignores
 * the arguments of later calls.
 */
package com.solsatro.msgraphsdk

open class SDKSingletonHolder<out T: Any, in A>(constructor: (A) -> T) {
    private val constructor: (A) -> T = constructor
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        // Checks again under the lock so that racing threads never run the constructor twice.
        return synchronized(this) {
            val lockedInstance = instance
            if (lockedInstance != null) {
                lockedInstance
            } else {
                val created = constructor(arg)
                instance = created
                created
            }
        }
    }
}
