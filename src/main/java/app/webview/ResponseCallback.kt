package app.webview

/**
 * The web views' navigation checks that the webNavigation startup task installs (the graph's key 152 set, in
 * its order); every navigation controller built after that starts with them.
 */
class ResponseCallback(val interceptors: Set<*>)
