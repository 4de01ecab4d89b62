/*
 * Data class holding a list position: cursor, index, offset and item ID.
 */
package app.chat

data class VmChildrenPosition(val cursor: String?, val index: Int, val offset: Int, val itemID: String?)
