/*
 * State key for a resolved environment; two keys are equal whenever their environment ids match.
 */
package app.automation

data class Resolved(val environmentId: String) : StateKey
