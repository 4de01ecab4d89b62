package l0.util

import kotlin.jvm.internal.Lambda

/** A no-argument function that always yields null. */
class NullSupplier(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? = null

    companion object {
        /**
         * Shared instance; no state, so one is enough.
         */
        @JvmField
        val INSTANCE = NullSupplier(0)
    }
}
