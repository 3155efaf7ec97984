// Stand-in for the library's message-digest attribute maker, written for this project from its callers (RFC 5652 11.2).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * The message-digest signed attribute: the digest of the content with the signer's digest algorithm.
 */
public class MessageDigestAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        ISignable content = getParameter(AllEParameters.P_CONTENT, ISignable.class);
        DigestAlg digestAlg = getParameter(AllEParameters.P_DIGEST_ALGORITHM, DigestAlg.class);
        try {
            _setValue(new Asn1OctetString(content.getMessageDigest(digestAlg)));
        } catch (CryptoException | IOException e) {
            throw new CMSSignatureException("The digest of the content could not be computed", e);
        }
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_messageDigest;
    }

    public boolean isSigned() {
        return true;
    }
}
