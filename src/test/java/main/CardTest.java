package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import entities.Preference;
import entities.User;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import services.Service;

/** Receteler watching the card reader, and polling the service while a card is in. */
class CardTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        Desk.cleanUp();
    }

    @Test
    void insertingTheCardShowsItsCertificateAndRemovingItClearsIt() throws Exception {
        // Requiring exactly the program's own version lets the start-up version check pass.
        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        Desk.storeUser();
        Desk.runProgram();
        Desk.label("Sertifika Aranıyor...");

        // A card whose certificate cannot be read shows nothing, and the reader is still watched.
        Files.write(Desk.cards.resolve("card-labels.p12"), new byte[0]);
        // The test goes on only once the waiting label has disappeared, so the empty file has been
        // noticed before the real card arrives.
        Desk.waitUntil("the card to be seen", () -> !Desk.showsLabel("Sertifika Aranıyor..."));
        Thread.sleep(1000);
        // The same reader name makes insertCard overwrite the empty file; it stages the copy as
        // .part and moves it into place, so the watcher never reads a half-written file.
        Desk.insertCard("card-labels");
        JLabel name = Desk.label("Sertifika İsmi : Test Hekim");
        JLabel serial = Desk.label("Seri Numarası : 12345678901");
        JLabel country = Desk.label("Ülke : TR");

        Desk.removeCard("card-labels");
        // The label objects found earlier are checked, so the same components must be emptied
        // rather than swapped for new ones.
        Desk.waitUntil("the labels to clear", () -> name.getText().isEmpty());
        assertEquals("", serial.getText());
        assertEquals("", country.getText());
        Desk.label("Sertifika Aranıyor...");
    }

    @Test
    void aTokenTheServiceStopsTakingWhilePollingLogsTheUserOut() throws Exception {
        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        Desk.storeUser();
        Desk.insertCard("card-token");
        Desk.runProgram();
        // The predicate accepts anything, so this just waits for the first showing Receteler.
        Receteler receteler = Desk.find(Receteler.class, r -> true);
        Desk.label("Sertifika İsmi : Test Hekim");

        // A new login elsewhere gives the user a new token; the program keeps the old one.
        User old = new Preference().getUser();
        new Service().login(Desk.MAIL, Desk.PASSWORD);
        new Preference().setUser(old);

        Desk.waitUntil("the login window", () -> Bulutimza.w.isShowing());
        assertFalse(receteler.isShowing());
        assertNull(new Preference().getUser());
    }
}
