package app.startup2

import com.alnevio.mobile.MainActivity

// Clears auth session (sign-out). Same body as RepositoryStartCoroutine.
class RepositoryRefreshCoroutine(private val activity: MainActivity) : Any() {
    suspend operator fun invoke() {
        // This signs out; it does not refresh despite the class name.
        activity.authSessionStore.signOut()
    }
}
