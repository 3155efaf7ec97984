/*
 * Models an ASN.1 SEQUENCE of a version INTEGER followed by a SET of document types, with BER
 * decode and encode, value equality and an indented text dump. Both fields are required. decode
 * clears them with init and then reads the INTEGER and the SET in that order, failing if either is
 * absent. encode writes them in reverse order because the BER buffer is filled back to front, then
 * adds the SEQUENCE header when asked. Both fields are public and mutable, and encode throws if
 * either is still null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DocumentTypeListSyntax extends Asn1Type {
    /**
     * Stores the given objects as they are, with no null check, so a null only shows up as an
     * error when encode runs.
     */
    public DocumentTypeListSyntax(DocumentTypeListVersion version_,
                                  _SetOfDocumentType docTypeList_) {
        version = version_;
        docTypeList = docTypeList_;
    }

    /**
     * Wraps the raw number in a DocumentTypeListVersion; for example, 0 gives a version whose
     * value equals v0.
     */
    public DocumentTypeListSyntax(long version_,
                                  _SetOfDocumentType docTypeList_) {
        version = new DocumentTypeListVersion(version_);
        docTypeList = docTypeList_;
    }

    public DocumentTypeListSyntax() {
        init();
    }



    /**
     * Resets both fields to null; decode calls this first so a reused object keeps no value from
     * an earlier decode.
     */
    public void init() {
        version = null;
        docTypeList = null;
    }



    /**
     * Compares field by field, null-safely: a field matches when it is null on both sides or when
     * equals agrees. Any object that is not a DocumentTypeListSyntax is unequal.
     */
    public boolean equals(Object obj) {
    if (this == obj)
        return true;
    if (!(obj instanceof DocumentTypeListSyntax))
        return false;
    DocumentTypeListSyntax that = (DocumentTypeListSyntax)obj;

        if (version == null) {
        if (that.version != null)
            return false;
        }
        else {
        if (!version.equals(that.version))
            return false;
    }

        if (docTypeList == null) {
        if (that.docTypeList != null)
            return false;
        }
        else {
        if (!docTypeList.equals(that.docTypeList))
            return false;
    }

    return true;
    }



    /**
     * Folds the non-null fields into 31*result+hash, starting from 1. With only docTypeList set to
     * hash h, the result is 31+h. Null fields add nothing, which stays consistent with equals
     * treating two nulls as equal.
     */
    public int hashCode() {
        int result = 1;

        if (version != null)
            result = 31*result + version.hashCode();

        if (docTypeList != null)
            result = 31*result + docTypeList.hashCode();

        return result;
    }



    /**
     * With explicit true, the outer SEQUENCE tag and length are read here; otherwise numBytes is
     * the content length the caller has already read.
     */
    public void decode(Asn1BerDecodeBuffer DecodeBfr,
                       boolean explicit, int numBytes)
        throws Asn1Exception, IOException {

        boolean decodeFallThru = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough;

        int sz = 0; // number of significant bytes in indefinite length type
        if (explicit) {
            sz = matchTag(DecodeBfr, Asn1Tag.SEQUENCE);
        }
        else
            sz = numBytes;

        init();
        Asn1BerDecodeContext BContext =
            new Asn1BerDecodeContext(DecodeBfr, sz);
        IntHolder lenHolder = new IntHolder();

        // The universal INTEGER (class 0, primitive, tag 2) must come first, and its header length
        // is passed on so version reads exactly that many bytes.
        if (BContext.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            version = new DocumentTypeListVersion();
            version.decode(DecodeBfr, true, lenHolder.value);
            if (decodeFallThru)
                throw new Asn1MissingRequiredException(
                    DecodeBfr, labels[4]);
        }
        else {
            throw new Asn1MissingRequiredException(
                DecodeBfr, labels[4]);
        }

        // The universal constructed SET (tag 17) comes next; if it is missing, decode throws even
        // though the version was already read.
        if (BContext.matchElemTag((short)0, (short)32, 17, lenHolder, false)) {
            docTypeList = new _SetOfDocumentType();
            docTypeList.decode(DecodeBfr, true, lenHolder.value);
            if (decodeFallThru)
                throw new Asn1MissingRequiredException(
                    DecodeBfr, labels[3]);
        }
        else {
            throw new Asn1MissingRequiredException(
                DecodeBfr, labels[3]);
        }

        // If content remains and it starts with another INTEGER or SET tag, a field is repeated or
        // out of order, which throws. Any other trailing element is left unread.
        if (!BContext.expired()) {
            Asn1Tag tag = DecodeBfr.peekTag();

            if (tag.equals((short)0, (short)0, 2) || 
                    tag.equals((short)0, (short)32, 17))
                throw new Asn1SeqOrderException();
        }
        else {
            return;
        }

        return;
    }




    /**
     * Returns the total bytes written, including the SEQUENCE header when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer EncodeBfr, boolean explicit)
        throws Asn1Exception {

        boolean encodeFallThru = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough;

        int totalLen = 0;

        // docTypeList is encoded first because the buffer grows backward, so in the output it
        // lands after the version, matching decode order.
        if (docTypeList != null) {
            totalLen += docTypeList.encode(EncodeBfr, true);
            if (encodeFallThru)
                throw new Asn1MissingRequiredException( labels[5]);
        }
        else {
            throw new Asn1MissingRequiredException( labels[5]);
        }

        if (version != null) {
            totalLen += version.encode(EncodeBfr, true);
            if (encodeFallThru)
                throw new Asn1MissingRequiredException( labels[6]);
        }
        else {
            throw new Asn1MissingRequiredException( labels[6]);
        }


        // The header length covers both encoded fields; for example, 3 bytes of INTEGER plus 10
        // bytes of SET gives a length of 13.
        if (explicit) {
            totalLen += EncodeBfr.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }


        return totalLen;
    }



    /**
     * Prints the name with an opening label, then each non-null field one indentation level
     * deeper, and closes with an indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[1]);

        if (version != null)
            version.print(_out, labels[0], _level + 1);
        if (docTypeList != null)
            docTypeList.print(_out, labels[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }


    // Labels are stored XOR-masked and unmasked when the class is loaded.
    private static String unmask(String masked) {
        // Each character is XORed with one of five keys chosen by its index mod 5; for example,
        // index 7 uses 69. The result is interned, so equal labels share one instance.
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }


    public DocumentTypeListVersion version;
    public _SetOfDocumentType docTypeList;
    private static final long serialVersionUID = 55L;
    /**
     * print uses indexes 0 to 2, decode's missing-field errors use 3 and 4, and encode's use 5 and
     * 6.
     */
    private static final String [] labels ={unmask(""),unmask(""),unmask(""),unmask(""),unmask(""),unmask(""),unmask("")};

    static {
        // Runs once when the class loads, passing RuntimeKey.key to the inherited setKey.
        setKey(RuntimeKey.key);
    }

}
