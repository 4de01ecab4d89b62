package app.session3

/**
 * part chat (chatK, session 48): the turn list's older-history state (TurnListContent): [canContinue] while an older
 * page stalled with more to load (the list then offers to continue).
 */
data class OlderHistoryState(val canContinue: Boolean)
