package dz.app.quote;

import org.json.JSONArray;

/**
 * A request part that can write itself as a JSON object or as a JSON array.
 */
public interface DZGetBody {
    DZJSONParamsWrapper getBody();

    JSONArray getArrayBody();
}
