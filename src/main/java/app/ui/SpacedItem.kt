package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.restart

/* A transcript item (kind 1, TranscriptContent.addSpacedItem): [content] [topSpacing] dp down. */
class SpacedItem(private val topSpacing: Float, private val content: Any, private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        restart(composer as Composer, 0) { Column(Modifier.padding(top = topSpacing.dp)) { (content as @Composable () -> Unit)() } }
        return Unit
    }
}
