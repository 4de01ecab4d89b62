package app.registration

import app.navigation.NavigationEntry

/**
 * Something that registers itself on a navigation entry; ConversationNavCallback's default kind hands the entry to it
 * (written from that caller, its one user).
 */
fun interface Registration {
    fun register(entry: NavigationEntry)
}
