/*
 * Checks card certificate validation two ways: through CertValidation.validateCertificate, and
 * through a ValidationSystem built straight from the policy file. Three certificates are generated
 * once per class into a shared temporary folder and reused by every test. CertValidation reports
 * acceptance by returning true and refusal by throwing an exception whose message carries the
 * status text. The policy-based tests instead compare the returned status directly.
 */
package imza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.objsys.asn1j.runtime.TestLicence;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinderFromXml;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;

/**
 * Validation of card certificates with the policies in config/, which trust the XML certificate store
 * config/trust/card-ca.xml; the certificates and the store are those of the test PKI (TestPki).
 */
class CertValidationTest {

    /**
     * Static so that the certificates made once in makeCertificates share this one folder for the
     * whole class.
     */
    @TempDir
    static Path dir;

    private static ECertificate valid;
    private static ECertificate untrusted;
    private static ECertificate expired;

    @BeforeAll
    static void makeCertificates() throws Exception {
        // Granted before any certificate is built and decoded, and revoked only in revokeLicence
        // after all tests.
        TestLicence.grant();
        valid = card("valid", true);
        untrusted = card("untrusted", false);
        // Same trusted issuer as valid; the extra arguments are passed unchanged to
        // TestPki.makeCard.
        expired = card("expired", true, "-startdate", "-3y");
    }

    @AfterAll
    static void revokeLicence() {
        TestLicence.revoke();
    }

    /**
     * Each certificate gets its own subfolder, so the three builds do not overwrite each other's
     * files. The encoded form is decoded again as an ECertificate.
     */
    private static ECertificate card(String aFolder, boolean aTrusted, String... aMore) throws Exception {
        return new ECertificate(TestPki.makeCard(dir.resolve(aFolder), "Test Hekim", "12345678901", aTrusted, aMore).getEncoded());
    }

    @Test
    void certificateOfTheTrustedCAValidates() throws Exception {
        assertTrue(CertValidation.validateCertificate(valid));
    }

    @Test
    void certificateOfAnUntrustedIssuerIsRefused() {
        Exception e = assertThrows(Exception.class, () -> CertValidation.validateCertificate(untrusted));
        // Matches on the status's textAl text, and passes the full message so a failure shows what
        // was actually reported.
        assertTrue(e.getMessage().contains(CertificateStatus.NO_TRUSTED_CERT_FOUND.textAl()), e.getMessage());
    }

    @Test
    void expiredCertificateIsRefused() {
        Exception e = assertThrows(Exception.class, () -> CertValidation.validateCertificate(expired));
        assertTrue(e.getMessage().contains(CertificateStatus.CERTIFICATE_EXPIRED.textAl()), e.getMessage());
    }

    @Test
    void certificateValidatesUnderTheSigningPolicy() throws Exception {
        // The path is relative, so the tests must run with the project root as working directory.
        try (InputStream in = Files.newInputStream(Paths.get("config", "certval-policy.xml"))) {
            ValidationSystem vs = CertificateValidation.createValidationSystem(PolicyReader.readValidationPolicy(in));
            CertificateStatusInfo info = CertificateValidation.validateCertificate(vs, valid);
            assertEquals(CertificateStatus.VALID, info.getCertificateStatus(), info.getDetailedMessage());
        }
    }

    @Test
    void unreadableTrustStoreFindsNoTrustedCertificate() throws Exception {
        Path store = dir.resolve("broken-store.xml");
        Files.write(store, "not xml".getBytes(StandardCharsets.UTF_8));
        // Only works if the policy names the store by exactly this path. Otherwise the real store
        // stays in use and the expected status is not reached.
        String policy = new String(Files.readAllBytes(Paths.get("config", "certval-policy.xml")), StandardCharsets.UTF_8)
                .replace("config/trust/card-ca.xml", store.toString());
        // the finder keeps the store it read for a day: drop it, so this policy's store is read
        Field cached = CertificateFinderFromXml.class.getDeclaredField("certificates");
        cached.setAccessible(true);
        // The field is static, hence the null target. Later readers load whichever store their
        // policy names.
        cached.set(null, null);
        ValidationSystem vs = CertificateValidation.createValidationSystem(
                PolicyReader.readValidationPolicy(new ByteArrayInputStream(policy.getBytes(StandardCharsets.UTF_8))));
        CertificateStatusInfo info = CertificateValidation.validateCertificate(vs, valid);
        // An unreadable store shows up as this status, not as a thrown exception.
        assertEquals(CertificateStatus.NO_TRUSTED_CERT_FOUND, info.getCertificateStatus(), info.getDetailedMessage());
    }
}
