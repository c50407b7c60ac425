/*
 * A static, ordered table from each filter's display name to its renderer number.
 */
package jacob.camera.filters.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The filters offered in the effects list, in their shown order, each mapped to the renderer's
 * filter number.
 */
public class FilterRegistry {

    /**
     * A LinkedHashMap keeps insertion order, so Normal is listed first and Cool last.
     */
    public static final Map<String, Integer> filters = new LinkedHashMap<String, Integer>();

    static {
        filters.put("Normal", 0);
        filters.put("Mono", 1);
        filters.put("Sepia", 2);
        filters.put("Invert", 3);
        filters.put("Warm", 4);
        filters.put("Cool", 5);
    }
}
