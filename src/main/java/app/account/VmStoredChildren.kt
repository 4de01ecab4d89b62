/*
 * Pairs a stored children page with the generation number it belongs to.
 */
package app.account

import app.model.VmChildrenPage

data class VmStoredChildren(
    val generation: Long,
    val page: VmChildrenPage
)
