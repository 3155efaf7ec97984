/*
 * Holds nine optional address attributes and converts them to and from BER. decode reads the
 * fields in a fixed order from a SEQUENCE, checks string sizes and consumed lengths, and rejects a
 * known tag that turns up after its place. encode writes the same fields last-to-first into a
 * buffer that fills from the back, and can wrap them in a SEQUENCE tag. equals and hashCode treat
 * a null field as a value of its own. print writes an indented dump, and a static initializer
 * fills the shared strings table used by encode, decode and print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInStandardAttributes extends Asn1Type {

    /**
     * Carries application tag 1; its own decode and encode read and write that tag, so this class
     * never writes it around the value.
     */
    public CountryName country_name;
    /**
     * Application tag 2, handled like country_name: the nested type owns its tag.
     */
    public AdministrationDomainName administration_domain_name;
    /**
     * Context tag [0], implicit; 1 to 16 characters are enforced on both decode and encode.
     */
    public Asn1NumericString network_address;
    /**
     * Context tag [1], implicit; 1 to 24 characters are enforced on both paths.
     */
    public Asn1PrintableString terminal_identifier;
    /**
     * Context tag [2], constructed and explicit: the nested value keeps its own tag inside the [2]
     * wrapper.
     */
    public PrivateDomainName private_domain_name;
    /**
     * Context tag [3], implicit; 1 to 256 characters are enforced on both paths.
     */
    public Asn1PrintableString organization_name;
    /**
     * Context tag [4], implicit; 1 to 32 characters are enforced on both paths.
     */
    public Asn1NumericString numeric_user_identifier;
    /**
     * Context tag [5], constructed and implicit, so the nested type decodes its content under the
     * [5] length.
     */
    public PersonalName personal_name;
    /**
     * Context tag [6], constructed and implicit, handled like personal_name.
     */
    public OrganizationalUnitNames organizational_unit_names;

    private static final long serialVersionUID = 55;

    /**
     * Leaves every field null; encoding that state writes only the SEQUENCE header when explicit
     * is true, or nothing at all.
     */
    public BuiltInStandardAttributes() {
        init();
    }

    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString network_address, Asn1PrintableString terminal_identifier, PrivateDomainName private_domain_name,
                                     Asn1PrintableString organization_name, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;
        this.network_address = network_address;
        this.terminal_identifier = terminal_identifier;
        this.private_domain_name = private_domain_name;
        this.organization_name = organization_name;
        this.numeric_user_identifier = numeric_user_identifier;
        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * Wraps each of the four String arguments in the matching runtime string type; the size limits
     * are not checked here, only later in encode or decode.
     */
    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, String network_address, String terminal_identifier, PrivateDomainName private_domain_name,
                                     String organization_name, String numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;

        this.network_address = new Asn1NumericString(network_address);
        this.terminal_identifier = new Asn1PrintableString(terminal_identifier);
        this.private_domain_name = private_domain_name;
        this.organization_name = new Asn1PrintableString(organization_name);
        this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);

        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * decode calls this first so that fields absent from the input end up null rather than keeping
     * values from an earlier decode of the same object.
     */
    public void init() {
        this.country_name = null;
        this.administration_domain_name = null;
        this.network_address = null;
        this.terminal_identifier = null;
        this.private_domain_name = null;
        this.organization_name = null;
        this.numeric_user_identifier = null;
        this.personal_name = null;
        this.organizational_unit_names = null;
    }

    /**
     * Two instances are equal when each field is either null in both or equal to its counterpart,
     * using the runtime and nested types' own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BuiltInStandardAttributes)) return false;
        BuiltInStandardAttributes other = (BuiltInStandardAttributes) obj;
        if (country_name != null) {
            if (!country_name.equals(other.country_name))
                return false;
        } else if (other.country_name != null)
            return false;
        if (administration_domain_name != null) {
            if (!administration_domain_name.equals(other.administration_domain_name))
                return false;
        } else if (other.administration_domain_name != null)
            return false;
        if (network_address != null) {
            if (!network_address.equals(other.network_address))
                return false;
        } else if (other.network_address != null)
            return false;
        if (terminal_identifier != null) {
            if (!terminal_identifier.equals(other.terminal_identifier))
                return false;
        } else if (other.terminal_identifier != null)
            return false;
        if (private_domain_name != null) {
            if (!private_domain_name.equals(other.private_domain_name))
                return false;
        } else if (other.private_domain_name != null)
            return false;
        if (organization_name != null) {
            if (!organization_name.equals(other.organization_name))
                return false;
        } else if (other.organization_name != null)
            return false;
        if (numeric_user_identifier != null) {
            if (!numeric_user_identifier.equals(other.numeric_user_identifier))
                return false;
        } else if (other.numeric_user_identifier != null)
            return false;
        if (personal_name != null) {
            if (!personal_name.equals(other.personal_name))
                return false;
        } else if (other.personal_name != null)
            return false;
        if (organizational_unit_names != null) {
            if (!organizational_unit_names.equals(other.organizational_unit_names))
                return false;
        } else if (other.organizational_unit_names != null)
            return false;
        return true;
    }

    /**
     * Starts at 1 and folds in each non-null field with the 31 multiplier, skipping null fields
     * instead of adding zero; with only country_name set the result is 31 +
     * country_name.hashCode(). Equal objects share the same null pattern, so this agrees with
     * equals.
     */
    public int hashCode() {
        int result = 1;
        if (country_name != null)
            result = 31 * result + country_name.hashCode();
        if (administration_domain_name != null)
            result = 31 * result + administration_domain_name.hashCode();
        if (network_address != null)
            result = 31 * result + network_address.hashCode();
        if (terminal_identifier != null)
            result = 31 * result + terminal_identifier.hashCode();
        if (private_domain_name != null)
            result = 31 * result + private_domain_name.hashCode();
        if (organization_name != null)
            result = 31 * result + organization_name.hashCode();
        if (numeric_user_identifier != null)
            result = 31 * result + numeric_user_identifier.hashCode();
        if (personal_name != null)
            result = 31 * result + personal_name.hashCode();
        if (organizational_unit_names != null)
            result = 31 * result + organizational_unit_names.hashCode();
        return result;
    }

    /**
     * With explicit true the outer SEQUENCE tag is read here and its length is used; otherwise the
     * caller has already read the tag and passes its length. Each field is optional and is taken
     * only when the next tag matches, in declaration order.
     */
    public void decode(Asn1BerDecodeBuffer bd, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int elemLen;
        if (explicit)
            elemLen = matchTag(bd, Asn1Tag.SEQUENCE);
        else elemLen = implicitLength;
        init();
        // The context bounds matching to elemLen bytes, so that expired() at the end tells whether
        // the SEQUENCE content is used up.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bd, elemLen);
        IntHolder lenHolder = new IntHolder();
        // Application class with the constructed bit; the false argument leaves the tag unread, so
        // CountryName.decode, called with explicit true, reads it itself.
        if (ctxt.matchElemTag((short) 64, (short) 32, 1, lenHolder, false)) {
            country_name = new CountryName();
            country_name.decode(bd, true, lenHolder.value);
        }
        if (ctxt.matchElemTag((short) 64, (short) 32, 2, lenHolder, false)) {
            administration_domain_name = new AdministrationDomainName();
            administration_domain_name.decode(bd, true, lenHolder.value);
        }
        // Context [0] primitive; true consumes the tag, so the string is decoded implicitly with
        // the length just found.
        if (ctxt.matchElemTag((short) 128, (short) 0, 0, lenHolder, true)) {
            network_address = new Asn1NumericString();
            network_address.decode(bd, false, lenHolder.value);
            // The character count must fall in 1..16; for example, a 17-digit value throws with 17
            // carried in the exception.
            if ((network_address.getLength() < 1) || (network_address.getLength() > 16))
                throw new Asn1ConsVioException(strings[4], network_address.getLength());
        }
        if (ctxt.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
            terminal_identifier = new Asn1PrintableString();
            terminal_identifier.decode(bd, false, lenHolder.value);
            if ((terminal_identifier.getLength() < 1) || (terminal_identifier.getLength() > 24))
                throw new Asn1ConsVioException(strings[7], terminal_identifier.getLength());
        }
        // Context [2] constructed: once the wrapper tag is consumed, the nested value is decoded
        // together with its own tag, so the bytes it uses are measured against the wrapper length.
        if (ctxt.matchElemTag((short) 128, (short) 32,  2, lenHolder, true)) {
            int len = bd.getByteCount();
            private_domain_name = new PrivateDomainName();
            private_domain_name.decode(bd, true, lenHolder.value);
            // getByteCount grows as input is read, so this difference is the number of bytes the
            // nested decode consumed.
            len = bd.getByteCount() - len;
            // A mismatch means the wrapper length disagrees with its content; when the holder
            // carries -9999, no comparison is made.
            if ((len != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }
        if (ctxt.matchElemTag((short) 128, (short) 0, 3, lenHolder, true)) {
            organization_name = new Asn1PrintableString();
            organization_name.decode(bd, false, lenHolder.value);
            if ((organization_name.getLength() < 1) || (organization_name.getLength() > 256))
                throw new Asn1ConsVioException(strings[6], organization_name.getLength());
        }
        if (ctxt.matchElemTag((short) 128, (short) 0, 4, lenHolder, true)) {
            numeric_user_identifier = new Asn1NumericString();
            numeric_user_identifier.decode(bd, false, lenHolder.value);
            if ((numeric_user_identifier.getLength() < 1) || (numeric_user_identifier.getLength() > 32))
                throw new Asn1ConsVioException(strings[5], numeric_user_identifier.getLength());
        }
        // Implicit [5]: PersonalName decodes its content directly under the wrapper length, and
        // the same consumed-byte check follows.
        if (ctxt.matchElemTag((short) 128, (short) 32, 5, lenHolder, true)) {
            int len = bd.getByteCount();
            personal_name = new PersonalName();
            personal_name.decode(bd, false, lenHolder.value);
            len = bd.getByteCount() - len;
            if ((len != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }
        // Implicit [6], with the same consumed-byte check as personal_name.
        if (ctxt.matchElemTag((short) 128, (short) 32, 6, lenHolder, true)) {
            int len = bd.getByteCount();
            organizational_unit_names = new OrganizationalUnitNames();
            organizational_unit_names.decode(bd, false, lenHolder.value);
            len = bd.getByteCount() - len;
            if ((len != lenHolder.value) && (lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }
        // Leftover bytes whose tag is not one of the nine listed below are accepted and left
        // unread; only a reappearing known tag raises the order error.
        if (!ctxt.expired()) {
            // a known element left over here means the elements were out of order
            Asn1Tag tag = bd.peekTag();
            if (tag.equals((short) 64, (short) 32, 1)
                    || tag.equals((short) 64, (short) 32, 2)
                    || tag.equals((short) 128, (short) 0, 0)
                    || tag.equals((short) 128, (short) 0, 1)
                    || tag.equals((short) 128, (short) 32, 2)
                    || tag.equals((short) 128, (short) 0, 3)
                    || tag.equals((short) 128, (short) 0, 4)
                    || tag.equals((short) 128, (short) 32, 5)
                    || tag.equals((short) 128, (short) 32, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Tag and length are written after their content, so the buffer fills from the back and fields
     * are emitted last-to-first, which makes the output read in declaration order. Returns the
     * bytes written, including the outer SEQUENCE header only when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer bb, boolean explicit) throws Asn1Exception {
        int totalLen = 0;
        if (organizational_unit_names != null) {
            int len = organizational_unit_names.encode(bb, false);
            // The content length is known before the [6] header is written; for example, 20
            // content bytes plus a one-byte tag and a one-byte length add 22 to totalLen.
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 32, 6, len);
        }
        if (personal_name != null) {
            int len = personal_name.encode(bb, false);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 32, 5, len);
        }
        if (numeric_user_identifier != null) {
            // The size rule is checked before any byte of this field is written, so the exception
            // carries the offending length.
            if ((numeric_user_identifier.getLength() < 1) || (numeric_user_identifier.getLength() > 32))
                throw new Asn1ConsVioException(strings[0], numeric_user_identifier.getLength());
            int len = numeric_user_identifier.encode(bb, false);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 0, 4, len);
        }
        if (organization_name != null) {
            if ((organization_name.getLength() < 1) || (organization_name.getLength() > 256))
                throw new Asn1ConsVioException(strings[1], organization_name.getLength());
            int len = organization_name.encode(bb, false);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 0, 3, len);
        }
        if (private_domain_name != null) {
            // Encoded with its own tag (explicit true) and then wrapped in [2], the two layers
            // that decode reads back.
            int len = private_domain_name.encode(bb, true);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 32, 2, len);
        }
        if (terminal_identifier != null) {
            if ((terminal_identifier.getLength() < 1) || (terminal_identifier.getLength() > 24))
                throw new Asn1ConsVioException(strings[3], terminal_identifier.getLength());
            int len = terminal_identifier.encode(bb, false);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 0, 1, len);
        }
        if (network_address != null) {
            if ((network_address.getLength() < 1) || (network_address.getLength() > 16))
                throw new Asn1ConsVioException(strings[2], network_address.getLength());
            int len = network_address.encode(bb, false);
            totalLen += len + bb.encodeTagAndLength((short) 128, (short) 0, 0, len);
        }
        if (administration_domain_name != null) {
            // Both application-tagged fields return a length that already includes their tag and
            // length, so nothing is written around them.
            int len = 0;
            len = administration_domain_name.encode(bb, true);
            totalLen += len;
        }
        if (country_name != null) {
            int len = 0;
            len = country_name.encode(bb, true);
            totalLen += len;
        }
        // A caller passes false when it supplies its own implicit tag, mirroring decode's
        // implicitLength path.
        if (explicit) {
            totalLen += bb.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }

    /**
     * Prints a header line at level, then each non-null field one level deeper under its label
     * from strings, then an indented empty line.
     */
    public void print(PrintStream ps, String varname, int level) {
        indent(ps, level);
        ps.println(varname + strings[11]);
        if (country_name != null)
            country_name.print(ps, strings[8], level + 1);
        if (administration_domain_name != null)
            administration_domain_name.print(ps, strings[13], level + 1);
        if (network_address != null)
            network_address.print(ps, strings[9], level + 1);
        if (terminal_identifier != null)
            terminal_identifier.print(ps, strings[16], level + 1);
        if (private_domain_name != null)
            private_domain_name.print(ps, strings[14], level + 1);
        if (organization_name != null)
            organization_name.print(ps, strings[17], level + 1);
        if (numeric_user_identifier != null)
            numeric_user_identifier.print(ps, strings[12], level + 1);
        if (personal_name != null)
            personal_name.print(ps, strings[10], level + 1);
        if (organizational_unit_names != null)
            organizational_unit_names.print(ps, strings[15], level + 1);
        indent(ps, level);
        ps.println("");
    }

    /**
     * Filled once by the static initializer. Entries 0-3 are the constraint messages thrown by
     * encode, entries 4-7 those thrown by decode, and entries 8-17 are labels used by print.
     */
    private static final String[] strings;

    // Unmasks the message and label table, one entry per pass.
    static {
        // Eighteen slots, one for each index that encode, decode and print use.
        String[] values = new String[18];
        String decrypted = "";
        // The value -1 sends the first pass to the default branch, which fills slot 0; each later
        // case fills the next slot and advances index.
        int index = -1;
        decode:
        while (true) {
            // decrypted holds the source text for this pass; each branch below replaces it before
            // the loop comes round again.
            char[] chars = decrypted.toCharArray();
            int pos = 0;
            // chars are unmasked only while in range
            if (chars.length > 0) do {
                int mask;
                // The five-value key repeats by position: pos 7 gives 7 % 5 = 2 and so mask 52.
                // Applying the same XOR again would reverse it.
                switch (pos % 5) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);

            // intern makes equal results share one String instance.
            String string = new String(chars).intern();

            // index records which slot the text just unmasked belongs to; case n stores into slot
            // n + 1.
            switch (index) {
                case 0:
                    values[1] = string;
                    decrypted = "";
                    index = 1;
                    break;
                case 1:
                    values[2] = string;
                    decrypted = "";
                    index = 2;
                    break;
                case 2:
                    values[3] = string;
                    decrypted = "";
                    index = 3;
                    break;
                case 3:
                    values[4] = string;
                    decrypted =  "";
                    index = 4;
                    break;
                case 4:
                    values[5] = string;
                    decrypted = "";
                    index = 5;
                    break;
                case 5:
                    values[6] = string;
                    decrypted = "";
                    index = 6;
                    break;
                case 6:
                    values[7] = string;
                    decrypted = "";
                    index = 7;
                    break;
                case 7:
                    values[8] = string;
                    decrypted = "";
                    index = 8;
                    break;
                case 8:
                    values[9] = string;
                    decrypted = "";
                    index = 9;
                    break;
                case 9:
                    values[10] = string;
                    decrypted = "";
                    index = 10;
                    break;
                case 10:
                    values[11] = string;
                    decrypted = "";
                    index = 11;
                    break;
                case 11:
                    values[12] = string;
                    decrypted = "";
                    index = 12;
                    break;
                case 12:
                    values[13] = string;
                    decrypted = "";
                    index = 13;
                    break;
                case 13:
                    values[14] = string;
                    decrypted = "";
                    index = 14;
                    break;
                case 14:
                    values[15] = string;
                    decrypted = "";
                    index = 15;
                    break;
                case 15:
                    values[16] = string;
                    decrypted = "";
                    index = 16;
                    break;
                // The last slot completes the table. It is published to strings before setKey
                // runs, and the labelled break then ends the loop.
                case 16:
                    values[17] = string;
                    strings = values;
                    setKey(KeyHolder.key);
                    break decode;
                // Reached only on the first pass, while index is still -1.
                default:
                    values[0] = string;
                    decrypted = "";
                    index = 0;
                    break;
            }
        }
    }

}
