package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A task's site and artifacts from its conversation: the site's page, the folder list, a markdown file drawn, a code file in the code reader, an image. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ArtifactsFromStartTest {
    @Test
    fun aTasksArtifactsListAndOpenItsMarkdownCodeAndImageFiles() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Rename the photo files")
        host.answer("tap Rename the photo files")
        host.awaitShown("Read each file's capture date")
        // The reply's link to the conversation's site shows as its file card (html); a tap, the first on the page, opens
        // the published site's page over the conversation: its title bar with the card's name and the share action.
        host.awaitShown("button \"html\"")
        host.answer("tap html")
        host.awaitShown("button \"Share\"")
        // The page's web view loads the site's url once the navigation check (web SSO, SessionInitializer) lets it.
        host.awaitShown("web \"https://photos.preview.example/\"")
        host.answer("back")
        host.answer("tap Files")
        host.awaitShown("button \"README.md\"")
        host.answer("tap README.md")
        // The markdown reader: the heading and the list drawn, not the source's marks.
        host.awaitShown("text \"Photo renaming\"")
        host.awaitShown("• Reads each photo's capture date")
        host.answer("back")
        host.awaitShown("button \"scripts\"")
        host.answer("tap scripts")
        host.awaitShown("button \"rename.py\"")
        host.answer("tap rename.py")
        host.awaitShown("for name in sorted(os.listdir('.'))")
        // The code block's header opens the code file in the code reader (route code-reader): its language as plain text.
        host.answer("tap py")
        host.awaitShown("text \"py\"")
        host.awaitShown("for name in sorted(os.listdir('.'))")
        host.answer("back")
        host.awaitShown("button \"py\"")
        host.answer("back")
        host.awaitShown("button \"rename.py\"")
        host.answer("back")
        host.awaitShown("button \"preview.png\"")
        host.answer("tap preview.png")
        host.awaitShown("image \"preview.png\"")
        host.answer("back")
    }
}
