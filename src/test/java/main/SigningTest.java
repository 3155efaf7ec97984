package main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objsys.asn1j.runtime.TestLicence;

import entities.Preference;
import entities.SettingsMy;

import imza.TestPki;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import services.Service;

/**
 * Receteler signing the queue of the stand-in with the card: a prescription, a delete request and a
 * notification; the licence refusal of a normal start; a wrong PIN, a missing card and the remembered PIN.
 */
class SigningTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        Desk.cleanUp();
    }

    @Test
    void eachKindIsSignedAndPostedOnceTheLicenceCheckIsPassed() throws Exception {
        // The queue holds a prescription, a delete request and a notification, signed in that
        // order.
        Desk.start(dir, String.valueOf(Bulutimza.VERSION), "101", "102", "103");
        Desk.storeUser();
        Desk.insertCard("card-sign");
        Desk.runProgram();

        // A normal start: signing stops at the ASN.1 runtime licence and the item stays queued.
        JDialog pin = Desk.dialog("Ali Demir Recetesi");
        Desk.dialog("İmzalanacak Reçete Bilgileri :");
        Desk.type(pin, JPasswordField.class, TestPki.PIN);
        Desk.press(pin, "Onayla");
        Desk.answer("ASN.1 runtime licence is missing");
        // The licence refusal posts nothing.
        assertFalse(Files.exists(Desk.store.resolve("101.signed")));

        // Behind the check; the PIN dialog's box makes the next items sign without asking.
        TestLicence.grant();
        Desk.close(pin);
        pin = Desk.dialog("Ali Demir Recetesi");
        Desk.type(pin, JPasswordField.class, TestPki.PIN);
        // Ticks the box, so the next two items sign without a PIN dialog and only their messages
        // need answering.
        Desk.press(pin, "Reçetelerim Otomatik İmzalansın");
        Desk.press(pin, "Onayla");
        Desk.answer("Reçete imzalandı ve gönderildi.");
        Desk.close(pin);
        Desk.answer("Reçete Silme isteği gönderildi.");
        Desk.answer("Bildirim imzalandı ve gönderildi.");

        String prescription = Files.readString(Desk.store.resolve("101.signed"));
        assertTrue(prescription.contains("SignatureValue"), prescription);
        assertTrue(Files.readString(Desk.store.resolve("102.delete.signed")).contains("SignatureValue"));
        // The notification is stored in Base64. 0x30 is the DER SEQUENCE tag, and the signed
        // content is embedded in readable form.
        byte[] notification = Base64.getDecoder().decode(Files.readString(Desk.store.resolve("103.signed")));
        assertEquals(0x30, notification[0]);
        assertTrue(new String(notification, StandardCharsets.UTF_8).contains("<aciklama>Kontrol muayenesi</aciklama>"));
        new Service().get_recete(new Preference().getUser().getDesktopToken());
        assertTrue(SettingsMy.getPresciptions().isEmpty());
    }

    @Test
    void aRememberedPinSignsWithoutAskingUntilItIsWrongOrUnticked() throws Exception {
        Desk.start(dir, String.valueOf(Bulutimza.VERSION), "101", "102");
        Desk.storeUser();
        // The licence is granted from the start, so only the PIN decides here.
        TestLicence.grant();
        // No card is in yet, so nothing signs until a card is inserted.
        Desk.runProgram();
        JCheckBox auto = Desk.find(JCheckBox.class, c -> "Otomatik İmzalayı Aç/Kapat".equals(c.getText()));

        // Ticking asks for the PIN; an empty one is refused, a wrong one remembered.
        Desk.click(auto);
        JDialog remember = Desk.dialog("Şifremi Hatırla");
        Desk.press(remember, "Şifremi Hatırla");
        Desk.answer("Şifre Boş Olamaz");
        assertFalse(auto.isSelected());
        // "000000" is not TestPki.PIN, so the remembered PIN is wrong.
        Desk.type(remember, JPasswordField.class, "000000");
        Desk.press(remember, "Şifremi Hatırla");
        Desk.waitUntil("the box to tick", auto::isSelected);
        assertTrue(auto.isShowing());
        Desk.close(remember);

        // The wrong PIN is used without asking, refused and forgotten; the item stays and is asked for.
        Desk.insertCard("card-remember");
        Desk.answer("Yanlış Şifre girdiniz.");
        assertFalse(auto.isSelected());
        JDialog pin = Desk.dialog("Ali Demir Recetesi");
        // Without the card the PIN tried fails; the prompt closed after a try comes back and finds no card.
        Desk.removeCard("card-remember");
        Desk.type(pin, JPasswordField.class, TestPki.PIN);
        Desk.press(pin, "Onayla");
        Desk.answer("No terminal found");
        Desk.close(pin);
        Desk.answer("e-imza Bulunamadı.");
        assertArrayEquals(new String[0], Desk.store.toFile().list());

        // The right PIN signs without asking until the box is unticked.
        Desk.click(auto);
        remember = Desk.dialog("Şifremi Hatırla");
        Desk.type(remember, JPasswordField.class, TestPki.PIN);
        Desk.press(remember, "Şifremi Hatırla");
        Desk.waitUntil("the box to tick", auto::isSelected);
        Desk.close(remember);
        Desk.insertCard("card-remember");
        // With the box ticked, item 101 signs without a dialog. Unticking it right away makes item
        // 102 ask for the PIN.
        Desk.dialog("Reçete imzalandı ve gönderildi.");
        Desk.click(auto);
        Desk.answer("Reçete imzalandı ve gönderildi.");
        pin = Desk.dialog("Zeynep Şahin Recetesi");
        Desk.dialog("Silinecek Reçete Bilgileri :");
        Desk.type(pin, JPasswordField.class, TestPki.PIN);
        Desk.press(pin, "Onayla");
        Desk.answer("Reçete Silme isteği gönderildi.");
        Desk.close(pin);
        assertTrue(Files.exists(Desk.store.resolve("101.signed")));
        assertTrue(Files.exists(Desk.store.resolve("102.delete.signed")));
    }
}
