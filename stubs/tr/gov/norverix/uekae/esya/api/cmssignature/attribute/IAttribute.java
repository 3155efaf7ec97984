// Stand-in for the library's CMS attribute maker interface IAttribute, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * Makes one attribute of a signer from the signing parameters.
 */
public interface IAttribute {

    void setParameters(Map<String, Object> aParameters);

    /**
     * Makes the attribute from the parameters.
     */
    void setValue() throws CMSSignatureException;

    /**
     * @return the attribute made by {@link #setValue()}
     */
    EAttribute getAttribute();

    Asn1ObjectIdentifier getAttributeOID();

    /**
     * @return true for a signed attribute, false for an unsigned one
     */
    boolean isSigned();
}
