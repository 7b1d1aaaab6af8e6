/*
 * Sends the bridge's JSON bodies to the SDK's server at GP_SERVER_URL and reports each answer to a
 * listener. Each entry point only chooses a path and hands off to post. Post does the network work
 * on a new thread, then posts the outcome to the main looper. A reply whose "code" is 0 goes to
 * onSuccess. Any other code goes to onFailure. Any exception along the way goes to onNetException.
 */
package com.flamingo.sdk.https;

import android.content.Context;
import android.os.Handler;

import com.flamingo.sdk.https.base.IProtoRequestListener;
import com.flamingo.sdk.util.ManifestUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the SDK's server at the manifest's GP_SERVER_URL. Each JSON body is posted on a thread
 * of its own; the server answers JSON whose "code" is 0 when it accepts the request.
 */
public class GPServerRequest {
    /**
     * IBridgeApi.loginSimulation sends the channel's account to "/login".
     */
    public static void loginSimulation(Context context, byte[] body, IProtoRequestListener listener) {
        post(context, "/login", body, listener);
    }

    /**
     * Posts a body to the server's "/payYSDK" path.
     */
    public static void payYSDK(Context context, byte[] body, IProtoRequestListener listener) {
        post(context, "/payYSDK", body, listener);
    }

    /**
     * Returns at once, and the listener is called later on the main thread. Each call starts its
     * own thread and shares no state with other calls, so answers may arrive in any order.
     */
    private static void post(Context context, final String path, final byte[] body, final IProtoRequestListener listener) {
        final String server = ManifestUtils.getManifestMetaData().getString("GP_SERVER_URL");
        // Reads the manifest setting and the main looper on the caller's thread, before the
        // background thread starts.
        final Handler mainHandler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL is joined to the path as is, so a trailing slash in
                    // GP_SERVER_URL gives a double slash before the path.
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        // Copies the reply in chunks of up to 1024 bytes until read returns -1 at
                        // end of stream.
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            answer.write(buffer, 0, read);
                        }
                    }
                    final JSONObject result = new JSONObject(answer.toString("utf-8"));
                    // A reply that lacks "code" gets -1 and is therefore reported as a failure.
                    final int code = result.optInt("code", -1);
                    // Hops back to the main thread, so listeners may touch views and need no
                    // locking.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                listener.onSuccess(code, result);
                            } else {
                                listener.onFailure(code, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers unreachable hosts, HTTP error statuses, where getInputStream throws,
                    // and replies that are not JSON.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetException();
                        }
                    });
                }
            }
        }).start();
    }
}
