/*
 * Tests Service's login, prescription fetch, signature posting and version check against a local
 * web service. Before each test, the web service is started on a free port from a JSON data file,
 * and it is stopped afterwards. use points the imzager.service.url system property at the started
 * port, and stop clears it. The logged-in user lives in Preference, which start empties. login()
 * logs in the first doctor and returns the desktop token stored there, which the later calls pass
 * back to the service.
 */
package services;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import entities.Preference;
import entities.Prescription;
import entities.SettingsMy;
import entities.User;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import webservice.WebServiceStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** services.Service against the web service stand-in on a free local port. */
class ServiceTest {
    private static final Path DATA = Paths.get("stubs/webservice/service-data.json");

    /**
     * A fresh directory per test that the server gets as its store. The .signed files checked
     * after posting appear here, so they hold only this test's posts.
     */
    @TempDir
    Path store;
    private WebServiceStandIn standIn;
    private final Service service = new Service();

    @BeforeEach
    void start() throws Exception {
        standIn = use(DATA);
        // Removes any stored user, so the null check after the failed logins holds whatever test
        // ran before.
        new Preference().removeUser();
    }

    @AfterEach
    void stop() {
        standIn.stop();
        // Cleared so the next test's use sets the port of its own server.
        System.clearProperty("imzager.service.url");
    }

    private WebServiceStandIn use(Path data) throws Exception {
        // Port 0 lets the server take a free port, and port() reports the one it took.
        WebServiceStandIn started = WebServiceStandIn.start(0, data, store);
        System.setProperty("imzager.service.url", "http://127.0.0.1:" + started.port());
        return started;
    }

    private String login() throws Exception {
        assertTrue(service.login("doktor1@example.com", "parola1"));
        return new Preference().getUser().getDesktopToken();
    }

    @Test
    void loginStoresTheUserOnlyForTheRightPassword() throws Exception {
        // A wrong password and an unknown e-mail both fail, and neither leaves a user behind.
        assertFalse(service.login("doktor1@example.com", "yanlis"));
        assertFalse(service.login("nobody@example.com", "parola1"));
        assertEquals(null, new Preference().getUser());

        String first = login();
        User user = new Preference().getUser();
        assertEquals("Mehmet", user.getName());
        assertEquals("Yılmaz", user.getSurname());
        // A second login must issue a new token, and the first one then stops working.
        assertNotEquals(first, login(), "each login issues a fresh token");
        assertFalse(service.get_recete(first), "the earlier token is replaced");
    }

    @Test
    void getReceteMapsEveryFieldAndRefusesAnUnknownToken() throws Exception {
        assertTrue(service.get_recete(login()));
        // The expected prescriptions are the recete array of users[0], so the logged-in doctor
        // must be the first user in the data file.
        JsonArray expected = JsonParser.parseString(Files.readString(DATA, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("recete");
        List<Prescription> got = SettingsMy.getPresciptions();
        assertEquals(expected.size(), got.size());
        for (int i = 0; i < got.size(); i++) {
            JsonObject item = expected.get(i).getAsJsonObject();
            // Each declared field is matched by its @SerializedName key to the JSON item at the
            // same index. Every field must carry that annotation and hold a value equal to the
            // JSON text.
            for (Field field : Prescription.class.getDeclaredFields()) {
                field.setAccessible(true);
                String key = field.getAnnotation(SerializedName.class).value();
                assertEquals(item.get(key).getAsString(), field.get(got.get(i)), key);
            }
        }

        // An unknown token fails and also empties the prescriptions list.
        assertFalse(service.get_recete("unknown-token"));
        assertTrue(SettingsMy.getPresciptions().isEmpty());
    }

    @Test
    void postedSignaturesAreKeptAndLeaveTheQueue() throws Exception {
        String token = login();
        assertFalse(service.post_signed_recete("unknown-token", "101", "<imza/>"));
        // Per the message, 101 is not a delete request, so posting it to the delete endpoint is
        // refused.
        assertFalse(service.post_signed_delete_recete(token, "101", "<imza/>"), "101 is not a delete request");

        assertTrue(service.post_signed_recete(token, "101", "<imza>101</imza>"));
        assertTrue(service.post_signed_delete_recete(token, "102", "<imza>102</imza>"));
        assertTrue(service.post_signed_recete(token, "103", "MIIB"));
        // A second signature for 101 is refused once one is kept.
        assertFalse(service.post_signed_recete(token, "101", "<imza/>"), "already signed");

        // The server stores each signature as id.signed, or as id.delete.signed for a delete
        // request.
        assertEquals("<imza>101</imza>", Files.readString(store.resolve("101.signed")));
        assertEquals("<imza>102</imza>", Files.readString(store.resolve("102.delete.signed")));
        assertEquals("MIIB", Files.readString(store.resolve("103.signed")));
        // The fetch still succeeds, but the three signed prescriptions are gone from the list.
        assertTrue(service.get_recete(token));
        assertTrue(SettingsMy.getPresciptions().isEmpty());
    }

    @Test
    void versionIsValidUntilTheServiceRequiresANewerOne() throws Exception {
        assertTrue(service.isVersionValid());

        standIn.stop();
        Path newer = store.resolve("newer.json");
        // Restarts the server with data that requires a higher version. If VERSION were 1.0f, the
        // file would ask for "1.1" and have no users.
        Files.writeString(newer, "{\"required_version\": \"" + (main.Bulutimza.VERSION + 0.1f) + "\", \"users\": []}");
        standIn = use(newer);
        assertFalse(service.isVersionValid());
    }
}
