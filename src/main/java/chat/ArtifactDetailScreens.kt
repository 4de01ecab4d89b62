package chat

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.artifact.ArtifactRepository
import app.chat.FileImage
import app.chat.FileLanguageDetector
import app.chat.MarkdownUtils
import app.chat.MarkdownText
import app.model.ArtifactListItem
import app.model.ContentKind
import app.model.ConversationArtifactContent
import app.model.FileTypeDetector
import app.navigation.NavigationEntry
import app.session3.ArtifactLoader
import app.telemetry.EventTracker
import app.ui.IconGlyph
import app.ui.TopBar
import app.ui.getThemeLocals
import kotlinx.coroutines.CancellationException

/** The artifact screens the artifact routes open (RouteContentLambda case 7: "artifact-detail"). */
object ArtifactDetailScreens {
    /**
     * One artifact of a session, under a top bar with its name; back pops the route. The file is fetched through the
     * session's artifact cache ([ArtifactLoader] over [repository], for the thread [sessionId] names, with the
     * version the route carries: id, or mtime and size) and shown by its kind: images and PDFs from the local file,
     * markdown rendered, text, tables and HTML as selectable source; other kinds get a notice. A failed fetch shows
     * its message. [allowCloudExemption] and [analytics] are the route's (the cloud artifact exemption and the
     * routes' tracker); this plain form reads neither.
     */
    @Composable
    fun ArtifactDetail(
        sessionId: String,
        item: ArtifactListItem,
        allowCloudExemption: Boolean,
        repository: ArtifactRepository,
        navigator: NavigationEntry,
        analytics: EventTracker,
    ) {
        val colors = getThemeLocals()
        val result by produceState<Result<ConversationArtifactContent>?>(null, sessionId, item, repository) {
            value = try {
                val thread = repository.fetchConversationConfig(sessionId)
                Result.success(
                    ArtifactLoader(repository) { thread }.loadContent(
                        item.path, item.displayName, item.mtime, item.size, item.artifactID, item.allowsCatalogRecovery,
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
        Column(Modifier.fillMaxSize().background(colors.background)) {
            TopBar(title = item.displayName, onBack = { navigator.pop() })
            val loaded = result
            when {
                loaded == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                loaded.isFailure -> Notice(loaded.exceptionOrNull()?.message ?: "This file could not be opened.")
                else -> ArtifactBody(item.displayName, loaded.getOrThrow(), navigator)
            }
        }
    }

    @Composable
    private fun ArtifactBody(name: String, content: ConversationArtifactContent, navigator: NavigationEntry) {
        val file = content.localFile?.localFile
        when (FileTypeDetector.classify(name)) {
            ContentKind.IMAGE, ContentKind.ANIMATED_IMAGE ->
                if (file == null) Notice("This file could not be opened.") else coil.compose.AsyncImage(
                    model = file,
                    contentDescription = name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
            ContentKind.PDF -> if (file == null) Notice("This file could not be opened.") else FileImage(file, name)
            ContentKind.MARKDOWN -> MarkdownText(
                content.data.toString(Charsets.UTF_8),
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            )
            // A code file (a language its name gives): the code block, whose header opens the code reader.
            ContentKind.TEXT if FileLanguageDetector.detectLanguage(name) != null -> {
                val code = content.data.toString(Charsets.UTF_8)
                val language = FileLanguageDetector.detectLanguage(name).orEmpty()
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                    MarkdownUtils.MarkdownCodeBlock(code, language, IconGlyph.FileCodeLine, {}, {}, {
                        navigator.navigate("code-reader", mapOf("title" to name, "source" to code, "codeLanguage" to language))
                    })
                }
            }
            ContentKind.TEXT, ContentKind.TABULAR, ContentKind.HTML -> SelectionContainer {
                Text(
                    content.data.toString(Charsets.UTF_8),
                    color = getThemeLocals().textPrimary,
                    fontFamily = FontFamily.Monospace,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .horizontalScroll(rememberScrollState())
                        .padding(16.dp),
                )
            }
            else -> Notice("There is no preview for this file type.")
        }
    }

    @Composable
    private fun Notice(text: String) {
        Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            Text(text, color = getThemeLocals().textSecondary, fontSize = 14.sp)
        }
    }
}
