package app.model

// Window rules of the conversation detail's sync (app.session3.ConversationSyncer).

fun hasVisibleMessages(messages: List<Message>, hiddenIds: Set<String>): Boolean = messages.any { it.id !in hiddenIds }

/** The cached [preview] window, followed by the shown messages newer than it that it lacks. */
fun mergeWindows(shown: List<Message>, preview: List<Message>): List<Message> {
    val ids = preview.mapTo(HashSet()) { it.id }
    val newest = preview.mapNotNull { it.sequenceNumber }.maxOrNull() ?: Int.MIN_VALUE
    return preview + shown.filter { it.id !in ids && (it.sequenceNumber ?: Int.MAX_VALUE) > newest }
}

/**
 * Keeps the newest messages the budget allows: the count cap, or as many as the unfolded part past
 * [foldBoundary] needs up to the hard cap, never fewer than the floor; hidden ones are not counted.
 */
fun trimToBudget(messages: List<Message>, budget: ConversationWindowBudget, hiddenIds: Set<String>, foldBoundary: Int?): List<Message> {
    val unfolded = if (foldBoundary == null) 0 else messages.count { (it.sequenceNumber ?: Int.MAX_VALUE) > foldBoundary }
    val keep = maxOf(budget.countCap, unfolded, budget.minKeepFloor).coerceAtMost(budget.hardCap)
    var visible = 0
    var start = messages.size
    while (start > 0 && visible < keep) {
        start--
        if (messages[start].id !in hiddenIds) visible++
    }
    return if (start == 0) messages else messages.subList(start, messages.size).toList()
}
