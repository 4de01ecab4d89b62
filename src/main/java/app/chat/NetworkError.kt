/*
 * Holds a main-frame load failure's error code and optional description.
 */
package app.chat

data class NetworkError(
    val errorCode: Int,
    val description: String?
) : EmptyMarker
