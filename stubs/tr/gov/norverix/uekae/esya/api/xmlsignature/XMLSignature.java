// Stand-in for the library's XML signature XMLSignature, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.SignatureFormatSupport;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.KeyInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.X509Data;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SigningCertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * A <code>ds:Signature</code> (XML-DSig) made as XAdES-BES (ETSI TS 101 903): a new one holds a
 * SignedInfo (Canonical XML 1.0, RSA-SHA256 unless set), and in a ds:Object the qualifying
 * properties, whose signed properties a reference of the SignedInfo covers. Documents are added as
 * references, embedded ones in ds:Objects of their own; the signer's certificate goes in the KeyInfo
 * and in the SigningCertificate property; {@link #sign(BaseSigner)} digests the references, signs the
 * canonical SignedInfo and fills in the SignatureValue.
 */
public class XMLSignature extends BaseElement {

    private final SignedInfo mSignedInfo;
    private final Element mSignatureValueElement;
    private KeyInfo mKeyInfo;
    private final List<XMLObject> mObjects = new ArrayList<XMLObject>();
    private final QualifyingProperties mQualifyingProperties;
    private final XMLObject mQualifyingPropertiesObject;
    private Reference mSignedPropertiesReference;

    public XMLSignature(Context aContext) {
        super(aContext);
        if (mDocument.getDocumentElement() == null)
            mDocument.appendChild(mElement);
        mElement.setAttributeNS(Constants.NS_XMLNS, "xmlns:" + Constants.PREFIX_XMLDSIG, Constants.NS_XMLDSIG);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();

        mSignedInfo = new SignedInfo(aContext, C14nMethod.INCLUSIVE, SignatureMethod.RSA_SHA256);
        mElement.appendChild(mSignedInfo.getElement());
        addLineBreak();
        mSignatureValueElement = insertElement(Constants.NS_XMLDSIG, "SignatureValue");

        mQualifyingProperties = new QualifyingProperties(aContext, "#" + getId());
        mQualifyingPropertiesObject = new XMLObject(aContext);
        mQualifyingPropertiesObject.addContent(mQualifyingProperties.getElement());
        addObject(mQualifyingPropertiesObject);
    }

    /**
     * Adds a document to be signed, with its data object format.
     *
     * @param aURI the document's file, absolute or relative to the context's base folder
     * @param aMIMEType its MIME type
     * @param aEmbed true to carry the document (Base64) in a ds:Object of the signature, false to
     *               refer to the file (a detached signature)
     */
    public void addDocument(String aURI, String aMIMEType, boolean aEmbed) throws XMLSignatureException {
        String uri = aURI;
        String encoding = null;
        if (aEmbed) {
            byte[] data;
            try {
                data = Files.readAllBytes(mContext.resolve(aURI).toPath());
            } catch (IOException e) {
                throw new XMLSignatureException("Cannot read the document " + aURI, e);
            }
            encoding = TransformType.BASE64.getUrl();
            XMLObject object = new XMLObject(mContext);
            object.setMIMEType(aMIMEType);
            object.setEncoding(encoding);
            XmlUtil.setBase64EncodedText(object.getElement(), data);
            addObject(object);
            uri = "#" + object.getId();
        }
        Reference reference = new Reference(mContext, this, uri, null, mSignedInfo.getSignatureMethod().getDigestMethod());
        mSignedInfo.addReference(reference);
        mQualifyingProperties.getSignedProperties().createSignedDataObjectProperties()
                .addDataObjectFormat(new DataObjectFormat(mContext, "#" + reference.getId(), aMIMEType, encoding));
    }

    /**
     * Puts the certificate in the KeyInfo (ds:X509Data) and, if there is none yet, in the
     * SigningCertificate property.
     */
    public void addKeyInfo(ECertificate aCertificate) throws XMLSignatureException {
        if (mKeyInfo == null) {
            mKeyInfo = new KeyInfo(mContext);
            Node anchor = mSignatureValueElement.getNextSibling().getNextSibling();
            mElement.insertBefore(mKeyInfo.getElement(), anchor);
            mElement.insertBefore(mDocument.createTextNode("\n"), anchor);
        }
        X509Data x509Data = new X509Data(mContext);
        x509Data.add(new X509Certificate(mContext, aCertificate));
        mKeyInfo.add(x509Data);

        SignedSignatureProperties properties = mQualifyingProperties.getSignedProperties().getSignedSignatureProperties();
        if (properties.getSigningCertificate() == null) {
            SigningCertificate signingCertificate = new SigningCertificate(mContext);
            signingCertificate.addCertID(new CertID(mContext, aCertificate, mSignedInfo.getSignatureMethod().getDigestMethod()));
            properties.setSigningCertificate(signingCertificate);
        }
    }

    /**
     * Sets the signing time, digests the references and signs the canonical SignedInfo.
     *
     * @param aSigner signs with the algorithm of the SignedInfo's signature method
     */
    public void sign(BaseSigner aSigner) throws XMLSignatureException {
        SignatureMethod method = mSignedInfo.getSignatureMethod();
        if (!method.getAlgorithm().getName().equalsIgnoreCase(aSigner.getSignatureAlgorithmName()))
            throw new XMLSignatureException("The signer signs with " + aSigner.getSignatureAlgorithmName()
                    + ", the signature method is " + method.getAlgorithm().getName());

        SignedProperties signedProperties = mQualifyingProperties.getSignedProperties();
        try {
            signedProperties.getSignedSignatureProperties().setSigningTime(XmlUtil.createDate());
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "Cannot make the signing time");
        }
        if (mSignedPropertiesReference == null) {
            mSignedPropertiesReference = new Reference(mContext, this, "#" + signedProperties.getId(),
                    Constants.REFERENCE_TYPE_SIGNED_PROPERTIES, method.getDigestMethod());
            mSignedInfo.addReference(mSignedPropertiesReference);
        }
        for (int i = 0; i < mSignedInfo.getReferenceCount(); i++)
            mSignedInfo.getReference(i).calculateDigestValue();

        byte[] signedInfo = mSignedInfo.getCanonicalizedBytes();
        try {
            XmlUtil.setBase64EncodedText(mSignatureValueElement, aSigner.sign(signedInfo));
        } catch (ESYAException e) {
            throw new XMLSignatureException(e, "Signing failed");
        }
    }

    /**
     * Writes the signature as an XML document (UTF-8) and closes the stream.
     */
    public void write(OutputStream aStream) throws XMLSignatureException {
        try (OutputStream out = aStream) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(mElement), new StreamResult(out));
        } catch (TransformerException | IOException e) {
            throw new XMLSignatureException("Cannot write the signature", e);
        }
    }

    /**
     * @return the element of this signature whose Id is aId, or null
     */
    public Element resolveId(String aId) {
        return findById(mElement, aId);
    }

    private static Element findById(Element aElement, String aId) {
        if (aId.equals(aElement.getAttributeNS(null, ATTR_ID)))
            return aElement;
        for (Element child : XmlUtil.selectChildElements(aElement)) {
            Element found = findById(child, aId);
            if (found != null)
                return found;
        }
        return null;
    }

    private void addObject(XMLObject aObject) {
        mObjects.add(aObject);
        mElement.appendChild(aObject.getElement());
        addLineBreak();
    }

    public SignatureType getSignatureType() {
        return SignatureFormatSupport.resolve(this);
    }

    public SignedInfo getSignedInfo() {
        return mSignedInfo;
    }

    public Element getSignatureValueElement() {
        return mSignatureValueElement;
    }

    public KeyInfo getKeyInfo() {
        return mKeyInfo;
    }

    public QualifyingProperties getQualifyingProperties() {
        return mQualifyingProperties;
    }

    public XMLObject getQualifyingPropertiesObject() {
        return mQualifyingPropertiesObject;
    }

    public int getObjectCount() {
        return mObjects.size();
    }

    public XMLObject getObject(int aIndex) {
        return mObjects.get(aIndex);
    }

    @Override
    public String getLocalName() {
        return "Signature";
    }
}
