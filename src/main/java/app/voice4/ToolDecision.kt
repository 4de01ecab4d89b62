package app.voice4

/** The user's answer to a pending tool interaction: an approval outcome or a set of answers. */
interface ToolDecision
