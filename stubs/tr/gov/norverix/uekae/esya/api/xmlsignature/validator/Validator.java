// Stand-in for the library's interface of the XML signature checks, Validator, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

/**
 * One check of an XML signature.
 */
public interface Validator {

    /**
     * @param aCertificate the signer's certificate
     * @return the outcome, or null when the signature has nothing this check looks at
     */
    ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException;

    String getName();
}
