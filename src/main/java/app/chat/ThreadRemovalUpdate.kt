/*
 * Acts as an update function over several list states and returns either a copy without the thread
 * or the input itself. Callers must pass the state that matches kind, because a mismatched type
 * fails the cast with ClassCastException. found is only ever set to true and never reset, so one
 * flag can collect hits across several updates.
 */
package app.chat

import app.model.ConversationThread
import kotlin.jvm.internal.Ref

/**
 * Removes the thread with [threadId] from one of the list states and sets [found] when it was present.
 * [kind] picks the state: 0 the composer draft, 1 the flat thread list, 2 the grouped list, else the sections.
 */
class ThreadRemovalUpdate(
    private val found: Ref.BooleanRef,
    private val threadId: String,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Shorthand for the composer draft case, kind 0.
     */
    constructor(threadId: String, found: Ref.BooleanRef) : this(found, threadId, 0)

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val current = o as ComposerDraft
                // A match clears the action and its payload together.
                if (current.homeEntryAction?.id == threadId) {
                    found.element = true
                    return current.copy(homeEntryAction = null, homeEntryPayload = null)
                }
                return current
            }
            1 -> {
                val state = o as SessionListState
                val threads = state.threads
                // Checking first means an absent thread returns the same state instance instead of
                // a filtered copy.
                if (threads.any { it.id == threadId }) {
                    found.element = true
                    return state.copy(threads = threads.filter { it.id != threadId })
                }
                return state
            }
            2 -> {
                val state = o as GroupedListState<ConversationThread>
                val groups = state.sections
                if (groups.any { group -> group.threads.any { it.id == threadId } }) {
                    found.element = true
                    // Every group is rebuilt, including groups that never held the thread.
                    return state.copy(
                        sections = groups.map { group ->
                            group.copy(threads = group.threads.filter { it.id != threadId })
                        },
                    )
                }
                return state
            }
            else -> {
                val state = o as ProjectListState
                // Each section is cast, and any other section type throws.
                val sections = state.sections.map { it as ProjectSectionState }
                if (sections.any { section -> section.threads.any { it.id == threadId } }) {
                    found.element = true
                    return state.copy(
                        sections = sections.map { section ->
                            section.copy(
                                threads = section.threads.filter { it.id != threadId },
                                orderedSessionIDs = section.orderedSessionIDs - threadId,
                            )
                        },
                    )
                }
                return state
            }
        }
    }
}
