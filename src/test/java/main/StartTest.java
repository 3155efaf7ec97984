package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.Gson;

import entities.Preference;
import entities.User;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Bulutimza.main: the version check and the start screen chosen from the stored user. */
class StartTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        Desk.cleanUp();
    }

    @Test
    void aNewerRequiredVersionShowsTheUpdateDialogAndTheProgramExits() throws Exception {
        Desk.start(dir, String.valueOf(Bulutimza.VERSION + 1));
        // The trap must be in place before main runs, or the exits would end the test JVM.
        List<Integer> exits = Desk.trapExit();
        // main is only started, not joined, because it may stay blocked in the modal update
        // dialog.
        Desk.startProgram();

        JDialog update = Desk.dialog("Daha Yeni Bir Sürüm Mevcut");
        Desk.press(update, "Güncelle");
        Desk.waitUntil("the update button to exit", () -> exits.equals(List.of(0)));
        Desk.close(update);
        Desk.program().join(Desk.WAIT_MS);
        // One status comes from the button and one from closing the dialog.
        assertEquals(List.of(0, 0), exits);
    }

    @Test
    void aStoredUserOpensRecetelerWhileTheServiceTakesTheTokenAndTheLoginWindowOnceItDoesNot() throws Exception {
        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        Desk.storeUser();
        Desk.runProgram();
        Desk.find(Receteler.class, r -> true);
        Desk.label("Kullanıcı Adı    : Mehmet Yılmaz");
        assertFalse(Bulutimza.w.isShowing());
        Desk.cleanUp();

        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        new Preference().setUser(new Gson().fromJson(
                "{\"name\": \"Mehmet\", \"surname\": \"Yılmaz\", \"desktop_token\": \"no-longer-valid\"}", User.class));
        Desk.runProgram();
        Desk.find(LoginPanel.class, p -> true);
        assertNull(new Preference().getUser());
        assertFalse(Desk.showsLabel("Kullanıcı Adı    : Mehmet Yılmaz"));
    }
}
