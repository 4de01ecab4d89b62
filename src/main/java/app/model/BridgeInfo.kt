/*
 * Pairs a machine name with a directory string as one immutable value.
 */
package app.model

data class BridgeInfo(
    val machineName: String,
    val directory: String
)
