/*
 * Talks to the image server over HTTP. fetchToken posts for a bearer token, and fetchCategories
 * and loadImage send that token on later GETs. Each call goes through request, which opens one
 * connection, throws IOException on any status other than 200, and returns the whole body as
 * bytes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bridavia.imagensbomdia.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The image server and its sign-in. Its base address is the string resource server_url, or the
 * system property imagens.server when set.
 */
public final class AppDataSource {

    public final Context context;

    public AppDataSource(Application application, int kind) {
        this.context = application;
    }

    public final String fetchToken() throws IOException {
        // The body is the token itself as UTF-8 text; surrounding whitespace, such as a trailing
        // newline, is trimmed.
        return new String(request("POST", "/token", null), StandardCharsets.UTF_8).trim();
    }

    /** The catalogue: each category's name and image ids. */
    public final ArrayList<NamedItem> fetchCategories(String token) throws IOException, JSONException {
        // Expects a JSON object whose categories array holds items that each have a name and an
        // images array of id strings; any missing key throws JSONException.
        JSONArray categories = new JSONObject(new String(request("GET", "/catalogue", token), StandardCharsets.UTF_8))
                .getJSONArray("categories");
        ArrayList<NamedItem> result = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray images = category.getJSONArray("images");
            ArrayList<String> ids = new ArrayList<>();
            for (int k = 0; k < images.length(); k++) ids.add(images.getString(k));
            result.add(new NamedItem(category.getString("name"), ids));
        }
        return result;
    }

    public final Bitmap loadImage(String id, String token) throws IOException {
        byte[] bytes = request("GET", "/images/" + id, token);
        // decodeByteArray returns null when the bytes are not a decodable image, and that null is
        // passed on to the caller.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private byte[] request(String method, String path, String token) throws IOException {
        // The property is read on every request, so setting it redirects later calls without a new
        // instance.
        String base = System.getProperty("imagens.server", context.getString(R.string.server_url));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Without a token, as for the token request itself, no Authorization header is sent.
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + path + ": " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            // The connection is disconnected whether the body was read or an exception was thrown.
            connection.disconnect();
        }
    }
}
