package model

import java.util.Locale

/** A kind of option an approval request offers, told apart by the option's outcome key. */
open class ApprovalOptionKind(val outcomes: Set<String>) {
    fun matches(outcome: String): Boolean = outcome.lowercase(Locale.ROOT) in outcomes
}

/** The options that approve the request: once, always, or under the "allow" keys some agents send. */
object ApproveOptionKind : ApprovalOptionKind(
    setOf("approve", "approved", "proceed_once", "proceed_always", "allow", "allow_once", "allow_always"),
)
