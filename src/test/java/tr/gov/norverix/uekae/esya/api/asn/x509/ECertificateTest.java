package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.objsys.asn1j.runtime.TestLicence;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An ECertificate reads a keytool-made certificate as the JDK's X509Certificate does.
 */
class ECertificateTest
{
    @TempDir
    static Path dir;

    static byte[] der;
    static X509Certificate jdk;
    static ECertificate cert;

    @BeforeAll
    static void makeCertificate() throws Exception
    {
        TestLicence.grant();
        String store = dir.resolve("keys.p12").toString();
        // a CA, and a doctor's certificate that the CA issues with a key usage extension
        keytool("-genkeypair", "-keystore", store, "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Test CA, O=Norverix, C=TR", "-ext", "bc:c", "-validity", "3650");
        keytool("-genkeypair", "-keystore", store, "-alias", "doctor", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Ayşe Yılmaz, SERIALNUMBER=12345678901, O=Norverix, C=TR");
        keytool("-certreq", "-keystore", store, "-alias", "doctor", "-file", dir.resolve("doctor.csr").toString());
        keytool("-gencert", "-keystore", store, "-alias", "ca", "-infile", dir.resolve("doctor.csr").toString(),
                "-outfile", dir.resolve("doctor.cer").toString(), "-validity", "730",
                "-ext", "KeyUsage:critical=digitalSignature,nonRepudiation,keyEncipherment");
        der = Files.readAllBytes(dir.resolve("doctor.cer"));
        jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        cert = new ECertificate(der);
    }

    @AfterAll
    static void revoke()
    {
        TestLicence.revoke();
    }

    private static void keytool(String... args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", "changeit", "-noprompt"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
    }

    @Test
    void subjectAndIssuer()
    {
        assertEquals(jdk.getSubjectX500Principal(), new X500Principal(cert.getSubject().getEncoded()));
        assertEquals(jdk.getIssuerX500Principal(), new X500Principal(cert.getIssuer().getEncoded()));
    }

    @Test
    void serialNumber()
    {
        assertEquals(jdk.getSerialNumber(), cert.getSerialNumber());
    }

    @Test
    void validity()
    {
        assertEquals(jdk.getNotBefore(), cert.getNotBefore().getTime());
        assertEquals(jdk.getNotAfter(), cert.getNotAfter().getTime());
    }

    @Test
    void keyUsage()
    {
        boolean[] expected = jdk.getKeyUsage();
        EKeyUsage keyUsage = cert.getExtensions().getKeyUsage();
        boolean[] actual = new boolean[expected.length];
        for (int i = 0; i < actual.length; i++)
            actual[i] = keyUsage.isSet(i);
        assertArrayEquals(expected, actual);
    }
}
