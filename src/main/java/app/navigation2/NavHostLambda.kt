package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * Recomposes [NavHost] with the same controller, graph and modifier.
 */
@Composable
private fun NavHostLambda(
    navController: NavHostController,
    graph: NavGraph,
    modifier: Modifier,
) = NavHost(navController, graph, modifier)
