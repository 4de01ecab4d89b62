/*
 * Part of the backend stand-in (see Backend.java): a session's artifact files. The list is read by the built
 * com.alnevio.mobile.data.repositories.RemoteSessionRepository.listArtifacts (GET
 * /api/v1/remote/sessions/{id}/artifacts with offset and limit, answered as ArtifactListResponse: "data" entries
 * with the file's path, name, MIME type and size, and "has_more"); a file's bytes by app.data.SessionRepository's
 * artifact download (GET .../artifacts/content?path=P: no file of the app shows that path, it is the download
 * written for it), with the Content-MD5 digest that the app's download checks and its artifact cache keeps. A
 * session's files come from its seed: "artifacts": [{"path", "content" (text) or "content_base64", "mime_type"}].
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;
import okio.Buffer;

final class Artifacts implements Backend.Handler {
    private final Backend backend;
    /** Each session's files by session id, in the order they were added: path, bytes and MIME type. */
    private final Map<String, List<Map<String, Object>>> files = new LinkedHashMap<>();
    /** The sites the seeded files publish. */
    private final PublishedSites sites = new PublishedSites(this::okBody);

    Artifacts(Backend backend) {
        this.backend = backend;
    }

    /** Keeps the files a session's seed lists. */
    void seed(String sessionId, List<?> artifacts) {
        for (Object artifact : artifacts) {
            Map<String, Object> entry = Backend.map(artifact);
            String path = Backend.str(entry.get("path"));
            byte[] bytes = entry.get("content_base64") != null
                ? Base64.getDecoder().decode(Backend.str(entry.get("content_base64")))
                : Backend.str(entry.get("content")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            String mime = entry.get("mime_type") == null ? "application/octet-stream" : Backend.str(entry.get("mime_type"));
            // A published site's page ("site": {"id", "host"}): served as the site bundle built from its HTML.
            if (entry.get("site") != null) bytes = sites.bundle(Backend.map(entry.get("site")), bytes);
            files.computeIfAbsent(sessionId, id -> new ArrayList<>()).add(Backend.obj("path", path, "bytes", bytes, "mime_type", mime));
        }
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (call.startsWith("/api/v1/published-sites")) return sites.handle(call);
        if (!call.startsWith("/api/v1/remote/sessions") || call.path.size() < 6 || !call.segment(5).equals("artifacts")) return null;
        if (!call.method.equals("GET") || call.path.size() > 7) return null;
        Sessions.Session session = backend.sessions.sessions.get(call.segment(4));
        if (session == null || session.owner != call.account()) return Backend.error(404, "NotFound", "Session not found.");
        List<Map<String, Object>> stored = files.getOrDefault(session.id(), List.of());
        if (call.path.size() == 6) {
            List<Object> entries = new ArrayList<>();
            for (Map<String, Object> file : stored) {
                String path = Backend.str(file.get("path"));
                entries.add(Backend.obj(
                    "path", path, "filename", path.substring(path.lastIndexOf('/') + 1), "mime_type", file.get("mime_type"),
                    "size_bytes", (long) ((byte[]) file.get("bytes")).length, "created_at", session.dto.get("created_at")));
            }
            return backend.ok(Backend.page(entries, call.intQuery("offset", 0), call.intQuery("limit", 50)));
        }
        if (!call.segment(6).equals("content")) return null;
        for (Map<String, Object> file : stored) {
            if (!file.get("path").equals(call.query("path"))) continue;
            byte[] bytes = (byte[]) file.get("bytes");
            return new MockResponse.Builder().code(200).setHeader("Content-Type", file.get("mime_type"))
                .setHeader("Content-MD5", okio.ByteString.of(bytes).md5().base64()).body(new Buffer().write(bytes)).build();
        }
        return Backend.error(404, "NotFound", "No such file.");
    }

    private MockResponse okBody(Object body) {
        return backend.ok(body);
    }
}
