/*
 * Pairs every environment with a map from environment id to a flag.
 */
package app.session2

internal data class EnvironmentsProjection(
    val all: List<Environment2>,
    val referencedByID: LinkedHashMap<String, Boolean>,
)
