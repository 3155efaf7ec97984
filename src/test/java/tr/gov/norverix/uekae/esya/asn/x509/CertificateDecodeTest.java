/*
 * Checks that asn.x509 Certificate decodes a real RSA certificate the way the JDK reads it.
 * makeAndDecode runs once. It has the JDK's keytool make a self-signed certificate in a PKCS12
 * store, loads it through KeyStore and keeps its DER bytes. It then grants the runtime's test
 * licence and decodes those bytes into cert. Each test compares one part of cert with the
 * X509Certificate, and revoke withdraws the licence after all of them.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Time;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.TestLicence;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A certificate that keytool makes decodes into asn.x509.Certificate as the JDK reads it. */
class CertificateDecodeTest {

    @TempDir
    static Path dir;

    static X509Certificate jdk;
    static byte[] der;
    static Certificate cert;

    @BeforeAll
    static void makeAndDecode() throws Exception {
        File store = dir.resolve("ks.p12").toFile();
        // The subject has non-ASCII text, a SERIALNUMBER attribute and a two-valued RDN
        // (OU=Birim+OU=Ekip). One extension is critical and one is not, so the name and extension
        // checks cover these cases.
        Process keytool = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret1",
                "-alias", "k", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=Ayşe Yılmaz, SERIALNUMBER=12345678901, OU=Birim+OU=Ekip, O=Test, C=TR",
                "-ext", "KeyUsage:critical=digitalSignature,nonRepudiation",
                "-ext", "SAN=email:a@example.com,dns:example.com")
                .redirectErrorStream(true).start();
        // Reads all output, with errors merged in, before waiting, so a full pipe cannot stall
        // keytool.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "secret1".toCharArray());
        }
        jdk = (X509Certificate) ks.getCertificate("k");
        der = jdk.getEncoded();

        // The runtime checks the licence as it reads and writes bytes. It is granted before
        // decoding and, because the tests encode too, revoked only after all of them.
        TestLicence.grant();
        cert = new Certificate();
        cert.decode(new Asn1DerDecodeBuffer(der));
    }

    @AfterAll
    static void revoke() {
        TestLicence.revoke();
    }

    private static byte[] encode(Asn1Type value) throws Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer);
        // The encode buffer builds the encoding backwards, so the copy is the finished element
        // from its first tag byte.
        return buffer.getMsgCopy();
    }

    @Test
    void reencodesToTheSameBytes() throws Exception {
        // A byte-for-byte match shows that decoding kept every field, its form and its order.
        assertArrayEquals(der, encode(cert));
    }

    @Test
    void namesAreTheJdkNames() throws Exception {
        // Compared as DER against the JDK's principal encoding, so string types and RDN order must
        // survive too.
        assertArrayEquals(jdk.getSubjectX500Principal().getEncoded(), encode(cert.tbsCertificate.subject));
        assertArrayEquals(jdk.getIssuerX500Principal().getEncoded(), encode(cert.tbsCertificate.issuer));
    }

    @Test
    void serialNumberAndValidityAreTheJdkOnes() {
        assertEquals(jdk.getSerialNumber(), cert.tbsCertificate.serialNumber.value);
        Validity validity = cert.tbsCertificate.validity;
        // notBefore and notAfter are choices, and getElement gives whichever time type was
        // encoded.
        assertEquals(jdk.getNotBefore(), ((Asn1Time) validity.notBefore.getElement()).getTime().getTime());
        assertEquals(jdk.getNotAfter(), ((Asn1Time) validity.notAfter.getElement()).getTime().getTime());
    }

    @Test
    void extensionsAreTheJdkOnes() throws Exception {
        Set<String> critical = new TreeSet<>();
        Set<String> all = new TreeSet<>();
        for (Extension extension : cert.tbsCertificate.extensions.elements) {
            String oid = extension.extnID.toString();
            all.add(oid);
            // critical is DEFAULT FALSE, so DER leaves it out when false, and null counts as
            // non-critical.
            if (extension.critical != null && extension.critical.value)
                critical.add(oid);
            // the JDK hands out the extnValue OCTET STRING as it is encoded
            assertArrayEquals(jdk.getExtensionValue(oid), encode(extension.extnValue));
        }
        Set<String> jdkAll = new TreeSet<>(jdk.getCriticalExtensionOIDs());
        jdkAll.addAll(jdk.getNonCriticalExtensionOIDs());
        // Sets are compared, so each extension must appear on both sides whatever its order.
        assertEquals(jdkAll, all);
        assertEquals(new TreeSet<>(jdk.getCriticalExtensionOIDs()), critical);
    }
}
