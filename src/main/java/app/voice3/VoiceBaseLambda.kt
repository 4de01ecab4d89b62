/*
 * Abstract base for zero-argument functions returning Any?, declaring arity 0.
 */
package app.voice3

abstract class VoiceBaseLambda protected constructor() : kotlin.jvm.internal.FunctionReferenceImpl(
    0,
    null,
    null,
    null,
    0,
),
    () -> Any? {
    companion object {
        const val arity = 0
    }
}
