package filtr;

import java.util.List;

/**
 * The filter values kept in the stored info; DeserializerFilters reads them whether they were
 * stored as one string or as a list.
 */
public class Filters {
    private final List<String> values;

    public Filters(List<String> values) {
        this.values = values;
    }
}
