package app.navigation

/**
 * The request a [NavigationController] resolves into an overlay transition. Its fields come with
 * the callers that build it.
 */
class OverlayOptions
