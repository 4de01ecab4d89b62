/*
 * Records an open code fence's line start, indentation and marker text.
 */
package app.chat

data class OpenCodeFence(val lineStart: Int, val indent: String, val marker: String)
