// Stand-in for the library's content-type attribute maker, written for this project from its callers (RFC 5652 11.1).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The content-type signed attribute: the content type of the signed data.
 */
public class ContentTypeAttr extends AttributeValue {

    public void setValue() throws CMSSignatureException {
        _setValue(getParameter(AllEParameters.P_CONTENT_TYPE, Asn1ObjectIdentifier.class));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return AttributeOIDs.id_contentType;
    }

    public boolean isSigned() {
        return true;
    }
}
