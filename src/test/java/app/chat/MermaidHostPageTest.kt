package app.chat

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MermaidHostPageTest {
    @Test
    fun appAssetsServeTheHostPageThatDefinesTheRenderCall() {
        // The diagram views load file:///android_asset/mermaid/mermaid_host.html; MermaidWebClient then calls
        // window.alnevioRenderMermaid(source, dark) in it.
        val page = RuntimeEnvironment.getApplication().assets.open("mermaid/mermaid_host.html")
            .bufferedReader().use { it.readText() }
        assertTrue(page.contains("window.alnevioRenderMermaid = function (source, dark)"))
    }
}
