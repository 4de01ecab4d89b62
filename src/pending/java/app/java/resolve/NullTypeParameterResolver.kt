package app.java.resolve

import util.typeinfo.JavaTypeParameter
import yc.S_2

/**
 * Resolver that never resolves a type parameter.
 */
class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): S_2? = null

    /**
     * Two distinct instances, but they behave the same since the resolver holds no state.
     */
    companion object {
        @JvmField
        val INSTANCE: NullTypeParameterResolver = NullTypeParameterResolver()

        @JvmField
        val fallbackInstance = NullTypeParameterResolver()
    }
}
