/*
 * Bundles a tool use with its sequence, identity, JSON result and state string.
 */
package app.model

import org.json.JSONObject

data class Fact(
    val tool: ToolUse,
    val sequence: Int,
    val identity: Identity,
    val result: JSONObject,
    val state: String,
)
