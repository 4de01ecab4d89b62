/*
 * Wraps one of two deferred actions in a no-argument lambda, where the constructor used fixes the
 * id and the types stored in owner and argument. The store form unregisters a key from the store's
 * registry. The lookup form resolves a scope and lists matching functions or properties by name.
 * invoke casts owner and argument back according to id and returns either Unit or a list.
 */
package app.bridge

import app.reflect.DescriptorHandle
import app.reflect.MemberIndex
import app.reflect.MemberLookup
import app.reflect.MemberName
import app.savedstate.KeyedStore
import java.io.Serializable
import kotlin.jvm.internal.Lambda

class LazyTaskAction : Lambda<Any>, () -> Any {
    private val id: Int
    private val owner: Any
    private val enabled: Boolean
    private val argument: Serializable

    constructor(lookup: MemberLookup, enabled: Boolean, name: MemberName) : super(0) {
        id = 1
        owner = lookup
        this.enabled = enabled
        argument = name
    }

    constructor(enabled: Boolean, store: KeyedStore, key: String) : super(0) {
        id = 0
        this.enabled = enabled
        owner = store
        argument = key
    }

    override fun invoke(): Any {
        return when (id) {
            0 -> {
                // When enabled is false nothing is unregistered, but Unit is still returned.
                if (enabled) {
                    val store = owner as KeyedStore
                    val key = argument as String
                    store.registry.unregister(key)
                }
                Unit
            }
            else -> {
                val lookup = owner as MemberLookup
                val target = lookup.target
                val index = target.source as MemberIndex
                val scope = lookup.resolve(target.descriptor as DescriptorHandle)
                val list = if (scope != null) {
                    val name = argument as MemberName
                    // In this branch enabled chooses functions when true and properties when
                    // false; an unresolved scope gives an empty list.
                    if (enabled) {
                        index.members.findFunctions(scope, name).toList()
                    } else {
                        index.members.findProperties(scope, name).toList()
                    }
                } else {
                    null
                }
                list ?: emptyList<Any>()
            }
        }
    }
}
