/*
 * Stand-in for the service the app talks to (its HTTP API, event streams and realtime voice socket),
 * so that the app's own code can run against this machine. It is no model and no copy of the real
 * service: it keeps what it is sent in memory, answers in the JSON shapes the app's DTOs and Moshi
 * adapters read, and builds each reply from the message it was sent. Accounts come from a seed file
 * (stubs/backend/accounts.json) or the command line; every account is on the free plan unless a test sets
 * another (setPlanTier). It listens on 127.0.0.1 only, over http and over https with a certificate it makes
 * at start; the app reaches it through its endpoint setting (app.auth3.EndpointConfig.overrideConfig's
 * ServiceEndpointOverrides).
 *
 * Not part of the app: the main javac leaves stubs/backend out, and it is compiled with the tests.
 * Run alone (prints its URL; --port N, --seed FILE, --no-seed, --account email:password[:name]):
 *   mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/backend.cp -Dmdep.includeScope=test
 *   java -cp "target/test-classes:target/classes:$(cat target/backend.cp)" backend.Backend
 * In a test: Backend backend = Backend.start(0, null); backend.addAccount(...); backend.url()
 */
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Backend extends Dispatcher implements AutoCloseable {
    /** One resource's requests: returns null when the request is not its own. */
    interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    /** A signed-in identity and everything the jobs wrote under it. */
    static final class Account {
        final Map<String, Object> profile = new LinkedHashMap<>();
        String password;
        String planTier;
        final List<Map<String, Object>> campaigns = new ArrayList<>();
        /** The organization's app analytics (audit) setting, the seed's "app_analytics_enabled". */
        boolean appAnalyticsEnabled;
    }

    /** Reads JSON into maps, lists, strings, doubles and booleans, and writes them back with their nulls. */
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    final JsonAdapter<Object> json = JSON;
    /** Accounts by email; access and refresh tokens by value. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> accessTokens = new LinkedHashMap<>();
    final Map<String, Account> refreshTokens = new LinkedHashMap<>();
    final List<String> channelCodes = new ArrayList<>();
    final List<Map<String, Object>> updates = new ArrayList<>();
    /** The realtime voices the service offers (the seed's "voices": {"id", "name"}) and the one a call takes by default ("default_voice_id"). */
    final List<Map<String, Object>> voices = new ArrayList<>();
    String defaultVoiceId;
    /** The avatars a bot may take (the seed's "bot_avatars": {"avatar_id", "avatar_url", "display_name"}). */
    final List<Map<String, Object>> botAvatars = new ArrayList<>();
    /** Account deletion's verification codes by email (AccountDeletion). */
    final Map<String, String> verificationCodes = new LinkedHashMap<>();
    /** The GitHub login each account is connected to, by email (Integrations). */
    final Map<String, String> gitHubLogins = new LinkedHashMap<>();
    /** Bytes uploaded by the jobs (feedback images and files, bot files), served back at /files/{id}. */
    final Map<String, Upload> files = new LinkedHashMap<>();

    record Upload(String name, String contentType, byte[] bytes) {}

    final Sessions sessions = new Sessions(this);
    final Artifacts artifacts = new Artifacts(this);
    final SystemEvents systemEvents = new SystemEvents(this);
    private final List<Handler> handlers = List.of(
        new BrowserSignIn(this), new Usage(this), new Accounts(this), new Devices(this), new Environments(this), sessions, artifacts, new Uploads(this),
        new Automations(this), new QbotKeys(this), new Bots(this), new Policies(this),
        new Feedback(this), new Updates(this), new AccountDeletion(this), new Integrations(this), new Credits(this), new Telemetry(), new Voice(this), systemEvents);
    private final MockWebServer server = new MockWebServer();
    /** The same service over https, for the app's clients that send only over https (the bots' scoped client). */
    private final MockWebServer secure = new MockWebServer();
    /** The certificate the https listener shows, made at start for 127.0.0.1; the host trusts it. */
    private final HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();

    public static Backend start(int port, File seed) throws IOException {
        Backend backend = new Backend();
        if (seed != null) backend.loadSeed(seed);
        backend.server.setDispatcher(backend);
        backend.server.start(InetAddress.getByName("127.0.0.1"), port);
        backend.secure.useHttps(backend.new LazyTls());
        backend.secure.setDispatcher(backend);
        backend.secure.start(InetAddress.getByName("127.0.0.1"), 0);
        return backend;
    }

    /**
     * The https listener's sockets, from a TLS context made at its first connection with the security providers in
     * force then: under Robolectric the app's own (Conscrypt, once the app's environment is up), which its clients
     * complete a handshake with.
     */
    private final class LazyTls extends SSLSocketFactory {
        private SSLSocketFactory tls;

        private synchronized SSLSocketFactory tls() {
            if (tls == null) {
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(new KeyManager[] {new HandshakeCertificates.Builder().heldCertificate(certificate).build().keyManager()}, null, null);
                    tls = context.getSocketFactory();
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
            return tls;
        }

        @Override public String[] getDefaultCipherSuites() { return tls().getDefaultCipherSuites(); }
        @Override public String[] getSupportedCipherSuites() { return tls().getSupportedCipherSuites(); }
        @Override public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException { return tls().createSocket(socket, host, port, autoClose); }
        @Override public Socket createSocket(String host, int port) throws IOException { return tls().createSocket(host, port); }
        @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { return tls().createSocket(host, port, local, localPort); }
        @Override public Socket createSocket(InetAddress host, int port) throws IOException { return tls().createSocket(host, port); }
        @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { return tls().createSocket(host, port, local, localPort); }
    }

    /** The base URL to give every ServiceEndpointOverrides field, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The https listener's base URL, ending in "/"; a client reaches it once it trusts [certificate]. */
    public String httpsUrl() {
        return "https://127.0.0.1:" + secure.getPort() + "/";
    }

    /** The https listener's certificate. */
    public X509Certificate certificate() {
        return certificate.certificate();
    }

    /** Sets an account's plan: only a test's own call does; every account starts on the free, unpaid plan. */
    public synchronized void setPlanTier(String email, String planTier) {
        accounts.get(email.toLowerCase()).planTier = planTier;
    }

    /** Offers a build at the update check (the fields of the seed's "updates"), as a new release would. */
    public synchronized void offerUpdate(Map<String, Object> update) {
        updates.add(update);
    }

    /** Connects [email]'s account to the GitHub login [login], as the user's authorization on GitHub would: a test's own call. */
    public synchronized void connectGitHub(String email, String login) {
        gitHubLogins.put(email.toLowerCase(), login);
    }

    /** The verification code last sent to [email], as its e-mail would show it; null when none is pending. */
    public synchronized String verificationCode(String email) {
        return verificationCodes.get(email.toLowerCase());
    }

    @Override
    public void close() {
        sessions.close();
        systemEvents.close();
        server.close();
        secure.close();
    }

    public synchronized void addAccount(String email, String password, String name) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("email", email);
        entry.put("password", password);
        entry.put("name", name);
        addAccount(entry);
    }

    @SuppressWarnings("unchecked")
    private void loadSeed(File seed) throws IOException {
        Map<String, Object> root = (Map<String, Object>) json.fromJson(Files.readString(seed.toPath(), StandardCharsets.UTF_8));
        for (Object entry : list(root.get("accounts"))) addAccount((Map<String, Object>) entry);
        for (Object code : list(root.get("channel_codes"))) channelCodes.add(String.valueOf(code));
        for (Object update : list(root.get("updates"))) updates.add((Map<String, Object>) update);
        for (Object avatar : list(root.get("bot_avatars"))) botAvatars.add((Map<String, Object>) avatar);
        for (Object voice : list(root.get("voices"))) voices.add((Map<String, Object>) voice);
        defaultVoiceId = (String) root.get("default_voice_id");
    }

    @SuppressWarnings("unchecked")
    private synchronized void addAccount(Map<String, Object> entry) {
        String email = str(entry.get("email"));
        String name = entry.get("name") == null ? email.replaceAll("@.*", "") : str(entry.get("name"));
        Account account = new Account();
        account.password = str(entry.get("password"));
        account.planTier = "free";
        account.appAnalyticsEnabled = Boolean.TRUE.equals(entry.get("app_analytics_enabled"));
        Map<String, Object> p = account.profile;
        p.put("id", entry.get("id") == null ? "user_" + id() : str(entry.get("id")));
        p.put("name", name);
        p.put("username", entry.get("username") == null ? email.replaceAll("@.*", "") : str(entry.get("username")));
        p.put("email", email);
        p.put("organization_id", entry.get("organization_id"));
        p.put("organization_name", entry.get("organization_name"));
        p.put("is_privacy_policy_modifiable", true);
        p.put("nick_name", name);
        p.put("last_organization", entry.get("organization_id"));
        p.put("phone_number", null);
        p.put("is_admin", false);
        p.put("staff_id", null);
        p.put("created_at", now());
        for (Object campaign : list(entry.get("campaigns"))) account.campaigns.add(new LinkedHashMap<>((Map<String, Object>) campaign));
        accounts.put(email.toLowerCase(), account);
        for (Object session : list(entry.get("sessions"))) sessions.seed(account, (Map<String, Object>) session);
    }

    /** Set by a test's own call: a session's own reads (its detail and events) wait until it is released, as a slow service's do. */
    private volatile CountDownLatch heldSessionReads;

    public void holdSessionReads(boolean hold) {
        heldSessionReads = hold(heldSessionReads, hold);
    }

    /** Set by a test's own call: the bot list's reads (GET /api/v1/qbot/list) wait until released, as a slow service's do. */
    private volatile CountDownLatch heldBotLists;

    public void holdBotLists(boolean hold) {
        heldBotLists = hold(heldBotLists, hold);
    }

    /** Releases what [held] holds; a new hold when [hold]. */
    private static CountDownLatch hold(CountDownLatch held, boolean hold) {
        if (held != null) held.countDown();
        return hold ? new CountDownLatch(1) : null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getUrl().encodedPath();
        CountDownLatch held = path.equals("/api/v1/qbot/list") ? heldBotLists : heldSessionReads;
        if (held != null && request.getMethod().equals("GET") && path.matches("/api/v1/remote/sessions/[^/]+(/events)?|/api/v1/qbot/list")) {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MockResponse response = answer(request);
        // The stand-in's log, one line a request, on standard error (the start command's answers are on standard out).
        System.err.println("backend: " + request.getMethod() + " " + request.getUrl() + " -> " + response.getCode());
        return response;
    }

    private MockResponse answer(RecordedRequest request) {
        Call call = new Call(this, request);
        try {
            for (Handler handler : handlers) {
                MockResponse response;
                synchronized (this) {
                    response = handler.handle(call);
                }
                if (response != null) return response;
            }
            return error(404, "NotFound", "No such endpoint: " + request.getMethod() + " /" + String.join("/", call.path));
        } catch (Refusal refusal) {
            return refusal.response;
        } catch (Exception failure) {
            return error(400, "InvalidRequest", String.valueOf(failure.getMessage()));
        }
    }

    /** Thrown by a handler to answer at once with an error. */
    static final class Refusal extends RuntimeException {
        final MockResponse response;

        Refusal(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    /** One request as the handlers read it. */
    static final class Call {
        final Backend backend;
        final RecordedRequest request;
        final String method;
        final HttpUrl url;
        final List<String> path;

        Call(Backend backend, RecordedRequest request) {
            this.backend = backend;
            this.request = request;
            this.method = request.getMethod();
            this.url = request.getUrl();
            // Empty segments are dropped, so a base URL given with a trailing "/" still matches.
            this.path = url.pathSegments().stream().filter(segment -> !segment.isEmpty()).toList();
        }

        /** Whether the path is [prefix] followed by exactly [extra] more segments. */
        boolean under(String prefix, int extra) {
            return startsWith(prefix) && path.size() == HttpUrl.get("http://x" + prefix).pathSegments().size() + extra;
        }

        boolean startsWith(String prefix) {
            List<String> head = HttpUrl.get("http://x" + prefix).pathSegments();
            return path.size() >= head.size() && path.subList(0, head.size()).equals(head);
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && ("/" + String.join("/", this.path)).equals(path);
        }

        String segment(int index) {
            return path.get(index < 0 ? path.size() + index : index);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        int intQuery(String name, int fallback) {
            String value = query(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String text() {
            return request.getBody() == null ? "" : request.getBody().utf8();
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> body() throws IOException {
            String text = text();
            if (text.isBlank()) return new LinkedHashMap<>();
            Object value;
            try {
                value = backend.json.fromJson(text);
            } catch (IOException | RuntimeException e) {
                value = null;
            }
            // NativePasswordAuthRepository reads this message as InvalidRequestBodyError.
            if (!(value instanceof Map)) throw refuse(400, "InvalidRequestBody", "invalid request body");
            return (Map<String, Object>) value;
        }

        /** The account of the request's bearer token, or null. */
        Account caller() {
            String header = request.getHeaders().get("Authorization");
            if (header == null || !header.startsWith("Bearer ")) return null;
            return backend.accessTokens.get(header.substring(7).trim());
        }

        Account account() {
            Account account = caller();
            if (account == null) throw new Refusal(error(401, "Unauthorized", "Missing or invalid access token."));
            return account;
        }
    }

    // ---- answers ----

    MockResponse ok(Object body) {
        return send(200, body);
    }

    MockResponse send(int code, Object body) {
        return new MockResponse.Builder().code(code).addHeader("Content-Type", "application/json")
            .addHeader("X-Request-Id", id()).body(json.toJson(body)).build();
    }

    static MockResponse error(int code, String errorCode, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error_code", errorCode);
        body.put("error_message", message);
        body.put("raw_message", null);
        return new MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(JSON.toJson(body)).build();
    }

    static Refusal refuse(int code, String errorCode, String message) {
        return new Refusal(error(code, errorCode, message));
    }

    // ---- small helpers ----

    static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static List<?> list(Object value) {
        return value instanceof List<?> l ? l : List.of();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    static String str(Object value) {
        if (value == null) return "";
        if (value instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(value);
    }

    static long num(Object value) {
        if (value instanceof Number n) return n.longValue();
        try {
            return Long.parseLong(str(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A page of [items] by offset and limit, as {"data": [...], "has_more": ...}. */
    static Map<String, Object> page(List<?> items, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), items.size());
        int to = Math.min(items.size(), from + Math.max(limit, 0));
        return obj("data", new ArrayList<>(items.subList(from, to)), "has_more", to < items.size());
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        File seed = new File("stubs/backend/accounts.json");
        List<String[]> extra = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--seed" -> seed = new File(args[++i]);
                case "--no-seed" -> seed = null;
                // email:password[:name]
                case "--account" -> extra.add(args[++i].split(":", 3));
                default -> throw new IllegalArgumentException("Usage: [--port N] [--seed FILE | --no-seed] [--account email:password[:name]]...");
            }
        }
        Backend backend = start(port, seed != null && seed.isFile() ? seed : null);
        for (String[] account : extra) backend.addAccount(account[0], account.length > 1 ? account[1] : "", account.length > 2 ? account[2] : null);
        System.out.println("Backend stand-in listening on " + backend.url() + " and " + backend.httpsUrl() + " with " + backend.accounts.size() + " account(s)");
        System.out.println("Point every ServiceEndpointOverrides URL (EndpointConfig.overrideConfig) at it.");
        Thread.currentThread().join();
    }
}
