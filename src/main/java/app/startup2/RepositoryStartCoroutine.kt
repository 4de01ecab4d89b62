package app.startup2

import com.alnevio.mobile.MainActivity

// Clears auth session (sign-out). Same body as RepositoryRefreshCoroutine.
class RepositoryStartCoroutine(private val activity: MainActivity) : Any() {
    suspend operator fun invoke() {
        // This signs out; it does not start anything despite the class name.
        activity.authSessionStore.signOut()
    }
}
