package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Sheets and dialogs from the start open over the screen and close with back, which goes to the window on top: the
 * welcome campaign's dialog (SignedInShell closes it so), the task list's environment sheet, device management's add dialog.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class SheetsFromStartTest {
    @Test
    fun aSheetAndADialogOpenOverTheScreenAndBackClosesThem() {
        val shell = SignedInShell()
        val list = shell.say("wait 300")
        assertTrue(list, "button \"Menu\"" in list && "button \"Claim\"" !in list)
        shell.say("tap Choose environment")
        val sheet = shell.until("button \"Close sheet\"").joinToString("\n")
        assertTrue(sheet, "button \"Close sheet\"" in sheet && "button \"Menu\"" in sheet)
        shell.say("back")
        val closed = shell.say("wait 800")
        assertTrue(closed, "button \"Close sheet\"" !in closed && "button \"Menu\"" in closed)

        shell.say("tap Menu")
        shell.say("tap Device management")
        shell.until("button \"Add\"")
        shell.say("tap Add")
        val dialog = shell.until("button \"OK\"").joinToString("\n")
        assertTrue(dialog, "button \"OK\"" in dialog && "button \"Add\"" in dialog)
        shell.say("back")
        val page = shell.say("wait 300")
        assertTrue(page, "button \"OK\"" !in page && "button \"Add\"" in page)
    }
}
