package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

// Written from ContentLayoutLambda2 mode 1, their one reader (no file holds them): a measured height is stored in dp
// unless the controller's config is frozen.
class HeightSync(val controller: HeightSyncController)

class HeightSyncController(val config: HeightSyncConfig)

// Guess: a flag its owner sets while the layout must keep its stored height.
class HeightSyncConfig(var isFrozen: Boolean = false)

class MeasuredHeight(val heightDp: MutableState<Dp>)
