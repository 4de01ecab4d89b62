/*
 * Both numeric modes convert a Number argument to Int and resolve it with Y9.b_2.j against the
 * NameResolver in b.a. An argument of the wrong type throws ClassCastException.
 */
package kd

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver

/**
 * Each value of a picks one body of invoke; 0 and 1 read an Int id, any other value maps a ProtoBuf.EnumEntry
 * through b.a.d.
 */
class x_2(
    @JvmField val b: A_2,
    @JvmField val a: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val intValue = (p1 as Number).toInt()
                val components = b.a
                val resolver = components.b as NameResolver
                val deserializer = components.a as k_2
                val classId = Y9.b_2.j(resolver, intValue)
                // The c flag of the resolved value decides between calling deserializer.b and
                // calling yc.w_2.e on deserializer.b.
                return if (classId.c) deserializer.b(classId) else yc.w_2.e(deserializer.b, classId)
            }
            1 -> {
                val intValue = (p1 as Number).toInt()
                val components = b.a
                val classId = Y9.b_2.j(components.b as NameResolver, intValue)
                // A result comes back only when c is false and the lookup yields an md.s_2. Every
                // other case returns null.
                if (!classId.c) {
                    val descriptors = (components.a as k_2).b
                    val classifier = yc.w_2.e(descriptors, classId)
                    if (classifier is md.s_2) {
                        return classifier
                    }
                }
                return null
            }
            else -> return G.g_2.B(p1 as ProtoBuf.EnumEntry, b.a.d as R3.j)
        }
    }
}
