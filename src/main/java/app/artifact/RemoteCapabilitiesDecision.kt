/*
 * Bundles mobile access state and artifact access mode with an optional policy key, qbot flag and
 * policy; remote policy defaults to Unknown.
 */
package app.artifact

import app.model.ArtifactAccessMode
import com.alnevio.mobile.core.networking.policy.SashMobilePolicy

data class RemoteCapabilitiesDecision(
    val mobileAccessState: MobileAccessState,
    val artifactAccessMode: ArtifactAccessMode,
    val policyContext: ArtifactPolicyKey?,
    val qbotAllowed: Boolean?,
    val policy: SashMobilePolicy? = null,
    val remotePolicy: PolicyMode = PolicyMode.Unknown,
)
