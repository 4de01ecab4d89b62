/*
 * Plain value holding a repository's metadata, owner, permissions and topics.
 */
package app.model

data class GitHubRepository(
    val name: String,
    val owner: GitHubRepositoryOwner,
    val defaultBranch: String,
    val visibility: String,
    val archived: Boolean,
    val disabled: Boolean,
    val fork: Boolean,
    val permissions: RepositoryPermissions,
    val size: Int,
    val description: String?,
    val language: String?,
    val pushedAt: String?,
    val topics: List<String>
) {
    /**
     * Joins owner login and name with a slash, e.g. login team and name app give team/app.
     */
    val fullName: String
        get() = "${owner.login}/$name"
}
