/*
 * Reads one of three bound values through a single no-argument property reference, with kind
 * selecting the value. Kind 0 asks the receiver for its current layout direction, kind 1 reads a
 * ValueSource, and any other kind reads a ListHolder's entries. The getter and delegate go through
 * the reflected property, which is built on demand from this reference.
 */
package app.bridge

import app.focus.ListHolder
import app.state.ValueSource
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KCallable
import kotlin.reflect.KProperty0

/**
 * Bound property reference shared by several receivers; [kind] selects
 * which value [get] reads.
 */
@Suppress("UNCHECKED_CAST")
class SwitchedPropertyReference(
    flags: Int,
    @JvmField val kind: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : PropertyReference0(receiver, owner, name, signature, flags) {

    override val getter: KProperty0.Getter<Any?>
        get() = (reflected as KProperty0<Any?>).getter

    /**
     * The delegate lookup goes through full reflection, unlike get, which reads the value
     * directly.
     */
    override fun getDelegate(): Any? = (reflected as KProperty0<Any?>).getDelegate()

    override fun computeReflected(): KCallable<*> = Reflection.property0(this)

    /**
     * Any kind other than 0 or 1 casts the receiver to ListHolder.
     */
    override fun get(): Any? = when (kind) {
        0 -> (receiver as LayoutHost).currentLayoutDirection()
        1 -> (receiver as ValueSource).getValue()
        else -> (receiver as ListHolder).entries
    }

    /**
     * Calling the reference reads the value, exactly like get.
     */
    override fun invoke(): Any? = get()
}
