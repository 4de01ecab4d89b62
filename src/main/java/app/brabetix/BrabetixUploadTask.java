/*
 * Runs one of several background jobs chosen by the task type: uploading device identifiers,
 * sending an app-launch tracking event, registering a subscription-change listener, or refreshing
 * cached network details. The upload reads the stored utdid and brabetix, builds a sorted JSON
 * payload, encrypts and Base64-encodes it, signs it together with request headers, POSTs it,
 * checks the signed response, and stores any identifiers the server returns. The static uploading
 * flag is set under the class lock so that uploadIfOnline does not start a second upload while one
 * is running. Every timestamp adds the clock offset ApplicationContextHolder.lastInitMs, and a
 * response header can correct that offset.
 */
package app.brabetix;

import app.sort.KeyOrderComparator;

import app.support.CryptoUtil;
import app.support.UploadLog;

import app.device.DeviceIdHolder;
import app.device.IdValidator;

import app.context.ApplicationContextHolder;

import app.network.AppHelpers;
import app.network.NetworkOperatorListener;
import app.network.NetworkUtil;

import app.text.PatternHolder;

import app.util6.MathKt;

import app.util7.AppInfoUtil;
import app.util7.Log2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import network.protocol.AppLaunchHitBuilder;
import network.protocol.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.startup2.TextUtils2;

public final class BrabetixUploadTask implements Runnable {
    /**
     * Set and cleared only by uploadIfOnline. It is volatile, so the clear at the end of an
     * upload, done outside the lock, is visible to other threads.
     */
    public static volatile boolean uploading = false;

