// Stand-in for the library's holder of a signature's validation data, CertValidationData, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.IdentityHashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

/**
 * The validation data gathered for the time-stamps of one signature.
 */
public class CertValidationData {

    private final Map<XAdESTimeStamp, TimeStampValidationData> mTimeStampData =
            new IdentityHashMap<XAdESTimeStamp, TimeStampValidationData>();

    /**
     * @return the data gathered for the time-stamp, or null if none was yet
     */
    public TimeStampValidationData getTSValidationDataForTS(XAdESTimeStamp aTimeStamp) {
        return mTimeStampData.get(aTimeStamp);
    }

    public void addTSValidationData(XAdESTimeStamp aTimeStamp, TimeStampValidationData aData) {
        mTimeStampData.put(aTimeStamp, aData);
    }
}
