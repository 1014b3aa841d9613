/*
 * Builds every licence-server call on one private post helper. Each public request method names an
 * action, which is appended to the server address, and passes its fields as alternating name and
 * value strings. The request runs on a shared cached thread pool, Gson parses the body into the
 * caller's answer type, and the result is posted back to the main looper. Transport errors, empty
 * bodies and non-JSON bodies are all turned into an answer of that same type by failure. Images go
 * through the same pool but report nothing when they fail.
 */
package com.elreno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elreno.Model.AppInfo;
import com.elreno.Model.CodeInfo;
import com.elreno.Model.LoginInfo;
import com.elreno.Model.QueryInfo;
import com.elreno.Model.TrialInfo;
import com.elreno.Ui.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zentezo.reader.MApplication;
import com.zentezo.reader.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the licence server, whose address is the string resource licence_server. Each request
 * is a form POST made off the main thread; its JSON answer comes back to the callback on the main
 * thread, and a failed request comes back as an answer with code 404 whose msg says what failed.
 */
public class ApiClient {
    /**
     * The code that failure puts on answers the client builds itself when no usable answer came
     * back.
     */
    private static final int FAILED = 404;

    /**
     * Receives one answer per completed request, on the main thread. T is bounded by ApiResult so
     * that failure can set code and msg on it.
     */
    public interface Callback<T extends ApiResult> {
        void onResult(T result);
    }

    /**
     * Where fetchBitmap delivers a decoded image; it is called on the main thread, and only when
     * decoding produced a bitmap.
     */
    private interface BitmapTarget {
        void set(Bitmap bitmap);
    }

    /**
     * One instance is shared by all pool threads; Gson keeps no per-call state, so one is enough.
     */
    private static final Gson GSON = new Gson();
    /**
     * A cached pool makes a new thread whenever none is idle, so concurrent requests do not queue
     * behind each other, and threads idle for a minute are reclaimed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void loadAppInfo(Callback<AppInfo> callback) {
        post(AppInfo.class, callback, "appinfo");
    }

    /**
     * Each request method passes name/value pairs in order. The device id always travels under the
     * field name mac.
     */
    public static void requestCode(Callback<CodeInfo> callback, String deviceId) {
        post(CodeInfo.class, callback, "code", "mac", deviceId);
    }

    public static void cardLogin(Callback<LoginInfo> callback, String card, String deviceId) {
        post(LoginInfo.class, callback, "card_login", "card", card, "mac", deviceId);
    }

    public static void accountLogin(Callback<LoginInfo> callback, String account, String password, String deviceId) {
        post(LoginInfo.class, callback, "account_login", "account", account, "password", password, "mac", deviceId);
    }

    public static void register(Callback<ApiResult> callback, String account, String password, String password2) {
        post(ApiResult.class, callback, "register", "account", account, "password", password, "password2", password2);
    }

    public static void trial(Callback<TrialInfo> callback, String deviceId) {
        post(TrialInfo.class, callback, "trial", "mac", deviceId);
    }

    public static void queryCard(Callback<QueryInfo> callback, String card) {
        post(QueryInfo.class, callback, "query", "card", card);
    }

    /**
     * account_recharge is parsed as LoginInfo, while the reset and password actions are parsed as
     * the bare ApiResult.
     */
    public static void submitAccount(Callback<LoginInfo> callback, String account, String card) {
        post(LoginInfo.class, callback, "account_recharge", "account", account, "card", card);
    }

    public static void submitPassword(Callback<ApiResult> callback, String account, String password) {
        post(ApiResult.class, callback, "password", "account", account, "password", password);
    }

    public static void submitReset(Callback<ApiResult> callback, String account, String card) {
        post(ApiResult.class, callback, "reset", "account", account, "card", card);
    }

    /**
     * Both image loaders leave the view unchanged if the URL can't be read or decoded.
     */
    public static void loadImage(RoundImageView imageView, String url) {
        fetchBitmap(url, imageView::setImageBitmap);
    }

    public static void loadBackground(View view, String url) {
        fetchBitmap(url, bitmap -> view.setBackground(new BitmapDrawable(view.getResources(), bitmap)));
    }

    /**
     * Reads the server address on the calling thread. The action name is appended with no
     * separator, so the resource must end where an action name can follow. The Handler is bound to
     * the main looper rather than the caller's, so answers reach the main thread even when post is
     * called from another thread.
     */
    private static <T extends ApiResult> void post(Class<T> type, Callback<T> callback, String action, String... params) {
        String url = MApplication.getInstance().getString(R.string.licence_server) + action;
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            T answer = request(type, url, params);
            main.post(() -> callback.onResult(answer));
        });
    }

    private static <T extends ApiResult> T request(Class<T> type, String url, String... params) {
        int status;
        String body;
        try {
            // Params must come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
            // last name. Only values are URL-encoded, names are sent as given, and a null value
            // becomes an empty string. For example, the pairs card, "AB 1" and mac, "x" give
            // card=AB+1&mac=x.
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and on each read; exceeding either throws an
            // IOException, which becomes a failure answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Enabling a request body makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            // For status 400 and above the body is on the error stream, which can be null when the
            // server sent no body; null is then read as an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : new String(Utils.readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return failure(type, "No answer from the licence server: " + e);
        }
        try {
            // A JSON body is used even with a non-200 status, so the server's own code and msg
            // pass through to the callback.
            T answer = GSON.fromJson(body, type);
            // fromJson returns null for an empty body, which falls through to a failure answer.
            if (answer != null) {
                return answer;
            }
        } catch (JsonParseException e) {
            // reported below
        }
        // Reached only when no answer was parsed. A non-200 status is reported by number, so 502
        // gives "The licence server answered HTTP 502". A 200 with an empty or non-JSON body is
        // reported as unreadable.
        return failure(type, status != HttpURLConnection.HTTP_OK
                ? "The licence server answered HTTP " + status
                : "Unreadable answer from the licence server");
    }

    /**
     * Builds the answer through the type's no-argument constructor, so every answer class used
     * with post needs one. Without it, the reflective error becomes an IllegalStateException
     * thrown on the pool thread, and the callback is never called.
     */
    private static <T extends ApiResult> T failure(Class<T> type, String message) {
        try {
            T answer = type.getDeclaredConstructor().newInstance();
            answer.code = FAILED;
            answer.msg = message;
            return answer;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes on a pool thread and posts only non-null bitmaps. A null from decodeStream (data
     * that is not an image) and an IO error both leave the target untouched, and nothing is
     * reported.
     */
    private static void fetchBitmap(String url, BitmapTarget target) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> target.set(bitmap));
                }
            } catch (IOException e) {
                // the view keeps what it shows
            }
        });
    }
}
