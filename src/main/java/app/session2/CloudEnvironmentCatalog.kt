package app.session2

import com.alnevio.mobile.data.repositories.EnvironmentDTO

/**
 * One page of the environment catalog as the service sent it, before visibility filtering: the
 * entries, whether more follow, the ids and count of the raw entries, and whether the cloud or the
 * local source could not be reached.
 */
data class CloudEnvironmentCatalog(
    val entries: List<EnvironmentDTO>,
    val hasMore: Boolean,
    val sourceIds: List<String>,
    val rawCount: Int,
    val unavailableCloud: Boolean,
    val unavailableLocal: Boolean,
)
