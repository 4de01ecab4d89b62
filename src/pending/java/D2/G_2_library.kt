// Copies of a library's internals that R8 merged into the bag D2.G_2 (androidx DataStore's single-process store: kind 0
// reads the data and its version, writing the data back over a corrupt version; kind 1 is updateData's transform and
// write, with its immutability check). DataStore's own classes do this work; moved line for line out of G_2.kt, out of
// the build.
package D2

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

// constructor of G_2
    /**
     * Kind 1 runs an update: the transform is applied to the store's current data in the given
     * context, and the result is written back only when it differs.
     */
    constructor(
        store: O_2<*>,
        context: CoroutineContext,
        transform: suspend (Any?) -> Any?,
    ) : this(1, null, context, store, transform)

// kinds 0 and 1 of G_2.invoke
            0 -> {
                val version = payload as Ref.IntRef
                val data = subject as Ref.ObjectRef<Any?>
                val store = input as O_2<Any?>
                // On corruption the current data is written back and its version kept.
                try {
                    // The data is read before the version, so if reading fails, the version stays
                    // at its previous value.
                    data.element = store.g()
                    version.element = store.e().a()
                } catch (e: b_2) {
                    // The write-back returns the new version, which replaces the one that could
                    // not be read.
                    version.element = store.h(data.element, true)
                }
                Unit
            }

            1 -> {
                val store = input as O_2<Any?>
                val current = store.d(true) as c_2<Any?>
                val transform = payload as suspend (Any?) -> Any?
                val newData = withContext(subject as CoroutineContext) { transform(current.b) }
                val value = current.b
                // The stored hash is compared after the transform has run, so a transform that
                // mutates the current data in place fails here instead of being silently
                // persisted.
                check((value?.hashCode() ?: 0) == current.c) {
                    "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
                }
                // An equal result skips the write, so no-op updates do not bump the version.
                if (current.b != newData) {
                    store.h(newData, true)
                }
                newData
            }
