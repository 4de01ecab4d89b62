// Kind 11 of Function3Adapter (app/bridge/Function3Adapter.kt), moved here line for line out of the build: a
// reference to an AccountApi.deploy(items, target) that no built AccountApi holds, and whose body no file shows (the
// pending AccountApi.java declares a deploy of seven other arguments; nothing calls either); no file constructs this
// kind.
package app.bridge

import app.account.AccountApi
import app.model.DeploymentTarget
import kotlin.coroutines.Continuation

internal class Function3AdapterUncalled(val receiver: Any?, @JvmField val opIndex: Int) {
    fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (opIndex) {
        11 -> (receiver as AccountApi).deploy(
            p0 as List<*>?,
            p1 as DeploymentTarget?,
            p2 as Continuation<Any?>?,
        )

        else -> null
    }
}
