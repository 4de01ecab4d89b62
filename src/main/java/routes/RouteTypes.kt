package routes

/** A route screen's arguments and callbacks (ThemedLambda kind 6); no file calls a member. */
class RouteArgs
class RouteCallbacks
