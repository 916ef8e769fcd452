package com.melvavik.demo.datasource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.utils.AuthUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests to the backend at the configured base URL, with the session's token; JSON in and out
 * through Gson, off the main thread.
 */
public class BaseDataSource {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    /** The response body of method on path; an IOException for any HTTP error status. */
    public static String request(String method, String path, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(MidrangeApp.getInstance().getBackendUrl(path)).openConnection();
        connection.setRequestMethod(method);
        String token = AuthUtils.getToken();
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The rest of the stream, read as UTF-8 text. */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The path's JSON read as type, on the io scheduler. */
    public static <T> Observable<T> call(String method, String path, Object body, Type type) {
        return Observable.fromCallable(() -> GSON.<T>fromJson(request(method, path, body), type))
                .subscribeOn(Schedulers.io());
    }
}
