/*
 * Models the ASN.1 AnotherName SEQUENCE, an OBJECT IDENTIFIER followed by a context tag [0] that
 * holds an open type, and converts it to and from BER. decode clears the fields with init, then
 * reads type_id and value in that order, and throws if either one is absent. encode writes the two
 * fields back in reverse order and wraps them in a SEQUENCE header when explicit is set. equals,
 * hashCode and print all work from the same two public fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AnotherName extends Asn1Type {

    public AnotherName() {
        init();
    }

    public AnotherName(Asn1ObjectIdentifier type_id_, Asn1OpenType value_) {
        this.type_id = type_id_;
        this.value = value_;
    }

    /**
     * Builds the object identifier from the given arc numbers; value is stored as passed.
     */
    public AnotherName(int[] type_id_, Asn1OpenType value_) {
        this.type_id = new Asn1ObjectIdentifier(type_id_);
        this.value = value_;
    }



    /**
     * Compares the fields in a null-safe way: two null fields match, while a null on one side only
     * returns false before the second field is looked at.
     */
    private boolean equals(AnotherName that) {

        if (this.type_id == null)
        {
            if (that.type_id != null )
               return false;
        }
        else if (!this.type_id.equals(that.type_id))
             return false;

        if (this.value == null)
        {
            if (that.value != null )
               return false;
        }
        else if (!this.value.equals(that.value))
             return false;

        return true;
    }



    private static final long serialVersionUID = 55L;


    /**
     * Resets both fields to null; decode calls this first so that a reused instance drops what an
     * earlier decode filled in.
     */
    public void init() {

        type_id = null;

        value = null;

    }

    //add code to support equals and hashCode
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AnotherName)) {
            return false;
        }
        return equals((AnotherName) object);
    }



    /**
     * Folds in each non-null field with the 31 multiplier, so both null gives 1 and a type_id hash
     * of h alone gives 31 + h; a null field is skipped rather than counted as zero.
     */
    @Override
    public int hashCode() {
        int _result = 1;

        if (type_id != null) { _result = 31 * _result + type_id.hashCode(); }

        if (value != null) { _result = 31 * _result + value.hashCode(); }


        return _result;
    }



    public void decode(Asn1BerDecodeBuffer _db, boolean explicit, int expectedLength)
        throws Asn1Exception, IOException {

        // With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the
        // nested context; otherwise the caller's expectedLength does.
        if (explicit)
            expectedLength = matchTag(_db, Asn1Tag.SEQUENCE);

        init();
        Asn1BerDecodeContext _nestedContext = new Asn1BerDecodeContext( _db, expectedLength);

        IntHolder _nestedLength = new IntHolder();







        // Universal primitive tag 6 is OBJECT IDENTIFIER; it must come first, so any other leading
        // element ends in a missing-required error.
        if (_nestedContext.matchElemTag((short)0, (short)0, 6, _nestedLength, false))
        {
            type_id= new Asn1ObjectIdentifier();
            type_id.decode(_db, true, _nestedLength.value);
            if (tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException (_db, anotherNameStrings[0]);
        }

        else
        {
            throw new Asn1MissingRequiredException (_db, anotherNameStrings[0]);
        }







        // Context-specific constructed tag [0] wraps the value; its content is read as an open
        // type, with no check of what it holds.
        if (_nestedContext.matchElemTag((short)128, (short)32, 0, _nestedLength, true))
        {
            value= new Asn1OpenType();
            value.decode(_db, true, 0);
            if (tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException (_db);
        }

        else
        {
            throw new Asn1MissingRequiredException (_db);
        }
        // Leftover content inside the sequence is rejected only when it starts with another OBJECT
        // IDENTIFIER tag, which signals elements out of order; any other trailing element is left
        // unread.
        if (!_nestedContext.expired()) {
            Asn1Tag next = _db.peekTag();
            if (
                    next.equals((short)0, (short)0, 6)
            )
                throw new Asn1SeqOrderException();

        }

    }



    public int encode(Asn1BerEncodeBuffer _db, boolean explicit)
        throws Asn1Exception
    {
        int _bytes = 0;


        // Fields are written in reverse of decode order, value before type_id and the SEQUENCE
        // header last, because the encode buffer fills from the end toward the front. Example: a
        // 10-byte value gets a 2-byte [0] header for 12, a 5-byte type_id brings the total to 17,
        // and a 2-byte SEQUENCE header makes 19 returned.
        if (value != null)
        {
            int _lenOfLength = 0;

            _lenOfLength += value.encode(_db, true);
            // The [0] header is written after its content so that it can use the content length
            // just measured.
            _bytes += _db.encodeTagAndLength((short)128, (short)32, 0, _lenOfLength);
            _bytes += _lenOfLength;
            if (tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException(anotherNameStrings[1]);
        }
        else
          throw new Asn1MissingRequiredException(anotherNameStrings[1]);


        if (type_id != null)
        {
            _bytes += type_id.encode(_db, true);
            if (tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.decodeFallThrough)
                throw new Asn1MissingRequiredException(anotherNameStrings[2]);
        }
        else
          throw new Asn1MissingRequiredException(anotherNameStrings[2]);



        if (explicit)
        {
            _bytes += _db.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

        }

        return _bytes;
    }



    /**
     * Message and label strings used by decode, encode and print, unmasked once when the class
     * loads.
     */
    private static final String [] anotherNameStrings = decodeStrings(
            new String[] {"", "", "", "", "", ""},
            new int[] {82, 14, 17, 61, 117});

    static {
        setKey(CryptoKeys.KEY);
    }

    // Strings are stored XOR-masked with a repeating five-value mask.
    private static String[] decodeStrings(String[] masked, int[] mask) {
        // Each character is XORed with mask[k % mask.length], so with five mask values character 5
        // reuses mask[0]; each result is interned.
        String[] result = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ mask[k % mask.length]);
            }
            result[n] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Prints the header line, then type_id and value one level deeper, skipping null fields, and
     * ends with an indented blank line.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent (_out, _level);
        _out.println(_varName + anotherNameStrings[3]);


        if (type_id != null)
            type_id.print(_out, anotherNameStrings[5], _level+1);



        if (value != null)
            value.print(_out, anotherNameStrings[4], _level+1);



        indent (_out, _level);
        _out.println("");

    }




//[ Required - Fields


        public Asn1ObjectIdentifier type_id;

        /**
         * Holds the still-encoded contents of the [0] element; like type_id it is required, since
         * both encode and decode throw when it is missing.
         */
        public Asn1OpenType value;


//] Required - Fields


}
