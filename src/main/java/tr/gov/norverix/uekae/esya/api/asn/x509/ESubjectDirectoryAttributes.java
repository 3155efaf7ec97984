/*
 * Wraps an ASN.1 SubjectDirectoryAttributes value, which is a list of attributes that each pair a
 * type OID with a set of open-type values. toString passes every attribute to formatAttribute.
 * formatAttribute picks a decoder by OID; the decoder re-encodes each open-type value to DER,
 * decodes it as the concrete type for that OID, and joins the decoded text after a localized
 * label. getRoleSyntax uses getAttributeValue to find the role attribute and wraps its first
 * value. toExtension places the whole list in an extension under the subject directory attributes
 * OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes>
{

    private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);

    /**
     * Holds the texts used below: labels and separators after each localized attribute name, log
     * messages, an error for unexpected string choices, and (index 9) the SimpleDateFormat pattern
     * for dates of birth.
     */
    private static final String[] messages;

    static {
        // strings are stored xor-obfuscated and decoded once at class load
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        // The key repeats every five characters, so the character at position 7 of a string is
        // XORed with key[7 % 5] = key[2] = 40.
        int[] key = {83, 28, 40, 11, 37};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            messages[i] = new String(chars).intern();
        }
    }

    public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
        super(aObject);
    }

    /**
     * unwrapArray takes the generated Attribute out of each EAttribute, so the new list holds
     * those same objects.
     */
    public ESubjectDirectoryAttributes(EAttribute[] aEleman) {
        super(new SubjectDirectoryAttributes());
        mObject.elements = unwrapArray(aEleman);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        // When there are no elements, the result is an empty string; otherwise there is one line
        // per attribute, and unrecognized types give an empty line.
        if (mObject.elements != null) {
            for (Attribute att : mObject.elements) {
                // sadece type alanına bakıp biliyor olduklarımızı ekrana basıyoruz.
                ret.append(formatAttribute(att)).append("\n");
            }
        }
        return ret.toString();
    }

    /**
     * Returns the value array of the first attribute whose type equals aOID, or null when no
     * attribute matches.
     */
    public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID) throws IOException, Asn1Exception {
        Attribute[] elements = getObject().elements;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].type.equals(aOID))
                    return elements[i].values.elements;
        }
        return null;
    }

    public ERoleSyntax getRoleSyntax() {
        try {
            // Only the first value of the role attribute is used. If the value array is empty,
            // liste[0] throws, and the catch below turns that into a null result.
            Asn1OpenType[] liste = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
            if (liste == null)
                return null;
            return new ERoleSyntax(liste[0].value);
        }
        catch (Exception e) {
            logger.error(messages[7] , e);
            return null;
        }
    }

    /**
     * Unknown OIDs and any decoding failure both end in an empty string, so a bad attribute never
     * stops toString from printing the rest.
     */
    private String formatAttribute(Attribute aAtt) {
        Asn1ObjectIdentifier oid = aAtt.type;
        Asn1OpenType[] values = aAtt.values.elements;

        try {
            if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)) {
                return CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[0] + joinPrintableStrings(values);
            }
            else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence)) {
                return CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[2] + joinPrintableStrings(values);
            }
            else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth)) {
                // Grammer.asn'e göre; DateOfBirth ::= GeneralizedTime
                return CertI18n.message(CertI18n.DATEOFBIRTH) + messages[5] + formatGeneralizedTimes(values);
            }
            else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_gender)) {
                return CertI18n.message(CertI18n.GENDER) + messages[4] + joinPrintableStrings(values);
            }
            else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth)) {
                return CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[1] + joinDirectoryStrings(values);
            }
            else if (oid.equals(UtilSubjectDirectoryAttr.oid_at_role)) {
                return CertI18n.message(CertI18n.ROLE) + messages[3] + formatRoleNames(values);
            }
        }
        catch (Exception e) {
            // Decoder failures arrive here wrapped in ESYAException and are only logged at warn
            // level.
            logger.warn(messages[6] , e);
        }
        return "";
    }

    /**
     * An open type holds raw encoded bytes, so each value is written out to DER and read back as a
     * PrintableString. Results are concatenated with no separator, so "TR" and "DE" give "TRDE".
     */
    private String joinPrintableStrings(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String ret = "";
            for (Asn1OpenType value : aValues) {
                Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
                value.encode(enc);

                Asn1PrintableString aps = new Asn1PrintableString();
                // getMsgCopy hands the decoder a copy of the encoded bytes that were just written.
                aps.decode(new Asn1DerDecodeBuffer(enc.getMsgCopy()));
                ret += aps.value;
            }
            return ret;
        }
        catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    private String formatGeneralizedTimes(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String ret = "";
            for (Asn1OpenType value : aValues) {
                Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
                value.encode(enc);

                Asn1GeneralizedTime agt = new Asn1GeneralizedTime();
                agt.decode(new Asn1DerDecodeBuffer(enc.getMsgCopy()));
                // agt.getTime() gives a Calendar, and its getTime() gives the Date to format. A
                // new formatter is built for each value, and values are concatenated with no
                // separator.
                ret += new SimpleDateFormat(messages[9]).format(agt.getTime().getTime());
            }
            return ret;
        }
        catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    private String joinDirectoryStrings(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String ret = "";
            for (Asn1OpenType value : aValues) {
                Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
                value.encode(enc);

                DirectoryString aps = new DirectoryString();
                aps.decode(new Asn1DerDecodeBuffer(enc.getMsgCopy()));

                // DirectoryString is a CHOICE, and the choice id decides which concrete string
                // class the element is cast to before its text is appended.
                switch (aps.getChoiceID()) {
                    case DirectoryString.utf8String_CID:
                        ret += ((Asn1UTF8String) aps.getElement()).value;
                        break;
                    case DirectoryString.printableString_CID:
                        ret += ((Asn1PrintableString) aps.getElement()).value;
                        break;
                    case DirectoryString.teletexString_CID:
                        ret += ((Asn1T61String) aps.getElement()).value;
                        break;
                    case DirectoryString.universalString_CID:
                        ret += ((Asn1UniversalString) aps.getElement()).value;
                        break;
                    case DirectoryString.bmpString_CID:
                        ret += ((Asn1BMPString) aps.getElement()).value;
                        break;
                    default:
                        // This exception is caught by the catch below and wrapped again, so the
                        // caller sees an ESYAException whose cause is an ESYAException.
                        throw new ESYAException(messages[8]);
                }
            }
            return ret;
        }
        catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    private String formatRoleNames(Asn1OpenType[] aValues) throws ESYAException {
        try {
            String ret = "";
            for (Asn1OpenType value : aValues) {
                Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
                value.encode(enc);

                RoleSyntax rs = new RoleSyntax();
                rs.decode(new Asn1DerDecodeBuffer(enc.getMsgCopy()));
                GeneralName gn = rs.roleName;

                // Only role names given as a registered OID add text; any other GeneralName choice
                // contributes nothing.
                if (gn.getChoiceID() == GeneralName.registeredID_CID) {
                    int[] komp = ((Asn1ObjectIdentifier) gn.getElement()).value;
                    ret += "";
                    // Each OID component is followed by a space, so the OID 1.2.3 becomes "1 2 3
                    // ".
                    for (int aKomp : komp)
                        ret += aKomp + " ";

                    ret += "";
                }
            }
            return ret;
        }
        catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    public EExtension toExtension(boolean aCritic)
            throws ESYAException {
        // Puts this wrapper in an extension marked critical or not according to aCritic.
        return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, aCritic, this);
    }
}
