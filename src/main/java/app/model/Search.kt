/*
 * Operation record for a kind-labelled operation, with optional query and URL, status text and a
 * result count.
 */
package app.model

data class Search(
    val operationID: String,
    val clientTurnID: String?,
    val operationKind: String,
    val query: String?,
    val url: String?,
    val status: String,
    val resultCount: Int
) : OperationRecord
