package app.services

/** The prompt card's helper, captured by its action (ChatScreenContent); no file calls a member. */
class PromptHelper
