package app.model

/**
 * The project session groups received for one task list query, one group per project.
 */
data class RuleListEntity(val rules: List<ProjectSessionGroup>)
