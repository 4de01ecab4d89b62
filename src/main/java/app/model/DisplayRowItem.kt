/*
 * Pairs a Listing to display with its lazyKey string.
 */
package app.model

data class DisplayRowItem(
    val displayMessage: Listing,
    val lazyKey: String,
)
