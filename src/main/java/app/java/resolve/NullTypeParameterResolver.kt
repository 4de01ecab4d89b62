/*
 * Supplies a type-parameter resolver whose lookup returns null for every Java type parameter,
 * shared through two separately built instances.
 */
package app.java.resolve

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter

/**
 * Resolver that never resolves a type parameter.
 */
class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? = null

    companion object {
        @JvmField
        val INSTANCE: NullTypeParameterResolver = NullTypeParameterResolver()

        /**
         * A second instance, distinct from INSTANCE; LazyJavaPackageFragmentProvider builds its
         * ComponentContainer with this one.
         */
        @JvmField
        val fallbackInstance = NullTypeParameterResolver()
    }
}
