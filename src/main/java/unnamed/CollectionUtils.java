package unnamed;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both emptiness checks treat null the same as empty, so callers need no separate null check.
 */
public class CollectionUtils {

    /**
     * Checks if the specified collection is null or empty.
     *
     * @param collection the collection to inspect
     * @return is content empty
     */
    public static boolean isCollectionEmpty(Collection<? extends Object> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Map to json string
     *
     * @param map the map
     * @return the string
     */
    public static String mapToJson(Map map) {
        // Null or empty input returns an empty string, not "{}".
        if (isMapEmpty(map)) return "";
        JSONObject json = new JSONObject(map);

        return json.toString();
    }

    /**
     * Checks if the specified map is null or empty.
     *
     * @param map the map to inspect
     * @return is content empty
     */
    public static boolean isMapEmpty(Map<? extends Object, ? extends Object> map) {
        return map == null || map.size() == 0;
    }
}
