/*
 * Part of the backend stand-in (see Backend.java): the feedback upload on the feedback base URL
 * (ServiceEndpointOverrides.feedbackBaseURL): the images (PUT /issue/image/upload) and the diagnostic
 * zip with the report's fields (PUT /issue/file/diagnose/upload), as the
 * com.alnevio.mobile.core.networking.ImageUploadTask and app.feedback.DiagnosticZipUploadCoroutine
 * send them; the answers are FeedbackApiClient.ImageUploadResponse and DiagnosticUploadResponse.
 * The uploads' request signature is not checked. Uploaded bytes are served back at GET /files/{id}.
 */
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

final class Feedback implements Backend.Handler {
    record Part(String name, String fileName, String contentType, byte[] bytes) {}

    private final Backend backend;
    /** Each diagnostic upload's form fields, by request_id. */
    final Map<String, Map<String, Object>> reports = new LinkedHashMap<>();

    Feedback(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        boolean upload = call.method.equals("PUT") || call.method.equals("POST");
        if (upload && call.is(call.method, "/issue/image/upload")) {
            List<Object> urls = new ArrayList<>();
            for (Part part : parts(call)) if (part.fileName() != null || part.name().equals("images")) urls.add(keep(part));
            return backend.ok(Backend.obj("success", true, "result", Backend.obj("imageUrls", urls)));
        }
        if (upload && call.is(call.method, "/issue/file/diagnose/upload")) {
            Map<String, Object> report = new LinkedHashMap<>();
            String url = null;
            for (Part part : parts(call)) {
                if (part.fileName() != null) url = keep(part);
                else report.put(part.name(), new String(part.bytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
            report.put("diagnostic_url", url);
            String requestId = call.query("request_id") != null ? call.query("request_id") : Backend.str(report.get("request_id"));
            reports.put(requestId, report);
            return backend.ok(Backend.obj("success", true, "message", "Feedback received.", "result", Backend.obj("url", url)));
        }
        if (call.method.equals("GET") && call.under("/files", 1)) {
            Backend.Upload file = backend.files.get(call.segment(1));
            if (file == null) return Backend.error(404, "FileNotFound", "File not found.");
            return new MockResponse.Builder().code(200).addHeader("Content-Type", file.contentType())
                .addHeader("Content-Disposition", "attachment; filename=\"" + file.name() + "\"")
                .body(new Buffer().write(file.bytes())).build();
        }
        return null;
    }

    private String keep(Part part) {
        String id = "upload_" + Backend.id();
        backend.files.put(id, new Backend.Upload(part.fileName() == null ? id : part.fileName(), part.contentType(), part.bytes()));
        return backend.url() + "files/" + id;
    }

    /** The parts of a multipart/form-data body. */
    static List<Part> parts(Backend.Call call) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(call.request.getHeaders().get("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null || call.request.getBody() == null) throw Backend.refuse(400, "InvalidRequestBody", "invalid request body");
        List<Part> parts = new ArrayList<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(call.request.getBody()), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Headers headers = part.headers();
                String disposition = String.valueOf(headers.get("Content-Disposition"));
                String contentType = headers.get("Content-Type") == null ? "application/octet-stream" : headers.get("Content-Type");
                parts.add(new Part(attribute(disposition, "name"), attribute(disposition, "filename"), contentType, part.body().readByteArray()));
            }
        }
        return parts;
    }

    private static String attribute(String disposition, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(disposition);
        return m.find() ? m.group(1) : null;
    }
}
