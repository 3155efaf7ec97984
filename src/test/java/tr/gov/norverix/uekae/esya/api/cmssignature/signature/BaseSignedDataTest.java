package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.objsys.asn1j.runtime.TestLicence;

import imza.JSmartCardManager;
import imza.TestPki;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;

/**
 * CAdES-BES signing as imza.Sign.splitSign does it: a software card whose certificate the test CA issues
 * (imza.TestPki) and the policy config/certval-policy.xml, which trusts that CA.
 */
class BaseSignedDataTest {

    private static final String PIN = TestPki.PIN;
    private static final byte[] NOTIFICATION =
            "<bildirim><hekim>Test Hekim</hekim><not>ilaç kullanımı</not></bildirim>".getBytes(StandardCharsets.UTF_8);

    @TempDir
    static Path folder;

    private static Path trustedCards;
    private static Path strangerCards;
    private static Map<String, Object> parameters;
    private static byte[] signed;
    private static X509Certificate signerCertificate;

    /**
     * Makes a card the test CA (imza.TestPki, trusted by the policies in config/) issues and a self-signed
     * one, reads config/certval-policy.xml as Sign.splitSign does, and signs with the first card.
     */
    @BeforeAll
    static void signWithTheCard() throws Exception {
        TestLicence.grant();
        // card names of their own, so that no manager of another test's card of the same name is reused
        TestPki.makeCard(folder.resolve("trusted"), "Test Hekim", "12345678901", true);
        TestPki.makeCard(folder.resolve("untrusted"), "Yabanci Hekim", "10987654321", false);
        trustedCards = cardFolder(folder.resolve("trusted"), "hekim");
        strangerCards = cardFolder(folder.resolve("untrusted"), "stranger");

        parameters = new HashMap<String, Object>();
        try (InputStream in = Files.newInputStream(Path.of("config", "certval-policy.xml"))) {
            parameters.put(EParameters.P_CERT_VALIDATION_POLICY, PolicyReader.readValidationPolicy(in));
        }

        JSmartCardManager manager = cardManager(trustedCards);
        signerCertificate = manager.getSignatureCertificate(true, false);
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(NOTIFICATION), false);
        bs.addSigner(ESignatureType.TYPE_BES, new ECertificate(signerCertificate.getEncoded()),
                manager.getSigner(PIN, signerCertificate), null, parameters);
        manager.logout();
        signed = bs.getEncoded();
    }

    @AfterAll
    static void clear() {
        System.clearProperty(SoftwareCard.FOLDER_PROPERTY);
        TestLicence.revoke();
    }

    private static JSmartCardManager cardManager(Path aFolder) throws Exception {
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, aFolder.toString());
        JSmartCardManager.useAPDU(true);
        return JSmartCardManager.getInstance();
    }

    // a card folder holding the card TestPki made in aMade, as aName.p12 and aName.cer
    private static Path cardFolder(Path aMade, String aName) throws Exception {
        Path cards = Files.createDirectories(folder.resolve(aName + "-cards"));
        Files.copy(aMade.resolve("card.p12"), cards.resolve(aName + ".p12"));
        Files.copy(aMade.resolve("card.cer"), cards.resolve(aName + ".cer"));
        return cards;
    }

    private static SignerInformation bouncyCastleSigner() throws Exception {
        return new CMSSignedData(signed).getSignerInfos().getSigners().iterator().next();
    }

    @Test
    void signatureVerifiesWithAnIndependentCMSVerifier() throws Exception {
        assertTrue(bouncyCastleSigner().verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCertificate)));
    }

    @Test
    void encapsulatedContentIsTheInput() throws Exception {
        assertArrayEquals(NOTIFICATION, (byte[]) new CMSSignedData(signed).getSignedContent().getContent());
    }

    @Test
    void signedAttributesCarryTheSignerCertificateHash() throws Exception {
        SigningCertificateV2 signingCertificate = SigningCertificateV2.getInstance(bouncyCastleSigner().getSignedAttributes()
                .get(PKCSObjectIdentifiers.id_aa_signingCertificateV2).getAttrValues().getObjectAt(0));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signerCertificate.getEncoded()),
                signingCertificate.getCerts()[0].getCertHash());
    }

    @Test
    void libraryValidationAcceptsTheSignature() throws Exception {
        assertEquals(SignedData_Status.ALL_VALID, new SignedDataValidation().verify(signed, parameters).getSDStatus());
    }

    @Test
    void libraryValidationRejectsAChangedContentByte() throws Exception {
        byte[] changed = signed.clone();
        int at = indexOf(changed, NOTIFICATION) + 5;
        changed[at] ^= 0x01;
        assertEquals(SignedData_Status.NOT_ALL_VALID, new SignedDataValidation().verify(changed, parameters).getSDStatus());
    }

    @Test
    void signerWhoseCertificateThePolicyDoesNotTrustIsRefused() throws Exception {
        JSmartCardManager manager = cardManager(strangerCards);
        X509Certificate stranger = manager.getSignatureCertificate(true, false);
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(NOTIFICATION), false);
        assertThrows(CMSSignatureException.class, () -> bs.addSigner(ESignatureType.TYPE_BES,
                new ECertificate(stranger.getEncoded()), manager.getSigner(PIN, stranger), null, parameters));
        manager.logout();
    }

    private static int indexOf(byte[] aData, byte[] aPart) {
        outer:
        for (int i = 0; i + aPart.length <= aData.length; i++) {
            for (int j = 0; j < aPart.length; j++)
                if (aData[i + j] != aPart[j])
                    continue outer;
            return i;
        }
        throw new AssertionError("content not found in the encoding");
    }
}
