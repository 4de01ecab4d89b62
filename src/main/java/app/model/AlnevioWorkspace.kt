/*
 * Models a workspace by its seven constructor values. It is compared and hashed over all seven,
 * and adds a label that falls back to the id and a check of whether a session can be created on
 * its host.
 */
package app.model

class AlnevioWorkspace(
    val id: String,
    val name: String,
    val hostKind: String?,
    val hostTarget: WorkspaceHostTarget?,
    val rootPath: String?,
    val host: ExecutionHost?,
    val canCreateSession: Boolean
) {
    /**
     * Trims the name and uses the id when nothing is left, so " Main " gives "Main" and a blank
     * name gives the id.
     */
    val displayName: String
        get() = name.trim().ifEmpty { id }

    /** [displayName] in the call form chat's PickerContentLambda reads a workspace's label by. */
    fun displayName(): String = displayName

    val isLocallyCreatable: Boolean
        get() {
            // A false session flag wins over any host. With no host the flag alone decides,
            // otherwise the host must also be valid and be of kind local, in any letter case, or
            // SSH.
            if (!canCreateSession) return false
            val executionHost = host ?: return true
            return executionHost.isValid && (
                executionHost.kind.equals("local", ignoreCase = true) ||
                    executionHost.isSSH
                )
        }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is AlnevioWorkspace -> false
        id != other.id -> false
        name != other.name -> false
        hostKind != other.hostKind -> false
        hostTarget != other.hostTarget -> false
        rootPath != other.rootPath -> false
        host != other.host -> false
        else -> canCreateSession == other.canCreateSession
    }

    /**
     * Uses the same seven fields as equals, with 0 for nulls, so equal workspaces hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (hostKind?.hashCode() ?: 0)
        result = 31 * result + (hostTarget?.hashCode() ?: 0)
        result = 31 * result + (rootPath?.hashCode() ?: 0)
        result = 31 * result + (host?.hashCode() ?: 0)
        result = 31 * result + canCreateSession.hashCode()
        return result
    }

    override fun toString(): String = "AlnevioWorkspace(id=$id, name=$name, hostKind=$hostKind, hostTarget=$hostTarget, rootPath=$rootPath, host=$host, canCreateSession=$canCreateSession)"
}
