// Stand-in for the library's signing certificate attribute checker SigningCertificateAttrChecker, written for this project from its callers (RFC 5035, RFC 2634 5.4).
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Checks that the first certificate identifier of the signing-certificate-v2 (or signing-certificate)
 * attribute is the signer's certificate: its hash, and its issuer and serial number where given.
 */
public class SigningCertificateAttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
        aCheckerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER),
                SigningCertificateAttrChecker.class);

        ECertificate certificate = getSignerCertificate();
        if (certificate == null) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        List<EAttribute> v2 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        List<EAttribute> v1 = aSigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
        if (v2.isEmpty() && v1.isEmpty()) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNING_CERTIFICATE_ATTRIBUTE)));
            aCheckerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        DigestAlg digestAlg;
        byte[] certHash;
        IssuerSerial issuerSerial;
        try {
            if (!v2.isEmpty()) {
                SigningCertificateV2 attribute = new SigningCertificateV2();
                attribute.decode(new Asn1DerDecodeBuffer(v2.get(0).getValue(0)));
                digestAlg = attribute.certs.elements[0].hashAlgorithm == null ? DigestAlg.SHA256
                        : DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(attribute.certs.elements[0].hashAlgorithm));
                certHash = attribute.certs.elements[0].certHash.value;
                issuerSerial = attribute.certs.elements[0].issuerSerial;
            } else {
                SigningCertificate attribute = new SigningCertificate();
                attribute.decode(new Asn1DerDecodeBuffer(v1.get(0).getValue(0)));
                digestAlg = DigestAlg.SHA1;
                certHash = attribute.certs.elements[0].certHash.value;
                issuerSerial = attribute.certs.elements[0].issuerSerial;
            }
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }

        boolean match;
        try {
            match = digestAlg != null && Arrays.equals(certHash, DigestUtil.digest(digestAlg, certificate.getEncoded()));
        } catch (Exception e) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_DECODE_ERROR), e));
            return false;
        }
        if (match && issuerSerial != null)
            match = issuerSerial.serialNumber.value.equals(certificate.getSerialNumber()) && namesIssuer(issuerSerial, certificate);
        if (!match) {
            aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        aCheckerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    private static boolean namesIssuer(IssuerSerial aIssuerSerial, ECertificate aCertificate) {
        for (GeneralName name : aIssuerSerial.issuer.elements)
            if (name.getChoiceID() == GeneralName.directoryName_CID
                    && new EName((Name) name.getElement()).equals(aCertificate.getIssuer()))
                return true;
        return false;
    }
}
