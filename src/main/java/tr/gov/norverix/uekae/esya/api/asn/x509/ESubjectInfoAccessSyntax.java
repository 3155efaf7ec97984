/*
 * Builds and wraps an ASN.1 SubjectInfoAccessSyntax, which is a list of access descriptions that
 * each pair an access-method OID with a location. The array constructor takes two parallel arrays
 * and turns each location string into a URI GeneralName. toExtension places the result in an
 * extension under the subject information access OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax>
    implements ExtensionType
{
	/**
	 * The message thrown when the method and location arrays differ in length.
	 */
	private static final String lengthMismatchMessage;

    static {
        // the message is stored xor-obfuscated and decoded once at class load
        char[] chars = "".toCharArray();
        // Each character is XORed with the key element at its position modulo five.
        int[] key = {14, 8, 99, 97, 46};
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        lengthMismatchMessage = new String(chars).intern();
    }

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax aObject) {
        super(aObject);
    }

    public ESubjectInfoAccessSyntax(int[][] metodlar, String[] yerler)
        throws ESYAException {
        super(new SubjectInfoAccessSyntax());
        // The arrays are paired by index, so their lengths must match; the check runs before any
        // element is built.
        if (metodlar.length != yerler.length)
            throw new ESYAException(lengthMismatchMessage);
        AccessDescription[] ade = new AccessDescription[metodlar.length];
        for (int i = 0; i < ade.length; i++) {
            GeneralName gn = new GeneralName();
            // Each location is stored as the uniformResourceIdentifier choice, which is encoded as
            // an IA5String.
            gn.set_uniformResourceIdentifier(new Asn1IA5String(yerler[i]));
            // metodlar[i] is the access-method OID given as its integer components.
            ade[i] = new AccessDescription(metodlar[i], gn);
        }
        // Replaces the empty object passed to super with the list that was built.
        mObject = new SubjectInfoAccessSyntax(ade);
    }

    @Override
    public EExtension toExtension(boolean aCritic)
            throws ESYAException {
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess, aCritic, this);
    }
}
