package app.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.frame.SurfaceScope

object Screens {
    /** The themed surface [content] is drawn on; the global one fills the window. */
    @Composable
    fun surface(scope: SurfaceScope, modifier: Modifier?, content: @Composable () -> Unit) {
        val base = modifier ?: Modifier
        Surface(
            modifier = if (scope == SurfaceScope.Global) base.fillMaxSize() else base,
            color = MaterialTheme.colorScheme.background,
            content = content,
        )
    }
}
