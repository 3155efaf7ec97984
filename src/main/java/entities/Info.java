package entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import filtr.Filters;

/**
 * JSON model of the stored program info; its filters are read through the Filters deserializer
 * that Preference registers.
 */
public class Info {

    @SerializedName("filters")
    @Expose
    private Filters filters;

    public Filters getFilters() {
        return filters;
    }

}
