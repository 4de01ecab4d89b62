package app.actions

import app.model.RuleListEntity
import app.telemetry.TechnicalAttributes

/**
 * A span's success attributes for a fetched page, as FetchAndNotifyCoroutine hands it to its tracker.
 * Kind 13: [target] is the project groups' [RuleListEntity]; complete (not partial), one item a group.
 */
class EmitAction(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        13 -> {
            val attrs = arg as TechnicalAttributes
            attrs.putBoolean("is_partial", false)
            attrs.putValue((target as RuleListEntity).rules.size, "item_count")
            Unit
        }
        else -> throw IllegalArgumentException("EmitAction kind $kind")
    }
}
