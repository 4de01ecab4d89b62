/*
 * Acts as a two-argument function that ignores its first argument and returns a copy of the cached
 * state given as the second. The copy has its voice conversations filtered again against the held
 * conversation and collapsed flag. Mode 0 handles a project list, mode 1 a pinned list, and any
 * other value a paged thread list.
 */
package app.chat

import app.model.VoiceHistoryConversation

/**
 * Rewrites a cached list state by passing its voice conversations through
 * [SessionsViewModel.filterVoiceConversations]; [mode] selects which cached
 * state type is handled.
 */
internal class RefreshCacheUpdater(
    private val filter: VoiceHistoryConversation,
    private val collapsed: Boolean,
    private val mode: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (mode) {
        // Each section is cast and filtered on its own; a p2 that is not a ProjectListState throws
        // ClassCastException.
        READ_ALSO_INVALIDATE -> {
            val cached = p2 as ProjectListState
            val updatedSections: List<ProjectSectionState> =
                cached.sections.map { it as ProjectSectionState }.map {
                    it.copy(
                        voiceConversations =
                            SessionsViewModel.filterVoiceConversations(
                                inputList = it.voiceConversations,
                                except = filter,
                                isOtherCollapsed = collapsed,
                            ),
                    )
                }
            cached.copy(sections = updatedSections)
        }
        INVALIDATE_COLLAPSED_STALE -> {
            val cached = p2 as PinnedListState
            val filtered =
                SessionsViewModel.filterVoiceConversations(
                    inputList = cached.voiceConversations,
                    except = filter,
                    isOtherCollapsed = collapsed,
                )
            cached.copy(voiceConversations = filtered)
        }
        else -> {
            // Fallback for every mode other than 0 and 1, so an unknown mode is treated as a paged
            // thread list.
            val cached = p2 as PagedThreadsState
            cached.copy(
                voiceConversations =
                    SessionsViewModel.filterVoiceConversations(
                        inputList = cached.voiceConversations,
                        except = filter,
                        isOtherCollapsed = collapsed,
                    ),
            )
        }
    }

    /**
     * Only the values 0 and 1 select branches; the constant names are used as they stand.
     */
    private companion object {
        const val READ_ALSO_INVALIDATE = 0
        const val INVALIDATE_COLLAPSED_STALE = 1
    }
}
