/*
 * Builds lazy Java package fragments on demand and keeps one per package name. All fragments share
 * one component context that resolves no type parameters, and every other member goes through
 * getPackageFragment.
 */
package app.java.resolve

import Ec.x_2
import util.core.NullValue
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import app.report.ComponentContainer
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment

class LazyJavaPackageFragmentProvider(
    components: CacheStatusRecord,
) : PackageFragmentProvider {

    val context = ComponentContainer(
        components,
        NullTypeParameterResolver.fallbackInstance,
        NullValue()
    )

    val packageCache = context.components.storageManager.createCacheWithNotNullValues<FqName, LazyJavaPackageFragment>()


    override fun addPackageFragments(fqName: FqName, result: ArrayList<Any?>) {
        result.add(getPackageFragment(fqName))
    }

    override fun hasPackage(fqName: FqName): Boolean = false

    fun getPackageFragment(fqName: FqName): LazyJavaPackageFragment {
        val jPackage = x_2(fqName)
        // x_2 runs on every call; its result is used only on a cache miss.
        return packageCache.computeIfAbsent(fqName) { LazyJavaPackageFragment(context, jPackage) }
    }

    override fun getSubpackagesOf(fqName: FqName, nameFilter: Any?): Collection<Any?> {
        // A null subpackage result becomes an empty list.
        return getPackageFragment(fqName).subpackages.invoke() ?: emptyList()
    }

    override fun toString() = "LazyJavaPackageFragmentProvider of module ${context.components.moduleName}"

}
