package app.auth3

/** A place a deep link or notification can route to, such as a session's detail ([SessionDetail]). */
internal interface RoutingTarget
