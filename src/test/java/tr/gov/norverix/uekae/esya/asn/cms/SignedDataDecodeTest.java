package tr.gov.norverix.uekae.esya.asn.cms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.TestLicence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignedDataDecodeTest {
    private static final char[] PASSWORD = "secret".toCharArray();

    @TempDir
    Path dir;

    private X509Certificate certificate;

    @AfterEach
    void revokeLicence() {
        TestLicence.revoke();
    }

    @Test
    void jarSignatureBlockDecodesAndEncodesToTheSameBytes() throws Exception {
        byte[] block = signatureBlock();
        TestLicence.grant();

        ContentInfo contentInfo = new ContentInfo();
        contentInfo.decode(new Asn1BerDecodeBuffer(block));
        assertArrayEquals(_cmsValues.id_signedData, contentInfo.contentType.value);
        SignedData signedData = new SignedData();
        signedData.decode(new Asn1BerDecodeBuffer(contentInfo.content.value));

        assertEquals(1, signedData.certificates.elements.length);
        IssuerAndSerialNumber sid = (IssuerAndSerialNumber) signedData.signerInfos.elements[0].sid.getElement();
        assertEquals(certificate.getSerialNumber(), sid.serialNumber.value);
        assertArrayEquals(contentInfo.content.value, encode(signedData));
        assertArrayEquals(block, encode(contentInfo));
    }

    private static byte[] encode(Asn1Type value) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer, true);
        return buffer.getMsgCopy();
    }

    /** The signature block (META-INF/SIGNER.RSA) that the JDK's jar signer writes for a small jar. */
    private byte[] signatureBlock() throws Exception {
        Path keystore = dir.resolve("signer.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "signer", "-dname", "CN=Signer", "-keyalg", "RSA", "-keysize", "2048")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        certificate = (X509Certificate) store.getCertificate("signer");

        Path jar = dir.resolve("unsigned.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry("a.txt"));
            out.write("hello".getBytes());
        }
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            new JarSigner.Builder((PrivateKey) store.getKey("signer", PASSWORD),
                    CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(store.getCertificateChain("signer"))))
                    .signerName("SIGNER").build().sign(zip, signed);
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(signed.toByteArray()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("META-INF/SIGNER.RSA")) {
                    return in.readAllBytes();
                }
            }
        }
        throw new AssertionError("no signature block in the signed jar");
    }
}
