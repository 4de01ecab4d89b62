/*
 * A page of environments with a more-pages flag, optional raw data and counts, and availability
 * flags.
 */
package app.model

data class EnvironmentPage(
    val environments: List<*>,
    val hasMore: Boolean,
    val rawEnvironments: List<*>?,
    val sourceIDs: List<*>?,
    val rawCount: Int?,
    val unavailableCloud: Boolean,
    val unavailableLocal: Boolean,
    val rcOnlineEvidence: List<*>,
)
