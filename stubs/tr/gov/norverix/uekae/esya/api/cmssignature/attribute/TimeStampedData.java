// Helper of this project's CAdES stand-ins: the data each kind of CAdES time-stamp is taken over (ETSI TS 101 733, RFC 5126).
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * The data over which each kind of CAdES time-stamp is taken; the time-stamp attribute makers and their
 * checkers both use it.
 */
public final class TimeStampedData {

    private TimeStampedData() {
    }

    /**
     * Signature time-stamp (RFC 5126 6.1.1): the value of the signature field of the signer info.
     */
    public static byte[] forSignatureTimeStamp(ESignerInfo aSignerInfo) {
        return aSignerInfo.getSignature();
    }

    /**
     * CAdES-C time-stamp (RFC 5126 6.3.5): the signature value, then the signature time-stamp attributes, the
     * complete certificate references and the complete revocation references attributes, each DER encoded.
     */
    public static byte[] forCAdESCTimeStamp(ESignerInfo aSignerInfo) throws CMSSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(aSignerInfo.getSignature());
        writeAttributes(out, aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken), true);
        out.writeBytes(forReferencesTimeStamp(aSignerInfo));
        return out.toByteArray();
    }

    /**
     * Time-stamped certificates and CRLs references (RFC 5126 6.3.6): the complete certificate references and
     * the complete revocation references attributes, each DER encoded.
     */
    public static byte[] forReferencesTimeStamp(ESignerInfo aSignerInfo) throws CMSSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAttributes(out, aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs), false);
        writeAttributes(out, aSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs), false);
        return out.toByteArray();
    }

    private static void writeAttributes(ByteArrayOutputStream aOut, List<EAttribute> aAttributes, boolean aMayBeNone)
            throws CMSSignatureException {
        if (aAttributes.isEmpty() && !aMayBeNone)
            throw new CMSSignatureException("The signer lacks the references the time-stamp covers");
        for (EAttribute attribute : aAttributes)
            aOut.writeBytes(attribute.getEncoded());
    }

    /**
     * Archive time-stamp (RFC 5126 6.4.1): the encapsulated content info, the external content when it is
     * detached, the certificates and crls fields, and the signer info with the first aUnsignedCount unsigned
     * attributes, those present when the time-stamp is taken.
     *
     * @param aFieldByField true for archive-time-stamp-v2, where the fields of the signer info are
     *                      concatenated; false for the first archive-time-stamp, which takes the signer info
     *                      as one DER SEQUENCE
     */
    public static byte[] forArchiveTimeStamp(ESignedData aSignedData, ESignerInfo aSignerInfo, int aUnsignedCount,
                                             ISignable aExternalContent, boolean aFieldByField)
            throws CMSSignatureException {
        SignedData signedData = aSignedData.getObject();
        SignerInfo signerInfo = aSignerInfo.getObject();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(encode(signedData.encapContentInfo));
        if (signedData.encapContentInfo.eContent == null) {
            if (aExternalContent == null)
                throw new CMSSignatureException("The detached content is needed for the archive time-stamp");
            try {
                out.writeBytes(aExternalContent.getContentData());
            } catch (IOException e) {
                throw new CMSSignatureException("The detached content cannot be read", e);
            }
        }
        if (signedData.certificates != null)
            out.writeBytes(encodeImplicit(signedData.certificates, 0));
        if (signedData.crls != null)
            out.writeBytes(encodeImplicit(signedData.crls, 1));

        Attribute[] unsigned = precedingUnsigned(signerInfo, aUnsignedCount);
        SignerInfo copy = new SignerInfo(signerInfo.version, signerInfo.sid, signerInfo.digestAlgorithm,
                signerInfo.signedAttrs, signerInfo.signatureAlgorithm, signerInfo.signature,
                unsigned.length == 0 ? null : new UnsignedAttributes(unsigned));
        if (!aFieldByField) {
            out.writeBytes(encode(copy));
            return out.toByteArray();
        }
        out.writeBytes(signerInfoFields(copy));
        if (copy.unsignedAttrs != null)
            out.writeBytes(encodeImplicit(copy.unsignedAttrs, 1));
        return out.toByteArray();
    }

    /**
     * Archive time-stamp v3 (ETSI TS 101 733 V2.2.1 6.4.3): the encapsulated content type, the digest of the
     * content, the fields of the signer info but the unsigned attributes, and the ats-hash-index attribute
     * of the time-stamp token.
     */
    public static byte[] forArchiveTimeStampV3(ESignedData aSignedData, ESignerInfo aSignerInfo,
                                               ISignable aContent, DigestAlg aDigestAlg, EAttribute aATSHashIndex)
            throws CMSSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(encode(aSignedData.getObject().encapContentInfo.eContentType));
        if (aContent == null)
            throw new CMSSignatureException("The content is needed for the archive time-stamp");
        try {
            out.writeBytes(aContent.getMessageDigest(aDigestAlg));
        } catch (CryptoException | IOException e) {
            throw new CMSSignatureException("The digest of the content cannot be computed", e);
        }
        out.writeBytes(signerInfoFields(aSignerInfo.getObject()));
        out.writeBytes(aATSHashIndex.getEncoded());
        return out.toByteArray();
    }

    private static Attribute[] precedingUnsigned(SignerInfo aSignerInfo, int aCount) {
        Attribute[] all = aSignerInfo.unsignedAttrs == null || aSignerInfo.unsignedAttrs.elements == null
                ? new Attribute[0] : aSignerInfo.unsignedAttrs.elements;
        Attribute[] preceding = new Attribute[Math.min(aCount, all.length)];
        System.arraycopy(all, 0, preceding, 0, preceding.length);
        return preceding;
    }

    // version, sid, digestAlgorithm, signedAttrs [0], signatureAlgorithm, signature, each with its tag
    private static byte[] signerInfoFields(SignerInfo aSignerInfo) throws CMSSignatureException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(encode(aSignerInfo.version));
        out.writeBytes(encode(aSignerInfo.sid));
        out.writeBytes(encode(aSignerInfo.digestAlgorithm));
        if (aSignerInfo.signedAttrs != null)
            out.writeBytes(encodeImplicit(aSignerInfo.signedAttrs, 0));
        out.writeBytes(encode(aSignerInfo.signatureAlgorithm));
        out.writeBytes(encode(aSignerInfo.signature));
        return out.toByteArray();
    }

    /**
     * @return the DER encoding of aValue with its own tag
     */
    public static byte[] encode(Asn1Type aValue) throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aValue.encode(buffer, true);
            return buffer.getMsgCopy();
        } catch (Asn1Exception e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
    }

    // the DER encoding of a constructed value under the context tag [aTag] IMPLICIT
    private static byte[] encodeImplicit(Asn1Type aValue, int aTag) throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            int length = aValue.encode(buffer, false);
            buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, aTag, length);
            return buffer.getMsgCopy();
        } catch (Asn1Exception e) {
            throw new CMSSignatureException(e.getMessage(), e);
        }
    }
}
