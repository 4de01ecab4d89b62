package app.core

/** A request under its [key] (app.artifact's publishBlock compares both identity and key). */
class KeyedRequest<T>(val key: T)
