package app.cytalio

/**
 * The status of the session an item is linked to, as the item's state holds it; a new state starts with the
 * default one (no session known yet).
 */
class QbotLinkedSessionStatus
