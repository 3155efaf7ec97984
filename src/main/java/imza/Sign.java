/*
 * Signs prescription data with a smart-card certificate in two ways: sign() writes an XML
 * signature of a local eRecete.xml file, and splitSign() returns a Base64 CMS BES signature over
 * the first stored prescription's XML. getCert() loads the card certificate into static state and
 * sets the card manager field, so it must run before sign(); splitSign() calls it itself. Both
 * read the PIN from SettingsMy and log out of the card after signing.
 */
package imza;

import entities.Prescription;
import entities.SettingsMy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;

public class Sign {
    /**
     * Static, so a certificate loaded through one Sign instance is used by every other.
     */
    private static X509Certificate mSignatureCert;
    private static String BASE_DIR;
    private JSmartCardManager jscm;


    public X509Certificate getCert() throws ESYAException {

        JSmartCardManager.useAPDU(true);
        jscm = JSmartCardManager.getInstance();
        mSignatureCert = jscm.getSignatureCertificate(true, false);

        return mSignatureCert;
    }

    /**
     * Needs getCert() first: mSignatureCert and jscm are null until it runs.
     */
    public boolean sign() throws Exception {
        ECertificate certificate = new ECertificate(mSignatureCert.getEncoded());
        boolean valid = CertValidation.validateCertificate(certificate);
        if (valid) {
            Context context = new Context(new File("."));
            try {
                BASE_DIR = System.getProperty("user.dir");
            } catch (Exception e) {
                System.out.println(Arrays.toString(e.getStackTrace()));
            }

            XMLSignature signature = new XMLSignature(context);
            // The input path is relative to the working directory, while the output below goes
            // under the user.dir path.
            signature.addDocument("./eRecete.xml", "text/plain", true);
            signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
            signature.addKeyInfo(new ECertificate(mSignatureCert.getEncoded()));

            // The signer comes from the card manager's shared instance, unlocked with the PIN held
            // in SettingsMy.
            signature.sign(JSmartCardManager.getInstance().getSigner(SettingsMy.getTokenPin(), mSignatureCert));

            signature.write(new FileOutputStream(BASE_DIR + "/signedErecete.xml"));
            System.out.println("İmzalama işlemi tamamlandı.");
            jscm.logout();


        } else {
            System.out.println("Geçersiz sertifika");
        }
        return valid;
    }

    public String splitSign() throws Exception {
        try {
            X509Certificate signatureCert = getCert();
            BaseSignedData bs = new BaseSignedData();
            // Only the first prescription is signed; an empty or unset list makes this line throw
            // before any signing.
            ISignable content = new SignableByteArray(SettingsMy.getPresciptions().get(0).getXml().getBytes(StandardCharsets.UTF_8));
            bs.addContent(content,false);

            HashMap<String,Object> params = new HashMap<>();
            ECertificate cert = new ECertificate(mSignatureCert.getEncoded());
            // The signer is obtained before the certificate is validated; a validation failure
            // still stops the method before any signer is added.
            BaseSigner signer =  jscm.getSigner(SettingsMy.getTokenPin(), signatureCert);
            boolean isValid = CertValidation.validateCertificate(cert);
            if (!isValid) {
                throw new Exception("Sertifika geçersiz!");
            }

            try {
                BASE_DIR = System.getProperty("user.dir");
            } catch (Exception e) {
                System.out.println(Arrays.toString(e.getStackTrace()));
            }
            FileInputStream fileInputStream = new FileInputStream(BASE_DIR + "/config/certval-policy.xml");

            // This signer policy comes from certval-policy.xml, a different file from the
            // certval-policy-test.xml that CertValidation reads.
            params.put(EParameters.P_CERT_VALIDATION_POLICY, PolicyReader.readValidationPolicy(fileInputStream));

            bs.addSigner(ESignatureType.TYPE_BES, cert, signer, null, params);
            jscm.logout();

            byte[] signedDocument = bs.getEncoded();
            // Base64 lets the binary CMS bytes travel to the caller as a plain string.
            String encoded = Base64.getEncoder().encodeToString(signedDocument);
            System.out.println(encoded);

            return encoded;
        } catch (Exception e) {
            // Rethrown with the message only, so callers lose the original exception type and
            // stack trace.
            throw new Exception(e.getMessage());
        }
    }
}
