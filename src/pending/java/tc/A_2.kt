/*
 * A caller with a void return type, no parameter types and no member, whose every call throws
 * UnsupportedOperationException.
 */
package tc

import java.lang.reflect.Member
import java.lang.reflect.Type

/** A caller that throws on invocation. */
internal object A_2 : g_2 {
    override val returnType: Type get() = Void.TYPE
    override fun a(): List<Type> = emptyList()
    override fun b(): Member? = null
    override fun call(args: Array<out Any?>): Any =
        throw UnsupportedOperationException(
            "call/callBy are not supported for this declaration."
        )
}
