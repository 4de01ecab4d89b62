package app.voice4

/** How the realtime call shows its pending interaction: as the card, or not at all (PendingInteractionCard). */
enum class PendingInteractionDisplayMode {
    NONE,
    CARD,
}
