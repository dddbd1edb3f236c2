package com.solsatro.msgraphsdk

open class SDKSingletonHolder<out T: Any, in A>(constructor: (A) -> T) {
    private val constructor: (A) -> T = constructor
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Double-checked under the lock so only one instance is built; later calls ignore their
        // argument.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = constructor(arg)
                instance = created
                created
            }
        }
    }
}
