/*
 * Stores a User and an Info as JSON strings in the current user's java.util.prefs tree, under the
 * keys "user" and "info" of a node named after this class's fully qualified name. Each getter and
 * setter resolves that node afresh, then converts with one Gson instance shared by every
 * Preference.
 */
package entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import filtr.DeserializerFilters;
import filtr.Filters;

import java.util.prefs.Preferences;

public class Preference {
    private Preferences prefs;
    private static Gson gson;

    public User getUser() {
        prefs = Preferences.userRoot().node(this.getClass().getName());
        String json = prefs.get("user", "");
        // Gson writes a null object as the text "null", so after setUser(null) this branch returns
        // null, just as it does when the key was never written.
        if (json.isEmpty() || "null".equals(json)) {
            return null;
        }
        return getGsonParser().fromJson(json, User.class);
    }

    public void setUser(User user) {
        prefs = Preferences.userRoot().node(this.getClass().getName());
        String json = getGsonParser().toJson(user);
        prefs.put("user", json);
    }

    public void removeUser(){
        prefs = Preferences.userRoot().node(this.getClass().getName());
        prefs.remove("user");
    }

    public Info getInfo() {
        prefs = Preferences.userRoot().node(this.getClass().getName());
        String json = prefs.get("info", "");
        if (json.isEmpty() || "null".equals(json)) {
            return null;
        }
        return getGsonParser().fromJson(json, Info.class);
    }

    public void setInfo(Info info) {
        prefs = Preferences.userRoot().node(this.getClass().getName());
        String json = getGsonParser().toJson(info);
        prefs.put("info", json);
    }

    /**
     * Built on first use and kept in a static field; the registered DeserializerFilters adapter
     * handles every Filters value met while parsing.
     */
    private static Gson getGsonParser() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Filters.class, new DeserializerFilters());
            gson = gsonBuilder.create();
        }
        return gson;
    }
}
