package app.feedback2

import androidx.lifecycle.ViewModelProvider
import app.auth3.NavigationRouter
import app.navigation.RouteOptions
import app.navigation.Router
import app.notification.SignedInHost
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppHost.Host::class)
@AppHost.Served
class FeedbackJobTest {
    @Test
    fun anEmptyReportIsRefusedAWrittenOneReachesTheStandIn() {
        val host = SignedInHost.signIn()
        // Settings' "feedback" page, opened through the app's router (the drawer that leads to settings is not drawn yet).
        val router = ((RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent).binding102.get() as Router
        router.navigateTo(RouteOptions(), "feedback")
        host.runFor(1000)
        val entry = (router.host as NavigationRouter).controller!!.currentBackStackEntry!!
        val viewModel = ViewModelProvider(entry)[FeedbackViewModel::class.java]
        host.answer("tap Send")
        host.runFor(500)
        assertEquals(DescriptionError.REQUIRED, viewModel.stateFlow.value.descriptionError)
        assertNull(viewModel.stateFlow.value.submittedFeedbackId)
        host.answer("type Describe what happened The list does not refresh")
        host.answer("tap Send")
        repeat(50) { if (viewModel.stateFlow.value.submittedFeedbackId == null) host.runFor(100) }
        assertNotNull(viewModel.stateFlow.value.submittedFeedbackId)
    }
}
