package app.model

/** An agent of the current turn, as the turn activity row lists it (a pending agent or an expert). */
typealias ConversationAgent = Agent2
