package app.session3

/**
 * The turn list's older-history state (TurnListContent): [canContinue] while an older
 * page stalled with more to load (the list then offers to continue).
 */
data class OlderHistoryState(val canContinue: Boolean)
