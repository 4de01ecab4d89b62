// Moved line for line from DisposeAction.java (session 36, shellJ): modes 2, 3, 5 and the former default (6), over
// app.web.ChatWebView, app.web.WebViewRegistry, app.widgets.TempFile and app.widgets.ComposerState, which no file
// holds (no file constructs DisposeAction with those modes either). Modes 0, 1 and 4 (a held job cancelled, and
// cleared in 4) stay in the class, whose default now throws. Kept in a comment, with no class header, so that this
// piece declares no class.
/*
import java.io.File;
import app.widgets.ComposerState;
import app.widgets.TempFile;

            case 2:
                {
                    app.web.ChatWebView webView = (app.web.ChatWebView) this.state.getValue();
                    if (webView != null) {
                        webView.destroy();
                    }
                    return;
                }
            case 3:
                {
                    TempFile tempFile = (TempFile) this.state.getValue();
                    if (tempFile != null) {
                        File file = tempFile.file;
                        if (file != null) {
                            // A file reference may be null, so a missing file is skipped.
                            file.delete();
                        }
                    }
                    return;
                }
            case 5:
                {
                    MutableState state = this.state;
                    ComposerState current = (ComposerState) state.getValue();
                    // The version is increased by one so that observers see a new state even
                    // though the content is kept.
                    long version = current.version + 1L;
                    state.setValue(ComposerState.copy(current, null, null, current.content, null, version, null,
                            null, 391));
                    return;
                }
            default:
                {
                    MutableState state = this.state;
                    app.web.ChatWebView webView = (app.web.ChatWebView) state.getValue();
                    if (webView != null) {
                        // The web view is removed from the registry before it is destroyed, so the
                        // registry never holds a destroyed instance.
                        app.web.WebViewRegistry.instances.remove(webView);
                        webView.stopLoading();
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.destroy();
                    }
                    state.setValue(null);
                    return;
                }
*/
