/*
 * Renames conversation threads, project groups and their presentations using workspace names keyed
 * by environment and workspace id. Names come from a ready map or, through the secondary
 * constructor, from ALNEVIO environments' workspace lists. Each apply method returns its input as
 * is when no name is found or the name already matches, and returns a copy otherwise. applyToGroup
 * runs applyWorkspaceName on every session and applyToPresentation on the presentation. difference
 * builds a mapper holding only the entries that are new or changed relative to a previous mapper.
 */
package app.model

import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import com.alnevio.mobile.domain.entities.WorkspaceNameSource

class WorkspaceNameMapper(
    private val workspaceNames: Map<WorkspaceNameSource, String>
) {

    companion object {
        private fun buildWorkspaceNames(
            environments: List<RemoteEnvironment>
        ): Map<WorkspaceNameSource, String> {
            // Only ALNEVIO environments contribute names; workspaces with blank id or name are
            // skipped.
            val alnevioEnvironments = environments.filter { 
                it.type == EnvironmentType.ALNEVIO 
            }
            
            // Names are trimmed here, but ids are used as given.
            val namePairs = alnevioEnvironments.flatMap { environment ->
                environment.alnevioWorkspaces
                    .filter { it.id.isNotBlank() && it.name.isNotBlank() }
                    .map { workspace ->
                        WorkspaceNameSource(
                            environmentID = environment.id,
                            workspaceID = workspace.id
                        ) to workspace.name.trim()
                    }
            }
            
            // When two workspaces share a key, toMap keeps the later name.
            return namePairs.toMap()
        }
    }

    constructor(environments: List<RemoteEnvironment>) : this(buildWorkspaceNames(environments))

    fun applyWorkspaceName(thread: ConversationThread): ConversationThread {
        // Threads outside ALNEVIO and virtual workspaces keep their project name.
        if (thread.environmentType != EnvironmentType.ALNEVIO || thread.workspaceType == "virtual") {
            return thread
        }
        
        val environmentID = thread.environmentID ?: return thread
        // A blank workspace id is treated the same as a missing one.
        val workspaceID = thread.workspaceID?.takeIf { it.isNotBlank() } ?: return thread
        
        val workspaceName = workspaceNames[WorkspaceNameSource(environmentID, workspaceID)] 
            ?: return thread
        
        // Returns the same instance when the name already matches and copies only when it changes.
        return if (thread.projectName == workspaceName) {
            thread
        } else {
            thread.copy(projectName = workspaceName)
        }
    }

    fun applyToGroup(group: LogicalProjectGroup): LogicalProjectGroup {
        val presentation = group.presentation
        val source = presentation?.workspaceNameSource
        val name = source?.let { workspaceNames[it] }
        
        // Only WORKSPACE groups take the mapped name; other kinds keep their displayName even when
        // a name exists.
        val displayName = if (group.kind == ProjectKind.WORKSPACE) {
            name ?: group.displayName
        } else {
            group.displayName
        }
        
        val updatedPresentation = if (group.kind == ProjectKind.WORKSPACE && name != null) {
            applyToPresentation(presentation)
        } else {
            presentation
        }
        
        return group.copy(
            displayName = displayName,
            sessions = group.sessions.map { applyWorkspaceName(it) },
            presentation = updatedPresentation
        )
    }

    fun applyToPresentation(presentation: com.alnevio.mobile.domain.entities.LogicalProjectPresentation?): com.alnevio.mobile.domain.entities.LogicalProjectPresentation? {
        val source = presentation?.workspaceNameSource
        // A null presentation, a missing source or an unmapped source returns the presentation as
        // given.
        val name = source?.let { workspaceNames[it] } ?: return presentation
        
        return if (presentation?.workspaceName == name) {
            presentation
        } else {
            presentation?.copy(workspaceName = name)
        }
    }

    /**
     * Only keys in this mapper are compared, so removed names do not appear. For example, previous
     * {A:"x", B:"y"} and this {A:"z"} give {A:"z"}.
     */
    fun difference(previous: WorkspaceNameMapper): WorkspaceNameMapper {
        val changedNames = workspaceNames
            .filter { (source, name) -> previous.workspaceNames[source] != name }
            .toMap()
        
        return WorkspaceNameMapper(changedNames)
    }

}