    /**
     * Null after the one-argument constructor until it is assigned directly, as case 1 does for
     * its delegate task. Case 0 and the default case check it for null before using it.
     */
    public Context context;
    /**
     * Selects the branch in run: 0 uploads if online, 1 uploads unless a marker file exists, 2
     * sends the launch event, 3 registers the subscription listener, and any other value refreshes
     * network information.
     */
    public final int taskType;
    public BrabetixUploadTask(int taskType) {

        this.taskType = taskType;
    }
    public BrabetixUploadTask(Context context,int taskType) {
        this.taskType = taskType;
        this.context = context;
    }
    /**
     * The SdkConfig argument is not stored. This constructor always builds a type 2 launch-event
     * task.
     */
    public BrabetixUploadTask(SdkConfig sdkConfig, Context context) {
        this.taskType = 2;
        this.context = context;
    }
    /**
     * Runs the whole upload synchronously on the calling thread and reports its outcome only
     * through logs. It succeeds only when the response signature matches and the JSON code is
     * non-negative and not 10012.
     */
    public static void uploadBrabetix() {
        UploadLog.enter();
        final DeviceIdHolder holder = DeviceIdHolder.instance;
        final String utdid;
        // Reads utdid under the holder's own lock so that a concurrent writer cannot be observed
        // partway through an update.
        synchronized (holder) {
            utdid = holder.utdid;
        }
        String postData;
        // Without a utdid, postData stays null and the method returns before any network call.
        if (TextUtils.isEmpty(utdid)) {
            postData = null;
        } else {
            String content = "";
            final ApplicationContextHolder h = ApplicationContextHolder.INSTANCE;
            final Context appContext = h.context;
            if (appContext != null) {
                // Decimal milliseconds from the wall clock plus the server-corrected offset. For
                // example, a clock reading of 5000 with lastInitMs of -300 gives "4700".
                final String timestamp = "" + (System.currentTimeMillis() + h.lastInitMs);
                String brabetix;
                try {
                    final String brabetixPath = BrabetixStoreImplV2.brabetixFilePath();
                    if (!TextUtils.isEmpty(brabetixPath)) {
                        brabetix = CryptoUtil.readString(brabetixPath);
                        // Only 32- or 36-character brabetix values are sent. Other non-empty lengths
                        // become null, and a read error also gives null.
                        if (!TextUtils.isEmpty(brabetix) && brabetix.length() != 32 && brabetix.length() != 36) {
                            brabetix = null;
                        }
                    } else {
                        brabetix = null;
                    }
                }
                catch (final Exception ex) {
                    brabetix = null;
                }
                final String packageName = appContext.getPackageName();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("brabetix", brabetix);
                hashMap.put("utdid", utdid);
                hashMap.put("appkey", "");
                hashMap.put("appName", packageName);
                TreeMap<String, String> sortedMap;
                if (hashMap.isEmpty()) {
                    sortedMap = null;
                }
                else {
                    // The TreeMap's comparator fixes the key order in the JSON. Because the
                    // payload is signed and encrypted, the same inputs then always produce the
                    // same bytes.
                    sortedMap = new TreeMap<String, String>(new KeyOrderComparator(1));
                    sortedMap.putAll(hashMap);
                }
                // Produces {"type":"audid","timestamp":<ms>,"data":<sorted map>}. The timestamp is
                // inserted unquoted, so it is a JSON number.
                final String json = TextUtils2.INSTANCE.concatFive("{\"type\":\"audid\",\"timestamp\":", timestamp, ",\"data\":", new JSONObject(sortedMap).toString(), "}");
                // Removes every match of PatternHolder.pattern from the JSON before it is
                // encrypted.
                content = !"".equals(json) ? PatternHolder.pattern.matcher(json).replaceAll("") : json;
            }
            // postData is "" from here, so an encryption or encoding failure leaves it empty and
            // the check below returns without sending.
            postData = "";
            if (!TextUtils.isEmpty(content)) {
                try {
                    final byte[] encrypted = UploadLog.encrypt(content.getBytes());
                    // This Base64 string is both the POST body and the last part of the request
                    // signature input.
                    postData = new String(MathKt.encodeBase64(encrypted), "UTF-8");
                }
                catch (final Exception ex2) {
                    UploadLog.error("", ex2);
                }
            }
        }
        if (TextUtils.isEmpty(postData)) {
            UploadLog.debug("postData is empty");
            return;
        }
        // Defaults for the result handling: code -1 counts as failure unless the server supplies a
        // code, and a null response later makes the body empty.
        int code = -1;
        String headerField = "";
        byte[] response = null;
        // Every break out of this block skips to result handling with response still null, which
        // ends in "upload fail".
        request: {
            if (TextUtils.isEmpty("https://brabetix-api.taobao.com/v2.0/a/brabetix/req/")) {
                break request;
            }
            final HttpURLConnection httpURLConnection;
            try {
                final URL url = new URL("https://brabetix-api.taobao.com/v2.0/a/brabetix/req/");
                if (TextUtils.isEmpty(url.getHost())) {
                    break request;
                }
                httpURLConnection = (HttpURLConnection) url.openConnection();
                if (httpURLConnection == null) {
                    break request;
                }
            }
            catch (final MalformedURLException ex13) {
                UploadLog.error("", ex13);
                break request;
            }
            catch (final IOException ex14) {
                UploadLog.error("", ex14);
                break request;
            }
            catch (final Throwable t2) {
                UploadLog.error("", t2);
                break request;
            }
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            try {
                httpURLConnection.setRequestMethod("POST");
            }
            catch (final ProtocolException ex12) {
                UploadLog.error("", ex12);
                break request;
            }
            httpURLConnection.setUseCaches(false);
            // 10-second connect and read timeouts. A timeout surfaces as an exception in the
            // connect or read steps below.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // Collects the parts that the request signature is computed over
            final StringBuilder sb = new StringBuilder();
            httpURLConnection.setRequestProperty("x-brabetix-appkey", "");
            // The package name is sent URL-encoded in a header but added raw to the signature
            // input.
            final String packageName2 = ApplicationContextHolder.INSTANCE.context.getPackageName();
            if (!TextUtils.isEmpty(packageName2)) {
                try {
                    final String encode = URLEncoder.encode(packageName2, "UTF-8");
                    httpURLConnection.setRequestProperty("x-brabetix-appname", encode);
                    sb.append(packageName2);
                }
                catch (final Exception ex3) {}
            }
            httpURLConnection.setRequestProperty("x-brabetix-sdk", "2.3.5.4-compliance");
            sb.append("2.3.5.4-compliance");
            final ApplicationContextHolder h2 = ApplicationContextHolder.INSTANCE;
            final String requestTimestamp = "" + (System.currentTimeMillis() + h2.lastInitMs);
            httpURLConnection.setRequestProperty("x-brabetix-timestamp", requestTimestamp);
            UploadLog.debug("", "timestamp:" + requestTimestamp);
            sb.append(requestTimestamp);
            sb.append(postData);
            // The signature input joins, with no separators, the package name (when present), the
            // SDK header value, the timestamp and postData, in that order. Reordering these steps
            // or changing any header value changes the signature. The result of CryptoUtil.sign is
            // Base64-encoded before it is sent.
            httpURLConnection.setRequestProperty("signature", MathKt.encodeBase64ToString(CryptoUtil.sign(sb.toString()).getBytes()));
            System.currentTimeMillis();
            DataOutputStream dataOutputStream = null;
            try {
                httpURLConnection.connect();
                // postData is known to be non-empty by this point. writeBytes keeps only the low
                // byte of each char, and Base64 text is ASCII, so no data is lost.
                if (postData != null && postData.length() > 0) {
                    dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.writeBytes(postData);
                    dataOutputStream.flush();
                }
            }
            catch (final Throwable t) {
                UploadLog.debug("", t);
                System.currentTimeMillis();
                break request;
            }
            finally {
                // Runs on every path, including the break above, so the output stream is closed
                // before the method moves on.
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    }
                    catch (final IOException ex5) {
                        UploadLog.debug("", ex5);
                    }
                }
            }
            try {
                // Forces the response to be read. The HTTP status itself is ignored, and success
                // is decided from the JSON code further down.
                httpURLConnection.getResponseCode();
                headerField = httpURLConnection.getHeaderField("signature");
            }
            catch (final Exception ex6) {
                UploadLog.debug("", ex6);
                headerField = "";
            }
            // Adjusts the local clock offset when the server time differs by more than 30 minutes
            try {
                // A missing header makes parseLong throw NumberFormatException. The exception is
                // swallowed and the offset stays unchanged.
                final long serverTime = Long.parseLong(httpURLConnection.getHeaderField("x-brabetix-timestamp"));
                UploadLog.debug("", "repsonse.timestamp:" + serverTime);
                final ApplicationContextHolder h3 = ApplicationContextHolder.INSTANCE;
                final long now = System.currentTimeMillis() + h3.lastInitMs;
                // Suppose the corrected local time is 10,000,000 and the server sends 12,000,000.
                // The gap of 2,000,000 exceeds 1,800,000, so lastInitMs becomes the server time
                // minus the raw clock, and later timestamps match the server.
                if (serverTime > 0L && (serverTime > now + 1800000L || serverTime < now - 1800000L)) {
                    h3.lastInitMs = serverTime - System.currentTimeMillis();
                }
            }
            catch (final Exception ex7) {}
            System.currentTimeMillis();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            InputStream dataInputStream = null;
            try {
                try {
                    // Copies the body in 2048-byte chunks until read returns -1.
                    dataInputStream = new DataInputStream(httpURLConnection.getInputStream());
                    final byte[] chunk = new byte[2048];
                    while (true) {
                        final int read = dataInputStream.read(chunk, 0, 2048);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(chunk, 0, read);
                    }
                }
                catch (final IOException ex8) {
                    UploadLog.debug("", ex8);
                    // Falls back to the error body
                    try {
                        // On an error status, getInputStream throws, so the error body is read
                        // instead. If getErrorStream gives null, the read throws, the exception is
                        // caught, and the block is left with no response.
                        dataInputStream = new DataInputStream(httpURLConnection.getErrorStream());
                        final byte[] chunk = new byte[2048];
                        while (true) {
                            final int read = dataInputStream.read(chunk, 0, 2048);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(chunk, 0, read);
                        }
                    }
                    catch (final Exception ex9) {
                        UploadLog.debug("", ex9);
                        break request;
                    }
                }
            }
            finally {
                // Closes whichever stream was opened last, whether the success body or the error
                // body was read.
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    }
                    catch (final Exception ex10) {
                        UploadLog.debug("", ex10);
                    }
                }
            }
            // An empty body leaves response null, which later counts as failure.
            if (byteArrayOutputStream.size() > 0) {
                response = byteArrayOutputStream.toByteArray();
            }
        }
        String body;
        try {
            // When response is null this constructor throws, the exception is caught, and body
            // becomes "". Verification is then skipped and the upload is logged as failed.
            body = new String(response, "UTF-8");
        }
        catch (final Exception ex15) {
            UploadLog.debug("", ex15);
            body = "";
        }
        // Leaving this block by break reaches "upload fail". Only the return below logs success.
        verified: {
            try {
                if (TextUtils.isEmpty(body) || TextUtils.isEmpty(headerField)) {
                    break verified;
                }
                // The response is checked the same way the request was signed: CryptoUtil.sign
                // over the raw body, then Base64. It must equal the header exactly. On a mismatch
                // the JSON is ignored and no identifiers are stored.
                if (!headerField.equals(MathKt.encodeBase64ToString(CryptoUtil.sign(body).getBytes()))) {
                    UploadLog.debug("", "signature is error");
                    break verified;
                }
                UploadLog.debug("", "signature is ok");
            }
            catch (final Exception ex16) {
                UploadLog.debug("", ex16);
                break verified;
            }
            try {
                final JSONObject jsonObject2 = new JSONObject(body);
                if (jsonObject2.has("code")) {
                    // If the response has no "code", code stays -1 and the upload is logged as
                    // failed, even though identifiers from "data" may already have been stored.
                    code = jsonObject2.getInt("code");
                }
                if (jsonObject2.has("data")) {
                    final JSONObject jsonObject = jsonObject2.getJSONObject("data");
                    if (jsonObject != null) {
                        if (jsonObject.has("brabetix")) {
                            final String newBrabetix = jsonObject.getString("brabetix");
                            if (!TextUtils.isEmpty(newBrabetix)) {
                                try {
                                    final String brabetixPath = BrabetixStoreImplV2.brabetixFilePath();
                                    // Applies the same 32/36 length rule before the server's brabetix
                                    // is written to the brabetix file.
                                    if (!TextUtils.isEmpty(brabetixPath) && (TextUtils.isEmpty(newBrabetix) || newBrabetix.length() == 32 || newBrabetix.length() == 36)) {
                                        CryptoUtil.writeString(brabetixPath, newBrabetix);
                                    }
                                }
                                catch (final Exception ex17) {}
                            }
                        }
                        if (jsonObject.has("utdid")) {
                            final String newUtdid = jsonObject.getString("utdid");
                            // A valid utdid is written to three places: the utdid file, storage
                            // through saveUtdid, and the in-memory cache. A failed file write is
                            // swallowed, and the other two stores still run.
                            if (IdValidator.isValid(newUtdid)) {
                                final Context appContext = ApplicationContextHolder.INSTANCE.context;
                                try {
                                    UploadLog.enter();
                                    CryptoUtil.writeString(BrabetixStoreImplV2.utdidFilePath(), newUtdid);
                                }
                                catch (final Throwable t3) {}
                                BrabetixStoreImplV2.saveUtdid(appContext, newUtdid);
                                BrabetixStoreImplV2.cacheUtdid(newUtdid);
                            }
                        }
                    }
                }
                UploadLog.debug("BizResponse", "content", body);
            }
            catch (final JSONException ex18) {
                UploadLog.debug("", ex18.toString());
            }
            // For example, code 0 logs success, while 10012 or the default -1 falls through to
            // "upload fail". If parsing fails partway, a code read before the failure is still
            // used.
            if (code >= 0 && code != 10012) {
                UploadLog.debug("", "upload success");
                return;
            }
        }
        UploadLog.debug("", "upload fail");
    }
    /**
     * connected starts true and becomes false only when ACCESS_NETWORK_STATE is granted
     * (checkPermission returns 0) and the active network is missing or not connected. Without a
     * context or the permission, the upload is still attempted.
     */
    public void uploadIfOnline() {
        UploadLog.enter();
        final Context context = this.context;
        boolean connected = true;
        if (context != null) {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                if (connectivityManager != null && context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == 0) {
                    final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    connected = activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
                }
            }
            catch (final Exception ex) {
                UploadLog.error("", ex);
                connected = true;
            }
        }
        // Skips the call while another upload has the flag set. The flag is cleared even when
        // uploadBrabetix throws, because the Throwable is caught.
        boolean acquired = false;
        // Testing and setting the flag inside one synchronized block ensures that only one caller
        // can acquire it. The others return immediately without waiting.
        if (connected) {
            synchronized (BrabetixUploadTask.class) {
                if (!BrabetixUploadTask.uploading) {
                    BrabetixUploadTask.uploading = true;
                    acquired = true;
                }
            }
        }
        if (acquired) {
            try {
                uploadBrabetix();
            }
            catch (final Throwable t) {}
            // Cleared after uploadBrabetix returns or throws, so a later call can upload again.
            BrabetixUploadTask.uploading = false;
        }
    }
    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                try {
                    uploadIfOnline();
                }
                catch (final Throwable t) {
                    UploadLog.error("", t);
                }
                return;
            case 1: {
                final Context appContext = context;
                // An existing marker file blocks the upload
                boolean allowed = true;
                try {
                    // Any exception here leaves allowed true, so the upload goes ahead.
                    allowed = !appContext.getFileStreamPath("3c9b584e65e6c983").exists();
                }
                catch (final Exception ex) {}
                if (!allowed) {
                    UploadLog.debug("", "unable upload!");
                }
                else {
                    // Delegates to a type 0 task on the same thread, so the connectivity check and
                    // the upload flag still apply.
                    final BrabetixUploadTask task = new BrabetixUploadTask(0);
                    task.context = appContext;
                    task.run();
                }
                return;
            }
            case 2:
                if (this.context != null) {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    // "_is_ft" is "1" or "0" depending on SdkConfig.firstLaunch. "_is_hl" is
                    // always "0".
                    if (SdkConfig.firstLaunch) {
                        hashMap.put("_is_ft", "1");
                    }
                    else {
                        hashMap.put("_is_ft", "0");
                    }
                    hashMap.put("_is_hl", "0");
                    final UTHitBuilders.UTHitBuilder builder = new AppLaunchHitBuilder("/tracking.init.rdy", hashMap, null, 1023);
                    // Sends the launch event through the analytics library's default tracker.
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    Log2.debug("UTAppLaunch", "sendAppLaunch _is_ft", SdkConfig.firstLaunch);
                }
                return;
            case 3: {
                final Context appContext = this.context;
                // Holding the AppHelpers class lock means that once a SubscriptionManager is
                // stored, later type 3 runs skip registration. If getSystemService returns null,
                // nothing is stored and the next run tries again.
                synchronized (AppHelpers.class) {
                    if (AppHelpers.getSubscriptionManager() == null) {
                        try {
                            AppHelpers.setSubscriptionManager((SubscriptionManager)appContext.getSystemService("telephony_subscription_service"));
                            if (AppHelpers.getSubscriptionManager() == null) {
                                Log2.debug("NetworkOperatorUtil", "SubscriptionManager is null");
                            }
                            else {
                                final NetworkOperatorListener listener = new NetworkOperatorListener(appContext);
                                AppHelpers.getSubscriptionManager().addOnSubscriptionsChangedListener(listener);
                                Log2.debug("NetworkOperatorUtil", "addOnSubscriptionsChangedListener");
                            }
                        }
                        catch (final Throwable t2) {
                            Log2.error("NetworkOperatorUtil", t2);
                        }
                    }
                }
                return;
            }
            default: {
                final Context appContext = this.context;
                if (appContext != null) {
                    // Refreshes network details and the operator name, then updates AppInfoUtil's
                    // cached network status while holding AppInfoUtil's class lock.
                    NetworkUtil.refreshNetworkInfo(appContext);
                    AppHelpers.updateNetworkOperatorName(this.context);
                    final Context currentContext = this.context;
                    synchronized (AppInfoUtil.class) {
                        AppInfoUtil.updateNetworkStatus(currentContext, AppInfoUtil.appInfoCache);
                    }
                }
                return;
            }
        }
    }
}
