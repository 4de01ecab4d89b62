/*
 * Produces one value per kind from a single no-argument invoke, acting as a factory for unrelated
 * dependencies: fixed booleans or nulls, millisecond clock readings, an AES key in the Android key
 * store, a main-thread Handler, an IO coroutine scope, Moshi adapters, an OkHttp client and
 * Compose mutable states. The key branch looks up an existing key by alias and generates one only
 * when none is found. Checked exceptions from any branch leave invoke unwrapped through rethrow.
 */
package app.navigation;



import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import com.alnevio.mobile.data.repositories.EnvironmentAvailableModelDTO;
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation;
import com.alnevio.mobile.domain.entities.RemoteDeviceSummary;

import java.security.Key;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import com.squareup.moshi.Moshi;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import okhttp3.OkHttpClient;
import androidx.compose.runtime.SnapshotStateKt;

public final class DependencyProvider implements Function0<Object> {
    public final int kind;

    public DependencyProvider(int kind) {
        this.kind = kind;
    }

    /**
     * The argument is ignored: every instance built this way has kind 7, so invoking it ends the
     * process.
     */
    public DependencyProvider(Object body) {
        kind = 7;
    }

    @java.lang.Override()
    public final Object invoke() {
        try {
            int kind = this.kind;
            // Stays null unless the key branch sets it; kind 1 breaks out with it still null, so
            // invoke returns null.
            SecretKey key = null;
            switch (kind) {
                case 0:
                    {
                        return Boolean.TRUE;
                    }
                case 1:
                    break;
                case 2:
                    {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // An AndroidKeyStore instance must be loaded, here with no input stream,
                        // before keys can be read.
                        keyStore.load(null);
                        // A missing alias or an entry that is not a SecretKey leaves key null, so
                        // a new key is generated under the same alias and found by later calls.
                        Key existing = keyStore.getKey("alnevio_qbot_profile_v1", null);
                        if (existing instanceof SecretKey) {
                            key = (SecretKey) existing;
                        }
                        if (key == null) {
                            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                            // 3 = encrypt | decrypt
                            generator.init(new KeyGenParameterSpec.Builder("alnevio_qbot_profile_v1", 3)
                                    .setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
                            key = generator.generateKey();
                        }
                        break;
                    }
                case 3:
                    return System.currentTimeMillis();
                case 4:
                    return System.currentTimeMillis();
                case 5:
                    {
                        return null;
                    }
                case 6:
                    {
                        // True when the instrumentation registry can be loaded.
                        Object result;
                        try {
                            // Class.forName throws when the class is absent; the catch turns that
                            // into a Result failure, so outside instrumented test runs this
                            // returns false.
                            result = Class.forName("androidx.test.platform.app.InstrumentationRegistry");
                        } catch (Throwable error) {
                            result = ResultKt.createFailure(error);
                        }
                        return !(result instanceof Failure);
                    }
                case 7:
                    // Kills the current process and then exits with status 10; the throw after
                    // runs only if both calls return.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                case 8:
                    {
                        return Boolean.FALSE;
                    }
                case 9:
                    {
                        return null;
                    }
                case 10:
                    {
                        return null;
                    }
                case 11:
                    {
                        return null;
                    }
                case 12:
                    {
                        return null;
                    }
                case 13:
                    // Each call creates a new Handler posting to the main thread's looper.
                    return new Handler(Looper.getMainLooper());
                case 14:
                    {
                        return app.voice.text.PlanFetchState.INSTANCE.getInitial();
                    }
                case 15:
                    {
                        CompletableJob job = SupervisorKt.SupervisorJob(null);
                        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                        // The scope runs on the IO dispatcher under a SupervisorJob, so one
                        // failing child coroutine does not cancel its siblings or the scope.
                        return CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
                    }
                case 16:
                    {
                        Moshi.Builder builder = new Moshi.Builder();
                        // A fresh Moshi instance and adapter are built on every call; the same
                        // pattern repeats for kinds 17, 20 and 22.
                        return builder.build().adapter(LogicalProjectPresentation.class);
                    }
                case 17:
                    {
                        Moshi.Builder builder = new Moshi.Builder();
                        return builder.build().adapter(RemoteDeviceSummary.class);
                    }
                case 18:
                    // Integer division converts nanoseconds to milliseconds and truncates, e.g.
                    // 2,500,999,999 ns gives 2500 ms; kind 19 computes the same with a long
                    // divisor.
                    return System.nanoTime() / 1000000;
                case 19:
                    return System.nanoTime() / 1000000L;
                case 20:
                    {
                        Moshi.Builder builder = new Moshi.Builder();
                        return builder.build().adapter(EnvironmentAvailableModelDTO.class);
                    }
                case 21:
                    {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // With redirects off, 3xx responses come back to the caller as they are;
                        // with retries off, a connection failure fails the call at once.
                        builder.followRedirects(false);
                        builder.followSslRedirects(false);
                        builder.retryOnConnectionFailure(false);
                        // The 180 second limit covers the whole call, from connecting through
                        // reading the response body.
                        builder.callTimeout(180L, TimeUnit.SECONDS);
                        return builder.build();
                    }
                case 22:
                    {
                        Moshi.Builder builder = new Moshi.Builder();
                        return builder.build().adapter(Object.class);
                    }
                case 23:
                    // PendingInteraction.defaultValue (app.ui3) is in no file of the project yet.
                    throw new IllegalStateException("kind 23: PendingInteraction.defaultValue is missing");
                case 24:
                    // Structural equality means assigning an equal list does not count as a change
                    // for recomposition.
                    return SnapshotStateKt.mutableStateOf(kotlin.collections.CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
                case 25:
                    {
                        return SetsKt.emptySet();
                    }
                case 26:
                    {
                        return null;
                    }
                case 27:
                    return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                case 28:
                    return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                default:
                    return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            }
            return key;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the throw pass any Throwable without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
