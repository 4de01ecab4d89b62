package app.startup2

import android.app.Activity
import com.alnevio.mobile.MainActivity

// Runs the GitHub integration flow's authorization step from the given activity.
class GitHubIntegrationCoroutine(private val mainActivity: MainActivity) : suspend (Activity) -> Any? {
    /**
     * The activity passed in drives the authorization and may differ from mainActivity, which only
     * supplies the flow.
     */
    override suspend operator fun invoke(activity: Activity): Any? {
        val flow = mainActivity.gitHubIntegrationFlow
        return flow.startAuthorization(activity)
    }
}
