package app.binding

/**
 * One callback of the home composer's binding (app.chat.HomeComposerBinding): it takes the one value its field
 * names (a configuration, an entry id, a pending flag, a request, a suggestion's text) and answers what that
 * call answers (Unit, or whether it was taken, or what it resolved), as the callers cast it.
 */
typealias ComposerCallback = (Any?) -> Any?
