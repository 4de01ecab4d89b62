package app.startup2

import android.app.Activity
import com.alnevio.mobile.MainActivity

// Runs the GitHub integration flow's install step from the given activity.
class GitHubFallbackCoroutine(private val mainActivity: MainActivity) : suspend (Activity) -> Any? {
    /**
     * This step starts the install rather than the authorization of the same flow.
     */
    override suspend operator fun invoke(activity: Activity): Any? {
        val flow = mainActivity.gitHubIntegrationFlow
        return flow.startInstall(activity)
    }
}
