// Stand-in for the library's xades:RevocationValues property RevocationValues, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.Constants;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

/**
 * <code>xades:RevocationValues</code> (7.6.2): the CRLs (xades:CRLValues) and OCSP responses
 * (xades:OCSPValues) the signing certificate's path was checked with.
 */
public class RevocationValues extends XAdESBaseElement implements UnsignedSignaturePropertyElement {

    private final List<ECRL> mCRLs;
    private final List<EOCSPResponse> mOCSPResponses;

    public RevocationValues(Context aContext, List<ECRL> aCRLs, List<EOCSPResponse> aOCSPResponses) {
        super(aContext);
        mCRLs = new ArrayList<ECRL>(aCRLs);
        mOCSPResponses = new ArrayList<EOCSPResponse>(aOCSPResponses);
        setId(aContext.getIdGenerator().uret(getLocalName()));
        addLineBreak();
        if (!mCRLs.isEmpty()) {
            Element values = insertElement(Constants.NS_XADES_1_3_2, "CRLValues");
            for (ECRL crl : mCRLs)
                appendTextElement(values, Constants.NS_XADES_1_3_2, "EncapsulatedCRLValue", Base64.encode(crl.getEncoded()));
        }
        if (!mOCSPResponses.isEmpty()) {
            Element values = insertElement(Constants.NS_XADES_1_3_2, "OCSPValues");
            for (EOCSPResponse response : mOCSPResponses)
                appendTextElement(values, Constants.NS_XADES_1_3_2, "EncapsulatedOCSPValue", Base64.encode(response.getEncoded()));
        }
    }

    public int getCRLValueCount() {
        return mCRLs.size();
    }

    public int getOCSPValueCount() {
        return mOCSPResponses.size();
    }

    public List<ECRL> getAllCRLs() {
        return new ArrayList<ECRL>(mCRLs);
    }

    public List<EOCSPResponse> getAllOCSPResponses() {
        return new ArrayList<EOCSPResponse>(mOCSPResponses);
    }

    @Override
    public String getLocalName() {
        return "RevocationValues";
    }
}
