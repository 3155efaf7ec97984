// Stand-in for the library's signing-certificate-v2 attribute maker, written for this project from its callers (RFC 5035 3).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._SeqOfESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * The signing-certificate-v2 signed attribute: the hash of the signer's certificate with its issuer and serial
 * number. The hash is the signer's digest but SHA-256 in place of SHA-1 and MD5; SHA-256, the default, is
 * left out of the encoding as DER asks.
 */
public class SigningCertificateV2Attr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        ECertificate certificate = getParameter(AllEParameters.P_SIGNER_CERTIFICATE, ECertificate.class);
        Object signerDigest = mAttParams.get(AllEParameters.P_DIGEST_ALGORITHM);
        DigestAlg digestAlg = DigestAlg.SHA256;
        if (signerDigest instanceof DigestAlg && signerDigest != DigestAlg.SHA1 && signerDigest != DigestAlg.MD5)
            digestAlg = (DigestAlg) signerDigest;

        byte[] hash;
        try {
            hash = DigestUtil.digest(digestAlg, certificate.getEncoded());
        } catch (CryptoException e) {
            throw new CMSSignatureException("The hash of the signer's certificate could not be computed", e);
        }
        GeneralName issuer = new GeneralName();
        issuer.set_directoryName(certificate.getObject().tbsCertificate.issuer);
        IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(new GeneralName[]{issuer}),
                new Asn1BigInteger(certificate.getSerialNumber()));
        ESSCertIDv2 certID = new ESSCertIDv2(
                digestAlg == DigestAlg.SHA256 ? null : digestAlg.toAlgorithmIdentifier().getObject(), hash, issuerSerial);
        _setValue(new SigningCertificateV2(new _SeqOfESSCertIDv2(new ESSCertIDv2[]{certID})));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_aa_signingCertificateV2;
    }

    public boolean isSigned() {
        return true;
    }
}
