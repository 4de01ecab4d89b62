package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
fun ClearFeedbackEffect(route: String?, feedbackState: MutableState<String?>) {
    // Keyed on route, so the check reruns only when the route changes, and a null route never
    // clears.
    LaunchedEffect(route) {
        // Query parameters are ignored when matching the feedback route
        if (route?.substringBefore("?") == "feedback") {
            feedbackState.value = null
        }
    }
}
