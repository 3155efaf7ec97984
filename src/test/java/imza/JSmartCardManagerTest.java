package imza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;

class JSmartCardManagerTest {

    private static final String PIN = TestPki.PIN;

    @TempDir
    static Path cards;

    /** A card of the test PKI, self-signed. */
    @BeforeAll
    static void makeCard() throws Exception {
        TestPki.makeCard(cards, "Test Hekim", "12345678901", false);
    }

    @AfterAll
    static void clearFolder() {
        System.clearProperty(SoftwareCard.FOLDER_PROPERTY);
    }

    private static JSmartCardManager cardManager() throws SmartCardException {
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, cards.toString());
        JSmartCardManager.useAPDU(true);
        return JSmartCardManager.getInstance();
    }

    @Test
    void noCardFolderMeansNoTerminal() throws Exception {
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, cards.resolve("missing").toString());
        assertEquals(0, SmartOp.getCardTerminals().length);
        SmartCardException e = assertThrows(SmartCardException.class, JSmartCardManager::getInstance);
        assertEquals("No terminal found", e.getMessage());
    }

    @Test
    void signingCertificateGivesTheLabelsRecetelerShows() throws Exception {
        X509Certificate cert = cardManager().getSignatureCertificate(true, false);
        String labels = String.valueOf(cert.getSubjectX500Principal())
                .replace("CN=", "Sertifika İsmi : ").replace("SERIALNUMBER=", "Seri Numarası : ").replace("C=", "Ülke : ");
        assertArrayEquals(new String[]{"Sertifika İsmi : Test Hekim", "Seri Numarası : 12345678901", "Ülke : TR"},
                labels.split(", "));
    }

    @Test
    void signerWithTheRightPinSignsWithTheCardKey() throws Exception {
        JSmartCardManager manager = cardManager();
        X509Certificate cert = manager.getSignatureCertificate(true, false);
        byte[] data = "e-reçete".getBytes(StandardCharsets.UTF_8);
        byte[] signed = manager.getSigner(PIN, cert).sign(data);
        manager.logout();

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(signed));
    }

    @Test
    void wrongPinFailsWithHataliPin() throws Exception {
        JSmartCardManager manager = cardManager();
        X509Certificate cert = manager.getSignatureCertificate(true, false);
        SmartCardException e = assertThrows(SmartCardException.class, () -> manager.getSigner("000000", cert));
        assertEquals("Hatalı PIN.", e.getMessage());
    }
}
