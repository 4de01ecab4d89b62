/*
 * Wraps System.currentTimeMillis as a zero-argument Kotlin function reference; INSTANCE carries
 * the owner class, name and JVM signature, and each invoke returns the current milliseconds boxed.
 */
package app.media

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillis(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return java.lang.System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val INSTANCE = CurrentTimeMillis(0, java.lang.System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
