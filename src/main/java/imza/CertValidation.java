/*
 * Checks an ECertificate against a validation policy file at the current time and reports success
 * only for a VALID status.
 */
package imza;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

public class CertValidation {

    public static boolean validateCertificate(ECertificate certificate) throws Exception {
        try {

            // The policy path is built from the user.dir property, so it depends on the directory
            // the process was started from.
            String policyPath = System.getProperty("user.dir") + "/config/certval-policy-test.xml";
            ValidationPolicy policy = PolicyReader.readValidationPolicy(policyPath);
            ValidationSystem vs = CertificateValidation.createValidationSystem(policy);
            //Denetim icin kullanilacak tarih denetleme anindaki tarih olabilir. Farkli bir tarih de otomatik olarak verilebilir.
            vs.setBaseValidationTime(Calendar.getInstance());

            //NESNEMIZI DENETLEME SISTEMINDEN GECIR
            CertificateStatusInfo csi = CertificateValidation.validateCertificate(vs, certificate);
            // Any status other than VALID becomes an exception carrying the status text, so this
            // method never returns false.
            if (csi.getCertificateStatus() != CertificateStatus.VALID) {
                throw new Exception("Sertifika doğrulanamadı! Sertifika Durumu: " + csi.getCertificateStatus().textAl());
            }

            return true;
        } catch (Exception e) {
            // Policy reading, validation and status failures all leave here as a new Exception
            // with the same message and the original as its cause.
            throw new Exception(e.getMessage(), e);
        }
    }
}
