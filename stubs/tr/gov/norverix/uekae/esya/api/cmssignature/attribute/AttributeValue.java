// Stand-in for the library's base of the CMS attribute makers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Base of the attribute makers: holds the parameters and the attribute made, and wraps one value into an
 * attribute (RFC 5652 5.3: type and SET OF value).
 */
public abstract class AttributeValue implements IAttribute {

    protected Map<String, Object> mAttParams = new HashMap<String, Object>();
    protected EAttribute mAttribute;

    public void setParameters(Map<String, Object> aParameters) {
        mAttParams = aParameters;
    }

    public EAttribute getAttribute() {
        return mAttribute;
    }

    /**
     * @return the parameter of that key, which must be there and of that type
     */
    protected <T> T getParameter(String aKey, Class<T> aType) throws CMSSignatureException {
        Object value = mAttParams.get(aKey);
        if (value == null)
            throw new CMSSignatureException("Parameter " + aKey + " is missing for " + getClass().getSimpleName());
        if (!aType.isInstance(value))
            throw new CMSSignatureException("Parameter " + aKey + " is not a " + aType.getSimpleName());
        return aType.cast(value);
    }

    /**
     * Makes the attribute of {@link #getAttributeOID()} with the DER encoding of aValue as its one value.
     */
    protected void _setValue(Asn1Type aValue) throws CMSSignatureException {
        _setValue(TimeStampedData.encode(aValue));
    }

    /**
     * Makes the attribute of {@link #getAttributeOID()} with aEncodedValue as its one value.
     */
    protected void _setValue(byte[] aEncodedValue) {
        _SetOfAttributeValue values = new _SetOfAttributeValue(new Asn1OpenType[]{new Asn1OpenType(aEncodedValue)});
        mAttribute = new EAttribute(new Attribute(getAttributeOID(), values));
    }

}
