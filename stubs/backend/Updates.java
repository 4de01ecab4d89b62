/*
 * Part of the backend stand-in (see Backend.java): the update check, GET /api/v1/app/version/check,
 * as app.update.AppUpdateRepository asks it (version_code, channel) and AppVersionCheckResponse reads
 * it. The builds on offer are the seed file's "updates" ({"channel", "version_code", "version_name",
 * "description", "download_url", "md5", "min_supported_version_code", "force"}); with none, there is
 * no update. A build offered without a "download_url" is served here, at app/builds/VERSION_CODE.apk (its file,
 * the stand-in's: a line naming the build), and its "md5", where the offer gives none, is that file's.
 */
package backend;

import java.util.Map;
import mockwebserver3.MockResponse;

final class Updates implements Backend.Handler {
    private final Backend backend;

    Updates(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (call.method.equals("GET") && call.under("/app/builds", 1)) {
            for (Map<String, Object> update : backend.updates) {
                if (update.get("download_url") == null && call.segment(-1).equals(Backend.num(update.get("version_code")) + ".apk")) {
                    return new MockResponse.Builder().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .body(new okio.Buffer().write(build(update))).build();
                }
            }
            return Backend.error(404, "NotFound", "No such build.");
        }
        if (!call.is("GET", "/api/v1/app/version/check")) return null;
        long current = call.intQuery("version_code", 0);
        String channel = call.query("channel");
        Map<String, Object> newest = null;
        for (Map<String, Object> update : backend.updates) {
            boolean onChannel = update.get("channel") == null || Backend.str(update.get("channel")).equals(channel);
            if (onChannel && Backend.num(update.get("version_code")) > current
                && (newest == null || Backend.num(update.get("version_code")) > Backend.num(newest.get("version_code")))) newest = update;
        }
        if (newest == null) return backend.ok(Backend.obj("has_update", false));
        long minimum = Backend.num(newest.get("min_supported_version_code"));
        return backend.ok(Backend.obj(
            "has_update", true,
            "force_update", Boolean.TRUE.equals(newest.get("force")) || current < minimum,
            "latest_version_code", Backend.num(newest.get("version_code")),
            "latest_version_name", Backend.str(newest.get("version_name")),
            "update_description", Backend.str(newest.get("description")),
            "download_url", newest.get("download_url") != null ? Backend.str(newest.get("download_url"))
                : backend.httpsUrl() + "app/builds/" + Backend.num(newest.get("version_code")) + ".apk",
            "md5", newest.get("md5") != null || newest.get("download_url") != null ? Backend.str(newest.get("md5"))
                : okio.ByteString.of(build(newest)).md5().hex(),
            "min_supported_version_code", minimum));
    }

    /** The file of an offered build that the stand-in serves. */
    private static byte[] build(Map<String, Object> update) {
        return ("Alnevio " + Backend.str(update.get("version_name")) + " (" + Backend.num(update.get("version_code")) + ")\n")
            .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
