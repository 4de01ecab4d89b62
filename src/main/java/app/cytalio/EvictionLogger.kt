/*
 * Implements a three-argument callback whose branch is picked by kind, and every branch returns
 * Unit. Only kind 1 has an effect: it takes an evicted count, the freed bytes and the cached
 * bytes, adds the thumbnail cache's budget, and logs one line through AppLogger. Kind 0 and every
 * other kind only cast their arguments, so the only thing they can do is throw ClassCastException
 * on a wrong type.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.chat.ThumbnailCache
import app.chat.ui.ArtifactViewerItem
import app.model.Approval
import app.model.PermissionDecision
import kotlin.jvm.functions.Function3

// One class serves several three-argument callbacks; kind selects which one runs.
class EvictionLogger(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                // These casts have no effect beyond checking types; a mismatched argument throws
                // before anything is returned.
                o as ArtifactViewerItem
                o1 as String
                o2 as String?
            }
            1 -> {
                val evictedCount = o as Int
                val freedBytes = o1 as Long
                val cachedBytes = o2 as Long
                // The budget is read when the line is built, so it reports the cache's budget at
                // logging time.
                val budgetBytes = ThumbnailCache.budgetBytes
                val builder = StringBuilder("artifact_thumbnail_evicted evictedCount=")
                builder.append(evictedCount)
                builder.append(" freedBytes=")
                builder.append(freedBytes)
                builder.append(" cachedBytes=").append(cachedBytes).append(" budgetBytes=")
                // For example, 3, 4096 and 8192 with a budget of 16384 give
                // artifact_thumbnail_evicted evictedCount=3 freedBytes=4096 cachedBytes=8192
                // budgetBytes=16384.
                val message = builder.append(budgetBytes).toString()
                // Prefix checks whose outcome is not used.
                if (!message.startsWith("technical_event ", false) && !message.startsWith("technical_telemetry ", false)) {
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.shared.log("Nimbus.App", message, null)
            }
            else -> {
                // This branch handles every kind except 0 and 1, including negative ones.
                o as Approval
                o1 as PermissionDecision
                o2 as String?
            }
        }
        return Unit
    }
}
