/*
 * Pairs a display label with a URL as a plain value.
 */
package app.auth2

data class LinkTarget(val label: String, val url: String)
