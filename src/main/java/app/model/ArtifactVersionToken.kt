/*
 * Version token that pairs an artifact key kind with a primary value and an optional secondary
 * value.
 */
package app.model

data class ArtifactVersionToken(
    val kind: ArtifactKeyType,
    val primaryValue: String,
    val secondaryValue: String?,
)
