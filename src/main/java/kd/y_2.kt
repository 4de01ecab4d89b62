package kd

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Function reference to ClassId.f, exposed under that name, owner and signature for reflection.
 */
class y_2(arity: Int) : FunctionReference(arity), Function1<Any?, Any?> {
    override val name: String
        get() = "getOuterClassId"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ClassId::class.java)

    override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"

    /**
     * Throws ClassCastException when the argument is not an ClassId.
     */
    override fun invoke(p1: Any?): Any? = (p1 as ClassId).outerClassId

    companion object {
        @JvmField
        val a = y_2(1)
    }
}
