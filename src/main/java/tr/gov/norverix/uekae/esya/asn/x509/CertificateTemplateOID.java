/*
 * Encodes and decodes a BER SEQUENCE of an object identifier, a required major version INTEGER and
 * an optional minor version INTEGER, held in three public fields. decode clears the fields with
 * init, then reads the elements in order through a decode context and rejects a missing required
 * element or a negative version. encode writes the elements last-to-first, because the BER encode
 * buffer is filled from the back, and then puts the SEQUENCE header in front. equals and hashCode
 * compare the same three fields and treat null fields alike. A static block fills the label and
 * message table used by print and by the thrown exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertificateTemplateOID::= SEQUENCE {templateID ObjectID, templateMajorVersion INTEGER, templateMinorVersion INTEGER OPTIONAL}
 *                            <br><br>
 * Implementation of the ASN.1 type CertificateTemplateOID.
 */
public class CertificateTemplateOID
    extends Asn1Type
{

    public CertificateTemplateOID() {
        init();
    }

    /**
     * Stores the given objects as they are; a negative version is only rejected later, when encode
     * or decode runs.
     */
    public CertificateTemplateOID(Asn1ObjectIdentifier templateID, Asn1Integer templateMajorVersion,
                                  Asn1Integer templateMinorVersion) {

        this.templateID = templateID;
        this.templateMajorVersion = templateMajorVersion;
        this.templateMinorVersion = templateMinorVersion;
    }

    /**
     * This Constructor can be called without the optional parameters
     */
    public CertificateTemplateOID(Asn1ObjectIdentifier templateID, Asn1Integer templateMajorVersion) {

        // templateMinorVersion stays null here, so encode leaves out the optional element.
        this.templateID = templateID;
        this.templateMajorVersion = templateMajorVersion;
    }

    public CertificateTemplateOID(int[] templateID, long templateMajorVersion, long templateMinorVersion) {

        // The int array holds the identifier's arcs, and each long becomes an Asn1Integer.
        this.templateID = new Asn1ObjectIdentifier(templateID);
        this.templateMajorVersion = new Asn1Integer(templateMajorVersion);
        this.templateMinorVersion = new Asn1Integer(templateMinorVersion);
    }

    /**
     * This Constructor can be called without the optional parameters
     */
    public CertificateTemplateOID(int[] templateID, long templateMajorVersion) {

        this.templateID = new Asn1ObjectIdentifier(templateID);
        this.templateMajorVersion = new Asn1Integer(templateMajorVersion);
    }

    /**
     * decode calls this first, so an instance reused for decoding keeps no minor version from an
     * earlier value when the new input has none.
     */
    public void init() {

        templateID = null;
        templateMajorVersion = null;
        templateMinorVersion = null;
    }

    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CertificateTemplateOID)) {
            return false;
        }

        CertificateTemplateOID ref = (CertificateTemplateOID) obj;

        // Each field is compared null-aware: two nulls count as equal, and one null against a
        // value does not.
        if (templateID == null) {
            if (ref.templateID != null) {
                return false;
            }
        } else if (!templateID.equals(ref.templateID)) {
            return false;
        }
        if (templateMajorVersion == null) {
            if (ref.templateMajorVersion != null) {
                return false;
            }
        } else if (!templateMajorVersion.equals(ref.templateMajorVersion)) {
            return false;
        }
        if (templateMinorVersion == null) {
            if (ref.templateMinorVersion != null) {
                return false;
            }
        } else if (!templateMinorVersion.equals(ref.templateMinorVersion)) {
            return false;
        }
        return true;
    }

    public int hashCode() {

        // Starts at 1 and folds in 31 * hc plus the field hash, skipping null fields; for example,
        // all-null fields give 1, and only a templateID with hash 7 gives 31 + 7 = 38.
        int hc = 1;

        if (templateID != null) {
            hc = 31 * hc + templateID.hashCode();
        }
        if (templateMajorVersion != null) {
            hc = 31 * hc + templateMajorVersion.hashCode();
        }
        if (templateMinorVersion != null) {
            hc = 31 * hc + templateMinorVersion.hashCode();
        }
        return hc;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitTagLength)
            throws Asn1Exception, IOException {
        // When explicit, matchTag consumes the SEQUENCE tag and returns its content length;
        // otherwise the length the caller passes bounds the content.
        int explicitTagLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitTagLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, explicitTagLen);
        IntHolder lenHolder = new IntHolder();
        // The arguments are universal class, primitive form and tag number 6, OBJECT IDENTIFIER;
        // this is true only if the next element carries that tag, and its length goes into
        // lenHolder for the element decode.
        if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
            templateID = new Asn1ObjectIdentifier();
            templateID.decode(buf, true, lenHolder.value);
            if (AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException(buf, decodedStrings[4]);
            // Tag 2 is INTEGER. The major version is required, so a missing one leads to the throw
            // in the else branch.
            if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
                templateMajorVersion = new Asn1Integer();
                templateMajorVersion.decode(buf, true, lenHolder.value);
                // Versions must be non-negative; for example, an encoded -1 raises a constraint
                // violation.
                if ( templateMajorVersion.value < 0 )
                    throw new Asn1ConsVioException(decodedStrings[5], templateMajorVersion.value);

                // A second INTEGER, if present, is the optional minor version; if absent, the
                // field keeps the null set by init.
                if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
                    templateMinorVersion = new Asn1Integer();
                    templateMinorVersion.decode(buf, true, lenHolder.value);
                    if ( templateMinorVersion.value < 0 )
                        throw new Asn1ConsVioException(decodedStrings[7], templateMinorVersion.value);
                }

                /* Remaining items must not repeat a known element tag. */
                if (!context.expired())
                {
                    // Peeks without consuming. A repeated OBJECT IDENTIFIER or INTEGER means a
                    // duplicated or misplaced element, while any other tag is accepted and decode
                    // returns.
                    Asn1Tag ext_nextTag = buf.peekTag();
                    if ( ext_nextTag.equals((short)0,(short)0,6)
                         || ext_nextTag.equals((short)0,(short)0,2))
                    {
                        throw new Asn1SeqOrderException();
                    }
                    return;
                }
            }
            else {
                throw new Asn1MissingRequiredException(buf, decodedStrings[6]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buf, decodedStrings[4]);
        }
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        // size sums the bytes each element writes, so the SEQUENCE length can be derived at the
        // end.
        int size = 0;
        // The optional minor version is written first, so it lands last in the output; a null
        // value simply adds nothing.
        if ( templateMinorVersion != null)
        {
            if ( templateMinorVersion.value < 0 )
                throw new Asn1ConsVioException(decodedStrings[11], templateMinorVersion.value);
            size += templateMinorVersion.encode(buf, true);
        }
        if ( templateMajorVersion != null)
        {
            if ( templateMajorVersion.value < 0 )
                throw new Asn1ConsVioException(decodedStrings[8], templateMajorVersion.value);
            size += templateMajorVersion.encode(buf, true);
            if ( AlgorithmIdentifier.decodeFallThrough )
                throw new Asn1MissingRequiredException(decodedStrings[9]);
        }
        else
            throw new Asn1MissingRequiredException(decodedStrings[9]);
        // templateID is written last, so it ends up first in the encoded SEQUENCE.
        if ( templateID != null)
        {
            size += templateID.encode(buf, true);

            if ( explicit ) {
                // The header is built from the summed content size only when explicit; for
                // example, contents of 5 + 3 + 3 = 11 bytes get a two-byte tag and length, and 13
                // is returned.
                size += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
            }
            return size;
        }
        else
            throw new Asn1MissingRequiredException(decodedStrings[10]);
    }

    /**
     * Prints the name line at the given level, each non-null field one level deeper, and then a
     * closing line at the original level.
     */
    public void print(PrintStream ps, String varName, int level) {

        indent(ps, level);
        ps.println(varName + decodedStrings[0]);
        
        if ( templateID != null)
            templateID.print(ps, decodedStrings[3], level + 1);
        if ( templateMajorVersion != null)
            templateMajorVersion.print(ps, decodedStrings[1], level + 1);
        if ( templateMinorVersion != null)
            templateMinorVersion.print(ps, decodedStrings[2], level + 1);

        indent(ps, level);
        ps.println("");
    }

    public Asn1ObjectIdentifier templateID;
    public Asn1Integer templateMajorVersion;
    public Asn1Integer templateMinorVersion;

    private static final long serialVersionUID = 55L;

    /**
     * Filled once by the static block below; print and the exception messages read fixed slots
     * from it.
     */
    private static final String[] decodedStrings = new String[12];

    static {
        // XOR-decodes each entry in turn and stores it at the next index
        final String[] a = decodedStrings;
        // primeIndex counts passes through the outer loop, and index is the slot the current pass
        // fills.
        int primeIndex = -1;
        int index = 0;
        String read = "";
        decoding:
        while (true) {
            primeIndex++;
            char[] chars = read.toCharArray();
            int startIndex = 0;
            int length = chars.length;
            // b turns true once every character of read has been processed, or at once if read is
            // empty; until then each character is XORed with the key character at startIndex mod
            // 5.
            for (boolean b = length == 0; ; b = (startIndex >= length)) {
                if (!b) {
                    chars[startIndex] ^= "H1\u0012w\u0016".charAt(startIndex % 5);
                    startIndex++;
                    continue;
                }

                // The result is interned, so equal table entries share one String instance.
                String string = new String(chars).intern();

                switch (primeIndex) {
                    case 0:
                        a[index] = string;
                        index = 1;
                        read = "";
                        break;
                    case 1:
                        a[index] = string;
                        index = 2;
                        read = "";
                        break;
                    case 2:
                        a[index] = string;
                        index = 3;
                        read = "";
                        break;
                    case 3:
                        a[index] = string;
                        index = 4;
                        read = "";
                        break;
                    case 4:
                        a[index] = string;
                        index = 5;
                        read = "";
                        break;
                    case 5:
                        a[index] = string;
                        index = 6;
                        read = "";
                        break;
                    case 6:
                        a[index] = string;
                        index = 7;
                        read = "";
                        break;
                    case 7:
                        a[index] = string;
                        index = 8;
                        read = "";
                        break;
                    case 8:
                        a[index] = string;
                        index = 9;
                        read = "";
                        break;
                    case 9:
                        a[index] = string;
                        index = 10;
                        read = "";
                        break;
                    case 10:
                        a[index] = string;
                        index = 11;
                        read = "";
                        break;
                    // The twelfth slot ends the table; setKey runs once, and the labeled break
                    // leaves the outer loop.
                    case 11:
                        a[index] = string;
                        setKey(CryptoKeys.CipherKeys);
                        break decoding;
                }
                // Leaves the inner for loop only, so the outer while starts the next pass with
                // primeIndex one higher.
                break;
            }
        }

    }
}
