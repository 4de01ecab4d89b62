package app.model

/** A question the agent asked before a tool use. */
class AgentQuestion
