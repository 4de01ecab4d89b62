package app.cytalio

/**
 * The profile page's sync (QbotProfileSync2) as its avatar and load steps name it: its epoch, state
 * and the isStillValid check of a change.
 */
typealias AvatarSession = QbotProfileSync2
