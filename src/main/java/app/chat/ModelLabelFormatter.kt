/*
 * Builds short message labels. Mode 0 takes the first three list entries and comma-joins labels
 * made by a mode 1 instance. Each mode 1 label is COMPACT when the predicate holds, otherwise the
 * role name's first letter, followed by @ and the sequence number. For example, a role named USER
 * at sequence 12 gives U@12.
 */
package app.chat

import app.model.Message2

internal class ModelLabelFormatter(private val labeler: ChatPredicate, private val mode: Int) : (Any?) -> String {
    override fun invoke(input: Any?): String {
        return when (mode) {
            0 -> {
                val messages = input as List<Any?>
                messages.take(3).joinToString(",", transform = ModelLabelFormatter(labeler, 1))
            }
            else -> {
                val message = input as Message2
                "${if (labeler(message) as Boolean) "COMPACT" else message.role.name.take(1)}@${message.sequenceNumber}"
            }
        }
    }
}
