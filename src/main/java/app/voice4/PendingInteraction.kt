package app.voice4

import androidx.compose.runtime.Composer

/**
 * The pending interaction's activity report (DispatchingComposeLambda's last kind restarts it, in
 * the Java call form): [ActiveChangeEffect], the composable of this shape.
 */
fun PendingInteraction(active: Boolean, onActiveChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0f, changed, app.cytalio.DispatchingComposeLambda(active, onActiveChange, changed, 6)) {
        ActiveChangeEffect(active, onActiveChange)
    }
