package app.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The resident cards' view model, written from its one caller, CallbackRouter id 5 (which folds the cards on each
 * emission): [expanded] says whether the cards are open. No file builds it.
 */
class ResidentCardsViewModel : ViewModel() {
    val expanded = MutableStateFlow(false)
}
