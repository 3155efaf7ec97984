package imza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.objsys.asn1j.runtime.TestLicence;

import entities.Prescription;
import entities.SettingsMy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;

/**
 * Sign.splitSign() as Receteler.signProcess calls it for a notification: the item and the PIN in
 * SettingsMy, a card of the test PKI (TestPki) in the card folder.
 */
class SplitSignTest {

    private static final String NOTIFICATION = "<bildirim><hekim>Test Hekim</hekim><aciklama>Baş ağrısı kontrolü</aciklama></bildirim>";

    @TempDir
    static Path dir;

    @BeforeAll
    static void queueTheNotification() {
        TestLicence.grant();
        Prescription item = new Gson().fromJson("{\"id\":\"7\",\"recete_turu\":\"5\",\"status\":\"0\"}", Prescription.class);
        item.setXml(NOTIFICATION);
        List<Prescription> queue = new ArrayList<Prescription>();
        queue.add(item);
        SettingsMy.setPresciptions(queue);
        SettingsMy.setTokenPin(TestPki.PIN);
    }

    @AfterAll
    static void cleanUp() {
        System.clearProperty(SoftwareCard.FOLDER_PROPERTY);
        TestLicence.revoke();
    }

    // a reader of its own holding a card of the test PKI, so that no card manager of another test is reused
    private static X509Certificate insertCard(String aName, boolean aTrusted) throws Exception {
        Path made = dir.resolve(aName);
        X509Certificate cert = TestPki.makeCard(made, "Test Hekim", "12345678901", aTrusted);
        Path cards = Files.createDirectories(dir.resolve(aName + "-cards"));
        Files.move(made.resolve("card.p12"), cards.resolve(aName + ".p12"));
        Files.move(made.resolve("card.cer"), cards.resolve(aName + ".cer"));
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, cards.toString());
        return cert;
    }

    @Test
    void theItemsXmlIsSignedWithTheCardIntoBase64CMS() throws Exception {
        X509Certificate cert = insertCard("notification-signer", true);
        CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(new Sign().splitSign()));
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertArrayEquals(NOTIFICATION.getBytes(StandardCharsets.UTF_8), (byte[]) signed.getSignedContent().getContent());
    }

    @Test
    void aCardWhoseCAThePolicyDoesNotTrustIsRefused() throws Exception {
        insertCard("notification-stranger", false);
        Exception e = assertThrows(Exception.class, () -> new Sign().splitSign());
        assertTrue(e.getMessage().contains(CertificateStatus.NO_TRUSTED_CERT_FOUND.textAl()), e.getMessage());
    }
}
