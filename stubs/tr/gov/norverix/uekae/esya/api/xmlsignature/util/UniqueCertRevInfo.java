// Stand-in for the library's duplicate-free collection of validation data, UniqueCertRevInfo, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Certificates, CRLs and OCSP responses, each kept once (same encoding, same item).
 */
public class UniqueCertRevInfo {

    private final List<ECertificate> mCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mCrls = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mOcspResponses = new ArrayList<EOCSPResponse>();

    public void addCertificate(ECertificate aCertificate) {
        addOnce(mCertificates, aCertificate);
    }

    public void addCrl(ECRL aCrl) {
        addOnce(mCrls, aCrl);
    }

    public void addOcspResponse(EOCSPResponse aResponse) {
        addOnce(mOcspResponses, aResponse);
    }

    public void addAll(UniqueCertRevInfo aInfo) {
        aInfo.mCertificates.forEach(this::addCertificate);
        aInfo.mCrls.forEach(this::addCrl);
        aInfo.mOcspResponses.forEach(this::addOcspResponse);
    }

    public List<ECertificate> getCertificates() {
        return new ArrayList<ECertificate>(mCertificates);
    }

    public List<ECRL> getCrls() {
        return new ArrayList<ECRL>(mCrls);
    }

    public List<EOCSPResponse> getOcspResponses() {
        return new ArrayList<EOCSPResponse>(mOcspResponses);
    }

    /**
     * @return whether the list holds an item with the same encoding
     */
    static <T extends BaseASNWrapper<?>> boolean holds(List<T> aList, T aItem) {
        byte[] encoded = aItem.getEncoded();
        for (T item : aList) {
            if (Arrays.equals(item.getEncoded(), encoded))
                return true;
        }
        return false;
    }

    private static <T extends BaseASNWrapper<?>> void addOnce(List<T> aList, T aItem) {
        if (aItem != null && !holds(aList, aItem))
            aList.add(aItem);
    }
}
