package entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON model of the logged-in user as the service returns it at login; Preference stores it as is,
 * so the desktop token outlives the process.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("desktop_token")
    @Expose
    private String desktopToken;

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getDesktopToken() {
        return desktopToken;
    }

}
