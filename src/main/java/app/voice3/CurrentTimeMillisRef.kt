/*
 * Exposes System.currentTimeMillis as a zero-argument function object, with one shared instance in
 * CURRENT_TIME_MILLIS; each call reads the clock afresh.
 */
package app.voice3

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillisRef(
    arity: Int,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {

    /**
     * Returns the current milliseconds boxed as a Long.
     */
    override fun invoke(): Any? = System.currentTimeMillis()

    companion object {
        @JvmField
        val CURRENT_TIME_MILLIS = CurrentTimeMillisRef(
            0,
            System::class.java,
            "currentTimeMillis",
            "currentTimeMillis()J",
            0
        )
    }
}
