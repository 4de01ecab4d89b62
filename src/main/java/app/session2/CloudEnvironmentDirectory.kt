/*
 * A page of cloud environments with a more-pages flag, source ids, raw count and unavailability
 * flags.
 */
package app.session2

import app.model.RemoteEnvironment as CloudEnvironment

data class CloudEnvironmentDirectory(
    val entries: List<CloudEnvironment>,
    val hasMore: Boolean,
    val sourceIDs: ArrayList<String>,
    val rawCount: Int,
    val unavailableCloud: Boolean,
    val unavailableLocal: Boolean,
)
