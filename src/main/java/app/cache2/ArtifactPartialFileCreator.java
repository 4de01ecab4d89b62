/*
 * Creates a new, empty .partial file in the cache's partial directory for the request's lease. It
 * runs as a Kotlin suspend lambda with the cache lock held. Under that lock it rejects a lease
 * that the cache no longer reports as active, sweeps out stale leftovers, makes sure the directory
 * exists, then creates a uniquely named file and returns it. create copies the captured cache and
 * request into a fresh instance, and invoke runs that instance at once.
 */
package app.cache2;

import app.model.ArtifactCacheLease;
import app.model.ArtifactFileRequest;
import app.model.DownloadError;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ArtifactPartialFileCreator extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache $cache2;
	public final ArtifactFileRequest $scope2;

	public ArtifactPartialFileCreator(ArtifactCache artifactCache, ArtifactFileRequest artifactFileRequest) {
		this(artifactCache, artifactFileRequest, null);
	}

	public ArtifactPartialFileCreator(ArtifactCache artifactCache, ArtifactFileRequest artifactFileRequest, Continuation continuation) {
		super(2, continuation);
		this.$cache2 = artifactCache;
		this.$scope2 = artifactFileRequest;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((ArtifactPartialFileCreator) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ArtifactPartialFileCreator(this.$cache2, this.$scope2, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		try {
			Object lock = this.$cache2.lock;
			ArtifactCache artifactCache = this.$cache2;
			ArtifactFileRequest artifactFileRequest = this.$scope2;
			synchronized (lock) {
				// The lease is checked under the lock and before any disk work, so an inactive
				// lease fails with ScopeChanged and leaves the directory untouched.
				if (!artifactCache.isLeaseActive(artifactFileRequest.getLease())) {
					throw new CacheIoException(DownloadError.ScopeChanged, "Artifact cache scope changed");
				}
				// Drop leftover partials that are not regular files or are older than one day
				ArtifactCacheLease lease = artifactFileRequest.getLease();
				// With now = 1,000,000,000 ms the cutoff is 913,600,000, and a file modified
				// exactly at the cutoff is also dropped because the test is <=.
				long cutoff = System.currentTimeMillis() - 86400000L;
				File[] partials = artifactCache.partialDir(lease).listFiles();
				// listFiles returns null when the directory does not exist yet or cannot be read,
				// and then the sweep is skipped.
				if (partials != null) {
					for (File partial : partials) {
						if (!partial.isFile() || partial.lastModified() <= cutoff) {
							try {
								ArtifactFiles.INSTANCE.deleteDirectory(partial);
							} catch (Throwable failure) {
								ResultKt.createFailure(failure);
							}
						}
					}
				}
				File partialDir = artifactCache.partialDir(artifactFileRequest.getLease());
				ArtifactFiles.INSTANCE.ensureDirectory(partialDir);
				File file = new File(partialDir, UUID.randomUUID() + ".partial");
				// createNewFile returns false if the name already exists, and that case ends in
				// the IOException below.
				if (file.createNewFile()) {
					return file;
				}
				throw new IOException("Failed to create artifact partial");
			}
		} catch (Throwable thrown) {
			// CacheIoException and IOException reach the caller as they are, without being
			// wrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
