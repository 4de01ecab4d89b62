/*
 * Turns a failed load into an updated paging state by returning a copy of the argument with
 * loading-more switched off and an error attached. The error is converted by
 * ChatHelpers.buildErrorDisplay using the owner's errorMessageMapper, the same way in every case.
 * Only the argument's type differs between cases.
 */
package app.chat

import app.chat.ProjectSectionState as ProjectGroup

/**
 * Clears the loading-more flag of a project group or status section and stores the mapped
 * [error] on it. Cases 0 to 3 update a [ProjectGroup], any other case a [SectionState].
 */
class ErrorStateUpdate(private val error: Exception, private val owner: ChatViewModel, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        // Cases 0 to 3 run identical code; the argument must match the case's type or the cast
        // throws.
        return when (caseIndex) {
            0 -> {
                val group =
                    argument as ProjectGroup
                group.copy( isLoadingMore = false, error = ChatHelpers.buildErrorDisplay(error, owner.errorMessageMapper ) )
            }
            1 -> {
                val group =
                    argument as ProjectGroup
                group.copy( isLoadingMore = false, error = ChatHelpers.buildErrorDisplay(error, owner.errorMessageMapper ) )
            }
            2 -> {
                val group =
                    argument as ProjectGroup
                group.copy( isLoadingMore = false, error = ChatHelpers.buildErrorDisplay(error, owner.errorMessageMapper ) )
            }
            3 -> {
                val group =
                    argument as ProjectGroup
                group.copy( isLoadingMore = false, error = ChatHelpers.buildErrorDisplay(error, owner.errorMessageMapper ) )
            }
            else -> {
                val section =
                    argument as SectionState
                // The section's flag is named loadingMore, unlike the group's isLoadingMore.
                section.copy( loadingMore = false, error = ChatHelpers.buildErrorDisplay(error, owner.errorMessageMapper ) )
            }
        }
    }
}
