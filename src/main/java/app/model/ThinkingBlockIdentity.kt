/*
 * Identifies a thinking block by its owner id and block index.
 */
package app.model

data class ThinkingBlockIdentity(
    val ownerID: String,
    val blockIndex: Int,
) {
    override fun toString(): String = "ThinkingStreamBlockIdentity(ownerID=$ownerID, blockIndex=$blockIndex)"
}
