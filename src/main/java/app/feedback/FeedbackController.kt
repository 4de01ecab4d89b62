package app.feedback

/** part chat (chatK, session 48): the turn list's feedback holder (TurnListContent); no row reads it yet. */
class FeedbackController
