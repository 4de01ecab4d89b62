package app.auth3

import app.ui.NavigationDrawerState
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound function reference (`receiver::name`) that R8 merged for several receivers, told apart by [kind]: kind 10
 * is the navigation drawer's close() that the settings screen remembers as its dismiss action. Any other kind calls
 * the named no-argument member of its owner on the bound receiver, as the reference names it; a crash-context source
 * answers its map through [snapshot] (CrashInitializer's crash listener reads it when a crash happens).
 */
class ReceiverActionFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    private val ownerClass: Class<*> = owner

    override fun invoke(): Any? = when (kind) {
        10 -> (boundReceiver as NavigationDrawerState).close("dismiss")
        else -> ownerClass.getMethod(name).invoke(boundReceiver)
    }

    /** The referenced member's answer as the map a crash report carries (empty when it answers none). */
    fun snapshot(): Map<*, *> = invoke() as? Map<*, *> ?: emptyMap<Any?, Any?>()
}
