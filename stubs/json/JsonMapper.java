// Stand-in for the HTTP client library's JSON mapper, handing on to Gson.
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonMapper {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
