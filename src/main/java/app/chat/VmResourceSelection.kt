/*
 * Pairs a VM resource request with a kind string.
 */
package app.chat

import app.model.VmResourceRequest

data class VmResourceSelection(
    val request: VmResourceRequest,
    val kind: String,
)
