// Stand-in for the library's helper UtilName (X.500 names as strings, RFC 4514), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1CharString;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Conversions between the X.509 Name type and its string form of RFC 4514: the RDNs from the last one
 * encoded to the first, separated by ",", the attributes of a multi-valued RDN joined by "+", each as
 * keyword=value (or dotted-oid=value for types without a keyword), values escaped as RFC 4514 asks, and
 * values that are no character string as "#" and the hexadecimal of their encoding.
 */
public class UtilName {

    /** keyword to attribute type, in the order that the keywords are preferred for output */
    private static final Map<String, int[]> KEYWORDS = new LinkedHashMap<String, int[]>();
    /** attribute types whose values are PrintableString (RFC 5280 appendix A) */
    private static final List<int[]> PRINTABLE_TYPES = new ArrayList<int[]>();
    /** attribute types whose values are IA5String */
    private static final List<int[]> IA5_TYPES = new ArrayList<int[]>();

    static {
        KEYWORDS.put("CN", new int[]{2, 5, 4, 3});
        KEYWORDS.put("SURNAME", new int[]{2, 5, 4, 4});
        KEYWORDS.put("SERIALNUMBER", new int[]{2, 5, 4, 5});
        KEYWORDS.put("C", new int[]{2, 5, 4, 6});
        KEYWORDS.put("L", new int[]{2, 5, 4, 7});
        KEYWORDS.put("ST", new int[]{2, 5, 4, 8});
        KEYWORDS.put("STREET", new int[]{2, 5, 4, 9});
        KEYWORDS.put("O", new int[]{2, 5, 4, 10});
        KEYWORDS.put("OU", new int[]{2, 5, 4, 11});
        KEYWORDS.put("T", new int[]{2, 5, 4, 12});
        KEYWORDS.put("GIVENNAME", new int[]{2, 5, 4, 42});
        KEYWORDS.put("INITIALS", new int[]{2, 5, 4, 43});
        KEYWORDS.put("GENERATION", new int[]{2, 5, 4, 44});
        KEYWORDS.put("DNQ", new int[]{2, 5, 4, 46});
        KEYWORDS.put("PSEUDONYM", new int[]{2, 5, 4, 65});
        KEYWORDS.put("E", new int[]{1, 2, 840, 113549, 1, 9, 1});
        KEYWORDS.put("DC", new int[]{0, 9, 2342, 19200300, 100, 1, 25});
        KEYWORDS.put("UID", new int[]{0, 9, 2342, 19200300, 100, 1, 1});
        // other spellings accepted on input
        KEYWORDS.put("EMAILADDRESS", new int[]{1, 2, 840, 113549, 1, 9, 1});
        KEYWORDS.put("TITLE", new int[]{2, 5, 4, 12});
        KEYWORDS.put("DNQUALIFIER", new int[]{2, 5, 4, 46});
        KEYWORDS.put("GENERATIONQUALIFIER", new int[]{2, 5, 4, 44});

        PRINTABLE_TYPES.add(KEYWORDS.get("C"));
        PRINTABLE_TYPES.add(KEYWORDS.get("SERIALNUMBER"));
        PRINTABLE_TYPES.add(KEYWORDS.get("DNQ"));
        IA5_TYPES.add(KEYWORDS.get("E"));
        IA5_TYPES.add(KEYWORDS.get("DC"));
    }

    private UtilName() {
    }

    /**
     * @return the RFC 4514 string of aName
     */
    public static String name2String(Name aName) {
        RDNSequence rdns = (RDNSequence) aName.getElement();
        StringBuilder sb = new StringBuilder();
        for (int i = rdns.getLength() - 1; i >= 0; i--) {
            RelativeDistinguishedName rdn = rdns.elements[i];
            if (sb.length() > 0)
                sb.append(',');
            for (int j = 0; j < rdn.getLength(); j++) {
                if (j > 0)
                    sb.append('+');
                AttributeTypeAndValue atv = rdn.elements[j];
                sb.append(keyword(atv.type.value)).append('=').append(valueString(atv.value));
            }
        }
        return sb.toString();
    }

    /**
     * Makes a Name of an RFC 4514 (RFC 2253) string.
     *
     * @param aName the string, most significant RDN last
     * @param aUTF8 whether directory string values are made UTF8String (as RFC 5280 asks of new names);
     *              else PrintableString where the value allows it and UTF8String where not. Country names,
     *              serial numbers and dnQualifiers are PrintableString, e-mail addresses and domain
     *              components IA5String either way; "#hex" values are taken as the encoding they give.
     */
    public static Name string2Name(String aName, boolean aUTF8) throws InvalidNameException {
        List<Rdn> parsed = new LdapName(aName).getRdns(); // index 0 is the rightmost RDN: the first encoded
        RelativeDistinguishedName[] rdns = new RelativeDistinguishedName[parsed.size()];
        try {
            for (int i = 0; i < rdns.length; i++) {
                List<AttributeTypeAndValue> atvs = new ArrayList<AttributeTypeAndValue>();
                NamingEnumeration<? extends Attribute> attributes = parsed.get(i).toAttributes().getAll();
                while (attributes.hasMore()) {
                    Attribute attribute = attributes.next();
                    int[] type = attributeType(attribute.getID());
                    NamingEnumeration<?> values = attribute.getAll();
                    while (values.hasMore()) {
                        atvs.add(new AttributeTypeAndValue(new Asn1ObjectIdentifier(type),
                                valueOf(type, values.next(), aUTF8)));
                    }
                }
                rdns[i] = new RelativeDistinguishedName(derOrder(atvs));
            }
        } catch (InvalidNameException e) {
            throw e;
        } catch (NamingException e) {
            InvalidNameException invalid = new InvalidNameException(aName);
            invalid.initCause(e);
            throw invalid;
        }
        Name name = new Name();
        name.set_rdnSequence(new RDNSequence(rdns));
        return name;
    }

