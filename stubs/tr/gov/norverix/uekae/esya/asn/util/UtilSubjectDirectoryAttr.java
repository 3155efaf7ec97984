// Stand-in for the library's helper UtilSubjectDirectoryAttr (subject directory attributes, RFC 3739 / RFC 5755), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Attribute types met in the subject directory attributes extension.
 */
public class UtilSubjectDirectoryAttr {

    /** id-at-role (X.520, RFC 5755) */
    public static final Asn1ObjectIdentifier oid_at_role =
            new Asn1ObjectIdentifier(new int[]{2, 5, 4, 72});

    /** id-pda-dateOfBirth (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pda_dateOfBirth =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 1});

    /** id-pda-placeOfBirth (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pda_placeOfBirth =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 2});

    /** id-pda-gender (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pda_gender =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 3});

    /** id-pda-countryOfCitizenship (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pda_countryOfCitizenship =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 4});

    /** id-pda-countryOfResidence (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pda_countryOfResidence =
            new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, 5});

    private UtilSubjectDirectoryAttr() {
    }
}
