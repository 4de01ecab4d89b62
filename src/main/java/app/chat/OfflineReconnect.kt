/*
 * A Tag data class that holds only a ViewMode and is compared by value.
 */
package app.chat

data class OfflineReconnect(val presentation: ViewMode) : Tag
