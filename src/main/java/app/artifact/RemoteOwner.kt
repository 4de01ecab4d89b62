/*
 * Identifies a snapshot's owner by account, optional policy key, environment and credential epoch.
 */
package app.artifact

data class RemoteOwner(
    val account: String,
    val context: ArtifactPolicyKey?,
    val environment: String,
    val credentialEpoch: Long,
)
