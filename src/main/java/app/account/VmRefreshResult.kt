/*
 * Bundles a refresh mode, the affected turn IDs and a committed flag as one value.
 */
package app.account

import app.model.RefreshMode

data class VmRefreshResult(
    val mode: RefreshMode,
    val turnIDs: List<String>,
    val committed: Boolean
)
