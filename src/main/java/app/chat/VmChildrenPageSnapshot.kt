/*
 * Groups a resource request, its stored children and a nullable previous string.
 */
package app.chat

import app.account.VmStoredChildren
import app.model.VmResourceRequest

data class VmChildrenPageSnapshot(
    val request: VmResourceRequest,
    val stored: VmStoredChildren,
    val previous: String?,
)
