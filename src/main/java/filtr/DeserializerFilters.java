package filtr;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads Filters from a JSON array of strings, from a single string (one filter) or from null (no
 * filter); Gson writes Filters back as an object with a "values" array, which is read too.
 */
public class DeserializerFilters implements JsonDeserializer<Filters> {

    @Override
    public Filters deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<String> values = new ArrayList<>();
        if (json.isJsonObject()) {
            json = json.getAsJsonObject().get("values");
        }
        if (json == null || json.isJsonNull()) {
            return new Filters(values);
        }
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                values.add(element.getAsString());
            }
        } else if (json.isJsonPrimitive()) {
            values.add(json.getAsString());
        } else {
            throw new JsonParseException("Filters expected as a string or an array: " + json);
        }
        return new Filters(values);
    }
}
