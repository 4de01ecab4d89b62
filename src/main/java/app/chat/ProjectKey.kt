/*
 * Identifies a group by project name, with a fixed toString format.
 */
package app.chat

data class ProjectKey(val projectName: String) : GroupKey {
    override fun toString(): String = "Project(projectName=$projectName)"
}
