// Stand-in for the HTTP client library: the calls the app chains. enqueue sends the request with
// the map as a form body on a background thread, reads the JSON answer into the requested type and
// answers on the main looper; an HTTP error status or a failed connection is the callback's error.
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;
import json.JsonMapper;
import reflect.TypeReference;

public class HttpClient {
    private String method = "GET";
    private String url;
    private int timeout;
    private Map<String, List<String>> body;
    private TypeReference<?> type;

    public static HttpClient with(Context context) {
        return new HttpClient();
    }

    public HttpClient method(String method, String url) {
        this.method = method;
        this.url = url;
        return this;
    }

    public HttpClient timeout(int milliseconds) {
        this.timeout = milliseconds;
        return this;
    }

    public HttpClient body(Map<String, List<String>> body) {
        this.body = body;
        return this;
    }

    public HttpClient type(TypeReference<?> type) {
        this.type = type;
        return this;
    }

    public <T> void enqueue(final ResponseCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = new JsonMapper().parse(send(), type.getType());
                main.post(() -> callback.onResult(null, result));
            } catch (IOException | RuntimeException exception) {
                main.post(() -> callback.onResult(exception, null));
            }
        }).start();
    }

    private String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (body != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, List<String>> entry : body.entrySet()) {
                for (String value : entry.getValue()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
