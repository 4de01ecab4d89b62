package app.ui

import androidx.compose.runtime.DisposableEffectResult

// ---- What the SheetEffect returns when it opens nothing ----

/** The dispose handle of an effect that opened nothing: disposing it does nothing ([kind] 0 is its one use). */
class EmptyHandler(val kind: Int) : DisposableEffectResult, Runnable {
    override fun dispose() = Unit

    override fun run() = Unit
}
