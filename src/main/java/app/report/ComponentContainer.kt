package app.report

/**
 * The upload limits a chat turn controller is built with (app.session3.ChatTurnController's
 * uploadLimits). The name is one R8 gave several unrelated classes; the controller, the only caller
 * on the app's start, calls no member of it, so none is written.
 */
class ComponentContainer
