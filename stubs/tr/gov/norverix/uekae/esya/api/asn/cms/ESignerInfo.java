// Stand-in for the library's ASN.1 wrapper ESignerInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * One signer of a SignedData (RFC 5652 5.3).
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo>
{
    /** id-aa-ets-sigPolicyId (RFC 5126 5.8.1) */
    private static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId =
            new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 15});

    public ESignerInfo(SignerInfo aObject)
    {
        super(aObject);
    }

    public EAlgorithmIdentifier getDigestAlgorithm()
    {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm()
    {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature()
    {
        return mObject.signature.value;
    }

    /**
     * @return the signed attributes, or null when there are none
     */
    public ESignedAttributes getSignedAttributes()
    {
        if (mObject.signedAttrs == null)
            return null;
        return new ESignedAttributes(mObject.signedAttrs);
    }

    /**
     * @return the unsigned attributes of type aOID, in order; empty when there are none
     */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID)
    {
        return attributesOf(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aOID);
    }

    /**
     * Adds aAttribute after the unsigned attributes there are.
     */
    public void addUnsignedAttribute(EAttribute aAttribute)
    {
        Attribute[] attributes = mObject.unsignedAttrs == null || mObject.unsignedAttrs.elements == null
                ? new Attribute[0] : mObject.unsignedAttrs.elements;
        attributes = Arrays.copyOf(attributes, attributes.length + 1);
        attributes[attributes.length - 1] = aAttribute.getObject();
        mObject.unsignedAttrs = new UnsignedAttributes(attributes);
    }

    /**
     * @return the signature policy attribute, or null when the signer names none
     */
    public ESignaturePolicy getPolicyAttr() throws ESYAException
    {
        List<EAttribute> attributes =
                attributesOf(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, id_aa_ets_sigPolicyId);
        if (attributes.isEmpty())
            return null;
        return new ESignaturePolicy(attributes.get(0).getValue(0));
    }

    /**
     * @return the Turkish e-signature profile whose policy the signer names, or null when it names none of
     * them
     */
    public TurkishESigProfile getProfile() throws ESYAException
    {
        ESignaturePolicy policy = getPolicyAttr();
        if (policy == null || policy.getSignaturePolicyId() == null)
            return null;
        return TurkishESigProfile.getSignatureProfileFromOid(policy.getSignaturePolicyId().getPolicyObjectIdentifier().value);
    }

    private static List<EAttribute> attributesOf(Attribute[] aAttributes, Asn1ObjectIdentifier aOID)
    {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (aAttributes != null)
            for (Attribute attribute : aAttributes)
                if (aOID.equals(attribute.type))
                    found.add(new EAttribute(attribute));
        return found;
    }
}
