package app.chat;

import app.feedback.UserAgentProvider;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import javax.inject.Provider;

/**
 * The graph's entry point for the sandbox preview's WebView (SandboxPreviewLoader): the User-Agent provider (graph
 * key 23, AppComponent's repositoryFactory). Java, so that the Kotlin caller reads it as a property while AppComponent
 * keeps its field of that name.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface PreviewEntryPoint {
    Provider<UserAgentProvider> getRepositoryFactory();
}
