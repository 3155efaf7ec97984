/*
 * Runs the program with no stored user and checks the login window's answers to empty fields, a
 * wrong password and the right one. The right password must open Receteler with the user's name,
 * hide the login window and store the user. The Çıkış Yap button must then bring the login window
 * back and remove the user. The logIn helper fills both fields and clicks, and the test reads each
 * answer through Desk's polling label search.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import entities.Preference;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The login window (LoginPanel) and the way back to it: the logout button. */
class LoginTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        // Clears the stored user that the successful login leaves behind, among the rest of the
        // program's state.
        Desk.cleanUp();
    }

    @Test
    void loginAnswersMissingAndWrongDataAndOpensRecetelerForTheRightPasswordUntilLogout() throws Exception {
        Desk.start(dir, String.valueOf(Bulutimza.VERSION));
        // Desk.start has removed any stored user, so main returns with the login window open.
        Desk.runProgram();
        LoginPanel login = Desk.find(LoginPanel.class, p -> true);
        Desk.find(JButton.class, b -> "Giriş Yap".equals(b.getText()));
        // Shows that the window's automatic first click does not show the missing-data message.
        assertFalse(Desk.showsLabel("Eksik Bilgi Girdiniz. Lütfen Tüm Bilgileri Doldurun."),
                "the automatic first click is silent");

        logIn(login, "", "");
        Desk.label("Eksik Bilgi Girdiniz. Lütfen Tüm Bilgileri Doldurun.");
        logIn(login, Desk.MAIL, "yanlis");
        Desk.label("Kullanıcı adı yada şifre hatası. Tekrar giriş yapınız.");
        logIn(login, Desk.MAIL, Desk.PASSWORD);

        Receteler receteler = Desk.find(Receteler.class, r -> true);
        Desk.label("Kullanıcı Adı    : Mehmet Yılmaz");
        // Bulutimza.w is the login window, which must hide once Receteler opens.
        Desk.waitUntil("the login window to hide", () -> !Bulutimza.w.isShowing());
        assertEquals("Mehmet", new Preference().getUser().getName());

        Desk.press(receteler, "Çıkış Yap");
        Desk.waitUntil("the login window", () -> Bulutimza.w.isShowing());
        assertFalse(receteler.isShowing());
        assertNull(new Preference().getUser());
    }

    /** Waits for the button (hidden while a check runs), fills the fields and clicks it. */
    private static void logIn(LoginPanel aLogin, String aMail, String aPassword) throws Exception {
        // Waiting for the button first means the previous check has finished, since the button is
        // hidden while a check runs.
        Desk.find(JButton.class, b -> "Giriş Yap".equals(b.getText()));
        // Desk.type matches the exact class, so the password field, a JTextField subclass, is
        // never taken for the mail field.
        Desk.type(aLogin, JTextField.class, aMail);
        Desk.type(aLogin, JPasswordField.class, aPassword);
        // press clicks later on the event thread, so the assertions that follow must poll for the
        // result.
        Desk.press(aLogin, "Giriş Yap");
    }
}
