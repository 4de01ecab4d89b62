package app.model

/** Where a turns query starts: from the latest turn, or at a target (a turn id or a forward cursor). */
enum class TurnAnchor { Latest, Target }
