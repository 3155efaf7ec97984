// Stand-in for the library's CMS signed data maker and reader BaseSignedData, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * A CMS SignedData (RFC 5652 5) with CAdES signers (ETSI TS 101 733): made empty, given its content and its
 * signers, and encoded as a ContentInfo; or read from a ContentInfo.
 */
public class BaseSignedData {

    /** id-ri-ocsp-response (RFC 5940 4.1): an OCSP response among the revocation information. */
    private static final Asn1ObjectIdentifier id_ri_ocsp_response =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 16, 2});

    private final SignedData mSignedDataObject;
    private final ESignedData mSignedData;
    private ISignable mContent;

    /**
     * An empty signed data of data content (id-data).
     */
    public BaseSignedData() {
        mSignedDataObject = new SignedData();
        mSignedDataObject.version = new CMSVersion(CMSVersion.v1);
        mSignedDataObject.digestAlgorithms = new DigestAlgorithmIdentifiers(new AlgorithmIdentifier[0]);
        mSignedDataObject.encapContentInfo = new EncapsulatedContentInfo(AttributeOIDs.id_data);
        mSignedDataObject.signerInfos = new SignerInfos(new SignerInfo[0]);
        mSignedData = new ESignedData(mSignedDataObject);
    }

    /**
     * Reads a signed data from the DER or BER encoding of its ContentInfo.
     */
    public BaseSignedData(byte[] aContentInfo) throws CMSSignatureException {
        this(decodeContentInfo(aContentInfo));
    }

    /**
     * Reads a signed data from its ContentInfo.
     */
    public BaseSignedData(EContentInfo aContentInfo) throws CMSSignatureException {
        if (!new Asn1ObjectIdentifier(_cmsValues.id_signedData).equals(aContentInfo.getObject().contentType))
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NOT_SIGNED_DATA, aContentInfo.getObject().contentType));
        try {
            mSignedData = new ESignedData(aContentInfo.getContent());
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_DATA_DECODE_ERROR), e);
        }
        mSignedDataObject = mSignedData.getObject();
        if (mSignedDataObject.signerInfos == null)
            mSignedDataObject.signerInfos = new SignerInfos(new SignerInfo[0]);
        byte[] content = mSignedData.getEncapsulatedContentInfo().getContent();
        if (content != null)
            mContent = new SignableByteArray(content);
    }

    private static EContentInfo decodeContentInfo(byte[] aContentInfo) throws CMSSignatureException {
        try {
            return new EContentInfo(aContentInfo);
        } catch (ESYAException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_DATA_DECODE_ERROR), e);
        }
    }

    /**
     * Gives the content to be signed.
     *
     * @param aDetached false to carry the content in the signed data (encapsulated), true to sign it without
     *                  carrying it (detached)
     */
    public void addContent(ISignable aContent, boolean aDetached) throws CMSSignatureException {
        if (mSignedDataObject.signerInfos.elements.length > 0 || mContent != null)
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_ALREADY_ADDED));
        mContent = aContent;
        if (aDetached) {
            mSignedDataObject.encapContentInfo.eContent = null;
            return;
        }
        try {
            mSignedDataObject.encapContentInfo.eContent = new Asn1OctetString(aContent.getContentData());
        } catch (IOException e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_READ_ERROR), e);
        }
    }

    /**
     * Adds a signer of format aType: the signer's certificate is validated with the policy of the parameters,
     * the signed attributes are made and signed with aSigner, then the attributes of the format are added.
     *
     * @param aOptionalAttributes further signed or unsigned attributes, or null
     * @param aParameters         the parameters ({@link tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters})
     */
    public void addSigner(ESignatureType aType, ECertificate aCertificate, BaseSigner aSigner,
                          List<IAttribute> aOptionalAttributes, Map<String, Object> aParameters)
            throws CMSSignatureException {
        if (mContent == null)
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT));
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (aParameters != null)
            parameters.putAll(aParameters);
        Signer signer = ESignatureType.createSigner(aType, this);
        signer.sign(aCertificate, aSigner, aOptionalAttributes, parameters, mContent);
    }

    /**
     * @return the DER encoding of the ContentInfo holding the signed data
     */
    public byte[] getEncoded() throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            mSignedDataObject.encode(buffer, true);
            ContentInfo contentInfo = new ContentInfo(new Asn1ObjectIdentifier(_cmsValues.id_signedData),
                    new Asn1OpenType(buffer.getMsgCopy()));
            buffer.reset();
            contentInfo.encode(buffer, true);
            return buffer.getMsgCopy();
        } catch (Asn1Exception e) {
            throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_DATA_ENCODE_ERROR), e);
        }
    }

    public ESignedData getSignedData() {
        return mSignedData;
    }

    /**
     * @return the content: the encapsulated one, or the one given with {@link #addContent(ISignable, boolean)};
     * null for a detached signature read back
     */
    public ISignable getContent() {
        return mContent;
    }

    /**
     * @return true if a signer has an archive time-stamp of version 2
     */
    public boolean checkIfAnyESAv2Exist() {
        for (SignerInfo signerInfo : mSignedDataObject.signerInfos.elements)
            if (!new ESignerInfo(signerInfo).getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2).isEmpty())
                return true;
        return false;
    }

    /**
     * Adds a signer info made by a Signer, with its digest algorithm and certificate, and sets the version
     * (RFC 5652 5.1).
     */
    void addSignerInfo(SignerInfo aSignerInfo, ECertificate aCertificate) {
        DigestAlgorithmIdentifiers digests = mSignedDataObject.digestAlgorithms;
        boolean known = false;
        for (AlgorithmIdentifier digest : digests.elements)
            known |= digest.algorithm.equals(aSignerInfo.digestAlgorithm.algorithm);
        if (!known) {
            AlgorithmIdentifier[] elements = Arrays.copyOf(digests.elements, digests.elements.length + 1);
            elements[elements.length - 1] = new AlgorithmIdentifier(aSignerInfo.digestAlgorithm.algorithm);
            mSignedDataObject.digestAlgorithms = new DigestAlgorithmIdentifiers(elements);
        }
        addCertificate(aCertificate);
        SignerInfo[] signerInfos = Arrays.copyOf(mSignedDataObject.signerInfos.elements,
                mSignedDataObject.signerInfos.elements.length + 1);
        signerInfos[signerInfos.length - 1] = aSignerInfo;
        mSignedDataObject.signerInfos = new SignerInfos(signerInfos);
        setVersion();
    }

    /**
     * Takes back a signer info whose unsigned attributes could not be made.
     */
    void removeSignerInfo(SignerInfo aSignerInfo) {
        List<SignerInfo> signerInfos = new ArrayList<SignerInfo>(Arrays.asList(mSignedDataObject.signerInfos.elements));
        signerInfos.remove(aSignerInfo);
        mSignedDataObject.signerInfos = new SignerInfos(signerInfos.toArray(new SignerInfo[0]));
    }

    /**
     * Adds a certificate unless the signed data holds it.
     */
    void addCertificate(ECertificate aCertificate) {
        if (mSignedData.getCertificates().contains(aCertificate))
            return;
        CertificateChoices choice = new CertificateChoices();
        choice.set_certificate(aCertificate.getObject());
        CertificateChoices[] elements = mSignedDataObject.certificates == null || mSignedDataObject.certificates.elements == null
                ? new CertificateChoices[0] : mSignedDataObject.certificates.elements;
        elements = Arrays.copyOf(elements, elements.length + 1);
        elements[elements.length - 1] = choice;
        mSignedDataObject.certificates = new CertificateSet(elements);
    }

    /**
     * Adds a CRL unless the signed data holds it.
     */
    void addCRL(ECRL aCRL) {
        RevocationInfoChoice choice = new RevocationInfoChoice();
        choice.set_crl(aCRL.getObject());
        addRevocationInfo(choice);
    }

    /**
     * Adds an OCSP response (RFC 5940 4.1) unless the signed data holds it.
     */
    void addOCSPResponse(EOCSPResponse aResponse) {
        RevocationInfoChoice choice = new RevocationInfoChoice();
        choice.set_other(new OtherRevocationInfoFormat(id_ri_ocsp_response, new Asn1OpenType(aResponse.getEncoded())));
        addRevocationInfo(choice);
    }

    private void addRevocationInfo(RevocationInfoChoice aChoice) {
        RevocationInfoChoice[] elements = mSignedDataObject.crls == null || mSignedDataObject.crls.elements == null
                ? new RevocationInfoChoice[0] : mSignedDataObject.crls.elements;
        byte[] encoded = encode(aChoice);
        for (RevocationInfoChoice element : elements)
            if (Arrays.equals(encoded, encode(element)))
                return;
        elements = Arrays.copyOf(elements, elements.length + 1);
        elements[elements.length - 1] = aChoice;
        mSignedDataObject.crls = new RevocationInfoChoices(elements);
        setVersion();
    }

    private static byte[] encode(RevocationInfoChoice aChoice) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        aChoice.encode(buffer, true);
        return buffer.getMsgCopy();
    }

    /**
     * Sets the version RFC 5652 5.1 asks for: 5 with other revocation information, 3 with a content other
     * than data or a signer identified by key identifier (version 3 signer info), else 1.
     */
    private void setVersion() {
        int version = CMSVersion.v1;
        if (mSignedDataObject.crls != null && mSignedDataObject.crls.elements != null)
            for (RevocationInfoChoice choice : mSignedDataObject.crls.elements)
                if (choice.getChoiceID() == RevocationInfoChoice._OTHER)
                    version = CMSVersion.v5;
        if (version == CMSVersion.v1) {
            if (!AttributeOIDs.id_data.equals(mSignedDataObject.encapContentInfo.eContentType))
                version = CMSVersion.v3;
            for (SignerInfo signerInfo : mSignedDataObject.signerInfos.elements)
                if (signerInfo.version.value == CMSVersion.v3)
                    version = CMSVersion.v3;
        }
        mSignedDataObject.version = new CMSVersion(version);
    }
}
