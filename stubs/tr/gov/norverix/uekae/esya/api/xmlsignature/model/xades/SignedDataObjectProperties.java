// Stand-in for the library's xades:SignedDataObjectProperties element SignedDataObjectProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>xades:SignedDataObjectProperties</code> (6.2.1): the formats of the signed data objects and
 * their time-stamps, written in the order of the schema.
 */
public class SignedDataObjectProperties extends XAdESBaseElement {

    private final List<DataObjectFormat> mDataObjectFormats = new ArrayList<DataObjectFormat>();
    private final List<XAdESTimeStamp> mAllDataObjectsTimeStamps = new ArrayList<XAdESTimeStamp>();
    private final List<XAdESTimeStamp> mIndividualDataObjectsTimeStamps = new ArrayList<XAdESTimeStamp>();

    public SignedDataObjectProperties(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    public void addDataObjectFormat(DataObjectFormat aFormat) {
        mDataObjectFormats.add(aFormat);
        rebuild();
    }

    public int getDataObjectFormatCount() {
        return mDataObjectFormats.size();
    }

    public DataObjectFormat getDataObjectFormat(int aIndex) {
        return mDataObjectFormats.get(aIndex);
    }

    public int getAllDataObjectsTimeStampCount() {
        return mAllDataObjectsTimeStamps.size();
    }

    public XAdESTimeStamp getAllDataObjectsTimeStamp(int aIndex) {
        return mAllDataObjectsTimeStamps.get(aIndex);
    }

    public int getIndividualDataObjectsTimeStampCount() {
        return mIndividualDataObjectsTimeStamps.size();
    }

    public XAdESTimeStamp getIndividualDataObjectsTimeStamp(int aIndex) {
        return mIndividualDataObjectsTimeStamps.get(aIndex);
    }

    private void rebuild() {
        XmlUtil.removeChildren(mElement);
        addLineBreak();
        List<BaseElement> children = new ArrayList<BaseElement>(mDataObjectFormats);
        children.addAll(mAllDataObjectsTimeStamps);
        children.addAll(mIndividualDataObjectsTimeStamps);
        for (BaseElement child : children) {
            mElement.appendChild(child.getElement());
            addLineBreak();
        }
    }

    @Override
    public String getLocalName() {
        return "SignedDataObjectProperties";
    }
}
