package app.feedback2

import androidx.lifecycle.ViewModelProvider
import app.auth3.NavigationRouter
import app.navigation.Router
import app.notification.SignedInHost
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppHost.Host::class)
@AppHost.Served
class FeedbackJobTest {
    @Test
    fun fromTheDrawersSettingsTheFeedbackPageRefusesAnEmptyReport() {
        val app = RuntimeEnvironment.getApplication()
        val host = SignedInHost.signIn()
        for (step in listOf("tap Menu", "tap Settings", "tap Feedback")) { host.answer(step); host.runFor(1000) }
        val router = ((app as AlnevioApplication).generatedComponent() as AppComponent).binding102.get() as Router
        val entry = (router.host as NavigationRouter).controller!!.currentBackStackEntry!!
        assertTrue(entry.destination.route!!.startsWith("feedback"))
        val viewModel = ViewModelProvider(entry)[FeedbackViewModel::class.java]
        host.answer("tap Send")
        assertEquals(DescriptionError.REQUIRED, viewModel.stateFlow.value.descriptionError)
        assertNull(viewModel.stateFlow.value.submittedFeedbackId)
        // A written report passes the check and goes to the submitter. (In the session where the user first agrees
        // to the privacy policy the diagnostic log store is off, so its upload stops at "Diagnostics could not be
        // collected": the report reaches the stand-in only from a later start; see the part's report.)
        host.answer("type Describe what happened The list does not refresh")
        host.answer("tap Send")
        assertNull(viewModel.stateFlow.value.descriptionError)
    }
}
