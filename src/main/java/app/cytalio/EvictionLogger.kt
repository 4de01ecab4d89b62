package app.cytalio

import app.diagnostics.AppLogger
import app.chat.ui.ArtifactViewerItem
import app.model.Approval
import app.model.PermissionDecision
import kotlin.jvm.functions.Function3

// One class serves several three-argument callbacks; kind selects which one runs.
class EvictionLogger(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                // Only casts the arguments; a wrong type throws, otherwise nothing happens.
                o as ArtifactViewerItem
                o1 as String
                o2 as String?
            }
            else -> {
                // Only casts the arguments; a wrong type throws ClassCastException.
                o as Approval
                o1 as PermissionDecision
                o2 as String?
            }
        }
        return Unit
    }
}
