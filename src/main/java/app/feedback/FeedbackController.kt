package app.feedback

/** The turn list's feedback holder (TurnListContent); no row reads it yet. */
class FeedbackController
