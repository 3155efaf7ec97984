// Stand-in for the library's xades:DataObjectFormat element DataObjectFormat, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;

/**
 * <code>xades:DataObjectFormat</code> (7.2.5): the MIME type and encoding of the data a reference
 * of the signature points at.
 */
public class DataObjectFormat extends XAdESBaseElement {

    private final String mObjectReference;
    private final String mMIMEType;
    private final String mEncoding;

    /**
     * @param aObjectReference "#" and the Id of the reference
     */
    public DataObjectFormat(Context aContext, String aObjectReference, String aMIMEType, String aEncoding) {
        super(aContext);
        mObjectReference = aObjectReference;
        mMIMEType = aMIMEType;
        mEncoding = aEncoding;
        mElement.setAttributeNS(null, "ObjectReference", aObjectReference);
        addLineBreak();
        if (aMIMEType != null)
            insertTextElement(Constants.NS_XADES_1_3_2, "MimeType", aMIMEType);
        if (aEncoding != null)
            insertTextElement(Constants.NS_XADES_1_3_2, "Encoding", aEncoding);
    }

    public String getObjectReference() {
        return mObjectReference;
    }

    public String getMIMEType() {
        return mMIMEType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public String getLocalName() {
        return "DataObjectFormat";
    }
}
