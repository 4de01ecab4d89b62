@file:JvmName("ScreensKt")

package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import androidx.navigation.NavBackStackEntry
import routes.RouteArgs
import routes.RouteCallbacks
import viewmodel.ListViewModel

/** A list screen for a back-stack entry: Back over its content. Guess: no file shows the body (ThemedLambda kind 5 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ListScreen(entry: NavBackStackEntry, viewModel: ListViewModel, onBack: () -> Any?, content: Function3<*, *, *, *>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434037, changed, ThemedLambda(changed, 5, entry, onBack, viewModel, content)) {
        Column {
            TextButton(onClick = { onBack() }) { Text("Back") }
            (content as @Composable (Any?) -> Unit)(entry)
        }
    }

/** A route screen: the entry's route and Back. Guess: no file shows the body (ThemedLambda kind 6 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun RouteScreen(entry: NavBackStackEntry, args: RouteArgs, callbacks: RouteCallbacks, onBack: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434038, changed, ThemedLambda(changed, 6, entry, onBack, args, callbacks)) {
        Column {
            Text(entry.destination.route.orEmpty())
            TextButton(onClick = { onBack() }) { Text("Back") }
        }
    }