    /** the values of a multi-valued RDN in the order of DER (X.690 11.6): by their encodings */
    private static AttributeTypeAndValue[] derOrder(List<AttributeTypeAndValue> aValues) {
        final Map<AttributeTypeAndValue, byte[]> encodings = new java.util.IdentityHashMap<AttributeTypeAndValue, byte[]>();
        for (AttributeTypeAndValue atv : aValues) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            atv.encode(buffer, true);
            encodings.put(atv, buffer.getMsgCopy());
        }
        AttributeTypeAndValue[] sorted = aValues.toArray(new AttributeTypeAndValue[aValues.size()]);
        java.util.Arrays.sort(sorted, new java.util.Comparator<AttributeTypeAndValue>() {
            public int compare(AttributeTypeAndValue a, AttributeTypeAndValue b) {
                byte[] x = encodings.get(a);
                byte[] y = encodings.get(b);
                // the shorter one counts as padded with zero octets
                for (int i = 0; i < Math.max(x.length, y.length); i++) {
                    int u = i < x.length ? x[i] & 0xff : 0;
                    int v = i < y.length ? y[i] & 0xff : 0;
                    if (u != v)
                        return u - v;
                }
                return 0;
            }
        });
        return sorted;
    }

    private static String keyword(int[] aType) {
        for (Map.Entry<String, int[]> entry : KEYWORDS.entrySet()) {
            if (java.util.Arrays.equals(entry.getValue(), aType))
                return entry.getKey();
        }
        return dotted(aType);
    }

    private static String dotted(int[] aType) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aType.length; i++) {
            if (i > 0)
                sb.append('.');
            sb.append(aType[i]);
        }
        return sb.toString();
    }

    private static int[] attributeType(String aID) throws InvalidNameException {
        String id = aID.trim();
        if (id.regionMatches(true, 0, "OID.", 0, 4))
            id = id.substring(4);
        int[] type = KEYWORDS.get(id.toUpperCase(Locale.ROOT));
        if (type != null)
            return type;
        if (!id.matches("[0-9]+(\\.[0-9]+)+"))
            throw new InvalidNameException("unknown attribute type " + aID);
        String[] arcs = id.split("\\.");
        type = new int[arcs.length];
        for (int i = 0; i < arcs.length; i++)
            type[i] = Integer.parseInt(arcs[i]);
        return type;
    }

    private static boolean contains(List<int[]> aTypes, int[] aType) {
        for (int[] t : aTypes) {
            if (java.util.Arrays.equals(t, aType))
                return true;
        }
        return false;
    }

    /** the encoding of a value of the given type as an open type */
    private static Asn1OpenType valueOf(int[] aType, Object aValue, boolean aUTF8) {
        if (aValue instanceof byte[]) // "#hex": the encoding itself
            return new Asn1OpenType((byte[]) aValue);
        String text = aValue.toString();
        Asn1CharString value;
        if (contains(PRINTABLE_TYPES, aType))
            value = new Asn1PrintableString(text);
        else if (contains(IA5_TYPES, aType))
            value = new Asn1IA5String(text);
        else if (!aUTF8 && isPrintable(text))
            value = new Asn1PrintableString(text);
        else
            value = new Asn1UTF8String(text);
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        value.encode(buffer, true);
        return new Asn1OpenType(buffer.getMsgCopy());
    }

    /** whether all characters are of the PrintableString set (X.680 41.4) */
    private static boolean isPrintable(String aText) {
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            boolean ok = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || " '()+,-./:=?".indexOf(c) >= 0;
            if (!ok)
                return false;
        }
        return true;
    }

    /** the escaped string of a value: its text if it is a character string, else "#" and its encoding */
    private static String valueString(Asn1OpenType aValue) {
        byte[] encoded = aValue.value;
        Asn1CharString text;
        switch (encoded.length == 0 ? -1 : encoded[0]) {
            case Asn1Type.UTF8STRING:
                text = new Asn1UTF8String();
                break;
            case Asn1Type.NUMERICSTRING:
                text = new Asn1NumericString();
                break;
            case Asn1Type.PRINTABLESTRING:
                text = new Asn1PrintableString();
                break;
            case Asn1Type.T61STRING:
                text = new Asn1T61String();
                break;
            case Asn1Type.IA5STRING:
                text = new Asn1IA5String();
                break;
            case Asn1Type.VISIBLESTRING:
                text = new Asn1VisibleString();
                break;
            case Asn1Type.UNIVERSALSTRING:
                text = new Asn1UniversalString();
                break;
            case Asn1Type.BMPSTRING:
                text = new Asn1BMPString();
                break;
            default:
                return Rdn.escapeValue(encoded);
        }
        try {
            text.decode(new Asn1DerDecodeBuffer(encoded));
        } catch (IOException e) {
            throw new Asn1Exception(e.getMessage());
        }
        return Rdn.escapeValue(text.value);
    }
}
