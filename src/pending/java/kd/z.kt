/*
 * The constructor chosen sets the mode. The Int constructor gives mode 0, which returns the size
 * of the enum entry's d. The ld.c_2 constructor gives mode 1, which returns O_2.R0.
 */
package kd

import kotlin.jvm.internal.Lambda
import yc.O_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.ClassId

class z : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val a: Int

    constructor(i: Int) : super(i) {
        a = 0
    }

    constructor(c: ld.c_2) : super(1) {
        a = 1
    }

    override fun invoke(p1: Any?): Any? = when (a) {
        0 -> (p1 as ProtoBuf.EnumEntry).d.size
        else -> {
            p1 as ClassId
            // The argument is checked to be an ClassId, then discarded.
            O_2.R0
        }
    }

    companion object {
        /**
         * b is built with the Int constructor, so it runs mode 0.
         */
        @JvmField
        val b = z(1)
    }
}
