package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.appColors

// The hero header of BoxWithConstraintsContent, written from its calls; sizes are guesses.

/** The hero's artwork: the default one or the taller cloud one. */
enum class ArtworkKind { DEFAULT, CLOUD }

/** The hero header's height in dp. */
const val HeaderHeight: Float = 160f

/** The cloud artwork's taller header, in dp. */
const val CloudHeaderHeight: Float = 200f

/** A height in dp kept within the hero's range (a guess: 96 to 240 dp). */
fun clampToRange(height: Float): Float = height.coerceIn(96f, 240f)

/**
 * The hero: [headline] plus [extra] dp tall, its artwork a plain placeholder shape of [artworkHeight] (missing
 * art); [kind] and [trim] are not drawn otherwise.
 */
@Composable
fun HeroHeader(artworkHeight: Float, kind: ArtworkKind, trim: State<Any?>, headline: Float, extra: Float) {
    Box(Modifier.fillMaxWidth().height((headline + extra).dp), contentAlignment = Alignment.Center) {
        Box(Modifier.size((artworkHeight / 2).dp).background(appColors().fill, CircleShape))
    }
}

/** The hero over its body: a tap on the header runs [onHeaderClick]. */
@Composable
fun ArtworkSection(onHeaderClick: () -> Unit, header: @Composable () -> Unit, body: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Box(Modifier.clickable(onClick = onHeaderClick)) { header() }
        body()
    }
}
