/*
 * Wraps the TBSCertList part of a certificate revocation list, the part that gets signed. Getters
 * wrap the generated fields in their E* wrapper types, and setters store the unwrapped objects.
 * Version, nextUpdate, revoked certificates and CRL extensions are optional: their getters return
 * null when the field is absent. Calendars are converted to ASN.1 times through
 * UtilTime.calendarToTimeFor3280.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

public class ETBSCertList extends BaseASNWrapper<TBSCertList>{

    /**
     * Every field stays unset until a setter fills it.
     */
    public ETBSCertList() {
        super(new TBSCertList());
    }

    public ETBSCertList(TBSCertList aObject) {
        super(aObject);
    }

    public ETBSCertList(long aVersion, EAlgorithmIdentifier aSignatureAlg, EName aIssuer,
                        Calendar aThisUpdate, Calendar aNextUpdate,
                        ERevokedCertificateElement[] aRevokedCerts, EExtensions aExtensions) {
        // aSignatureAlg, aIssuer, aRevokedCerts and aExtensions are all dereferenced here, so none
        // of them may be null. To leave out the optional parts, start with the empty constructor
        // and use the setters.
        super(new TBSCertList(aVersion,
                                aSignatureAlg.getObject(),
                                aIssuer.getObject(),
                                UtilTime.calendarToTimeFor3280(aThisUpdate),
                                UtilTime.calendarToTimeFor3280(aNextUpdate),
                                new _SeqOfTBSCertList_revokedCertificates_element(
                                        unwrapArray(aRevokedCerts)),
                                aExtensions.getObject()));
    }

    /**
     * A missing version field gives null rather than a default version.
     */
    public EVersion getVersion() {
        if (mObject.version == null)
            return null;
        return new EVersion(mObject.version.value);
    }

    public void setVersion(long aVersion) {
        mObject.version = new Version(aVersion);
    }

    public void setVersion(EVersion aVersion) {
        // Stores the generated Version held by the wrapper.
        mObject.version = aVersion.getObject();
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signature);
    }

    public void setSignatureAlgorithm(EAlgorithmIdentifier aSignature) {
        mObject.signature = aSignature.getObject();
    }

    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    public void setIssuer(EName aName) {
        mObject.issuer = aName.getObject();
    }

    /**
     * thisUpdate is read without a null check.
     */
    public ETime thisUpdate() {
        return new ETime(mObject.thisUpdate);
    }

    public void setThisUpdate(Calendar aThisUpdate) {
        mObject.thisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
    }

    public ETime nextUpdate() {
        if (mObject.nextUpdate == null)
            return null;
        return new ETime(mObject.nextUpdate);
    }

    public void setNextUpdate(Calendar aNextUpdate) {
        if (aNextUpdate == null)
            mObject.nextUpdate = null;

        mObject.nextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
    }

    /**
     * Returns null when the list is absent, which is different from an empty array for a list that
     * exists but has no entries.
     */
    public ERevokedCertificateElement[] getRevokedCertificates() {
        if (mObject.revokedCertificates == null)
            return null;
        return wrapArray(mObject.revokedCertificates.elements,
                ERevokedCertificateElement.class);
    }

    public void setRevokedCertificates(ERevokedCertificateElement[] aElements) {
        // Passing null removes the list from the structure rather than storing an empty sequence.
        if (aElements == null) {
            mObject.revokedCertificates = null;
            return;
        }
        mObject.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element(unwrapArray(aElements));
    }

    public EExtensions getCrlExtensions() {
        if (mObject.crlExtensions == null)
            return null;
        return new EExtensions(mObject.crlExtensions);
    }

    public void setCrlExtensions(EExtensions aExtensions) {
        // Passing null removes the CRL extensions field.
        if (aExtensions == null) {
            mObject.crlExtensions = null;
            return;
        }
        mObject.crlExtensions = aExtensions.getObject();
    }
}
