package imza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objsys.asn1j.runtime.TestLicence;

import entities.SettingsMy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SoftwareCard;

/**
 * Sign.sign() signs ./eRecete.xml with a software card of the test PKI (TestPki) into
 * signedErecete.xml, which the JDK's own XML signature validation checks.
 */
class SignXmlTest {

    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
    private static final String PRESCRIPTION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<ereceteBilgisi><ereceteNo>1A2B3C</ereceteNo><ilac>Parol 500 mg &amp; su</ilac></ereceteBilgisi>\n";

    @TempDir
    static Path cards;

    static X509Certificate cert;
    static Path document = Path.of(System.getProperty("user.dir"), "eRecete.xml");
    static Path signed = Path.of(System.getProperty("user.dir"), "signedErecete.xml");
    static byte[] documentBefore;
    static byte[] signedBefore;

    @BeforeAll
    static void signPrescription() throws Exception {
        TestLicence.grant();
        documentBefore = Files.exists(document) ? Files.readAllBytes(document) : null;
        signedBefore = Files.exists(signed) ? Files.readAllBytes(signed) : null;
        cert = TestPki.makeCard(cards, "Test Hekim", "12345678901", true);
        // a reader of its own, so that no card manager of another test is reused
        Files.move(cards.resolve("card.p12"), cards.resolve("xml-signer.p12"));
        Files.move(cards.resolve("card.cer"), cards.resolve("xml-signer.cer"));
        System.setProperty(SoftwareCard.FOLDER_PROPERTY, cards.toString());
        SettingsMy.setTokenPin(TestPki.PIN);
        Files.writeString(document, PRESCRIPTION);

        Sign sign = new Sign();
        sign.getCert();
        assertTrue(sign.sign());
    }

    @AfterAll
    static void cleanUp() throws Exception {
        System.clearProperty(SoftwareCard.FOLDER_PROPERTY);
        putBack(document, documentBefore);
        putBack(signed, signedBefore);
        TestLicence.revoke();
    }

    private static void putBack(Path aFile, byte[] aBefore) throws Exception {
        if (aBefore == null)
            Files.deleteIfExists(aFile);
        else
            Files.write(aFile, aBefore);
    }

    @Test
    void signatureVerifiesAndHoldsTheDocumentAndTheCertificate() throws Exception {
        Document xml = parse();
        assertTrue(verify(xml));
        assertEquals(PRESCRIPTION, new String(embeddedDocument(xml), StandardCharsets.UTF_8));
        Element x509 = (Element) xml.getElementsByTagNameNS(DSIG, "X509Certificate").item(0);
        assertArrayEquals(cert.getEncoded(), Base64.getMimeDecoder().decode(x509.getTextContent()));
    }

    @Test
    void changingOneCharacterOfTheDocumentBreaksTheSignature() throws Exception {
        Document xml = parse();
        String changed = new String(embeddedDocument(xml), StandardCharsets.UTF_8).replace("1A2B3C", "1A2B3D");
        documentObject(xml).setTextContent(Base64.getEncoder().encodeToString(changed.getBytes(StandardCharsets.UTF_8)));
        assertFalse(verify(xml));
    }

    private static Document parse() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document xml = factory.newDocumentBuilder().parse(signed.toFile());
        NodeList all = xml.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.hasAttribute("Id"))
                element.setIdAttribute("Id", true);
        }
        return xml;
    }

    private static boolean verify(Document aXml) throws Exception {
        Element signature = (Element) aXml.getElementsByTagNameNS(DSIG, "Signature").item(0);
        DOMValidateContext context = new DOMValidateContext(KeySelector.singletonKeySelector(cert.getPublicKey()), signature);
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
    }

    private static Element documentObject(Document aXml) {
        NodeList objects = aXml.getElementsByTagNameNS(DSIG, "Object");
        for (int i = 0; i < objects.getLength(); i++) {
            Element object = (Element) objects.item(i);
            if ("text/plain".equals(object.getAttribute("MimeType")))
                return object;
        }
        throw new AssertionError("no ds:Object holds the text/plain document");
    }

    private static byte[] embeddedDocument(Document aXml) {
        return Base64.getMimeDecoder().decode(documentObject(aXml).getTextContent());
    }
}
