// Stand-in for the library's attribute identifier holder AttributeOIDs, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Object identifiers of the CMS attributes (RFC 5652, RFC 5035) and of the CAdES attributes (ETSI TS 101 733,
 * RFC 5126).
 */
public final class AttributeOIDs {

    /** id-data (RFC 5652, 4) */
    public static final Asn1ObjectIdentifier id_data = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1});

    public static final Asn1ObjectIdentifier id_contentType = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 3});
    public static final Asn1ObjectIdentifier id_messageDigest = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 4});
    public static final Asn1ObjectIdentifier id_signingTime = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 5});

    public static final Asn1ObjectIdentifier id_aa_signingCertificate = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 12});
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 14});
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 20});
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 21});
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 22});
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 23});
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 24});
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 25});
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 26});
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 27});
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 47});
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 48});
    /** id-aa-ets-archiveTimestampV3 (ETSI TS 101 733 V2.2.1, 6.4.3) */
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 4});
    /** id-aa-ATSHashIndex (ETSI TS 101 733 V2.2.1, 6.4.2) */
    public static final Asn1ObjectIdentifier id_aa_ATSHashIndex = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1733, 2, 5});

    private AttributeOIDs() {
    }
}
