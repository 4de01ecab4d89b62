package app.voice4

/**
 * An answer to the shown pending interaction that is still awaited: the queue's pendingResponse
 * holds one while the card waits for it (the card shows it as waiting), and null otherwise; a reset
 * or a close clears it.
 */
class PendingResponse
