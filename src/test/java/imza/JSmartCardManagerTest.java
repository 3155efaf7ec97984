package imza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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

    private static final String PIN = "123456";

    @TempDir
    static Path cards;

    /** A card made the way stubs/card/make-card.sh makes one, self-signed. */
    @BeforeAll
    static void makeCard() throws Exception {
        keytool("-genkeypair", "-keystore", cards.resolve("card.p12").toString(), "-storetype", "PKCS12",
                "-storepass", PIN, "-alias", "signer", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Test Hekim, SERIALNUMBER=12345678901, C=TR",
                "-ext", "KeyUsage:critical=digitalSignature,nonRepudiation",
                "-ext", "1.3.6.1.5.5.7.1.3=300a3008060604008e460101");
        keytool("-exportcert", "-keystore", cards.resolve("card.p12").toString(), "-storepass", PIN,
                "-alias", "signer", "-file", cards.resolve("card.cer").toString());
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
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
