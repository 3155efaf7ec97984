/*
 * Encodes and decodes a BER SEQUENCE OF DirectoryString with one to six entries, held in the
 * public elements array. decode gathers entries into a list until the enclosing length is used up,
 * copies them into the array, then checks the count. encode checks the count first, writes the
 * entries last-to-first and then adds the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * ASN.1 SequenceOf
 *
 */
public class PostalAddress extends Asn1Type {
    /**
     * Must be non-null before encode or getLength; decode replaces it with a new array.
     */
    public DirectoryString[] elements;

    public PostalAddress() {
        elements = null;
    }

    /**
     * Creates an array of null slots; every slot must be filled before encode, which calls encode
     * on each entry.
     */
    public PostalAddress(int numRecords) {
        elements = new DirectoryString[numRecords];
    }

    public PostalAddress(DirectoryString[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf,
                       boolean _explicit,
                       int _implicitLen)
            throws Asn1Exception, IOException {
        int _sublen;

        if (_explicit) {
            _sublen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
        }
        else {
            _sublen = _implicitLen;
        }

        // A list is used because the entry count is not known until the context reports the
        // content consumed.
        java.util.LinkedList _list = new java.util.LinkedList();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuf, _sublen);

        while (!_context.expired()) {
            DirectoryString _element = new DirectoryString();
            // Each entry is decoded with explicit true, so its length comes from its own tag
            // rather than the 0 passed here.
            _element.decode(_aBuf, true, 0);
            _list.add(_element);
        }
        elements = new DirectoryString[_list.size()];
        _list.toArray(elements);

        // The count is checked only after every entry is read, so seven entries are fully decoded
        // and then rejected, as is an empty sequence.
        if ((elements.length < 1) || (elements.length > 6)) {
            throw new Asn1ConsVioException(labels[1], elements.length);
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
            throws Asn1Exception {
        int _bytesEncoded = 0;

        // The count is checked before anything is written, so an out-of-range array adds no bytes
        // to the buffer.
        if ((elements.length < 1) || (elements.length > 6)) {
            throw new Asn1ConsVioException(labels[0], elements.length);
        }
        // Writing from the last index backwards leaves index 0 first in the output, which is the
        // order decode reads.
        for (int _i = elements.length - 1; _i >= 0; _i--) {
            _bytesEncoded += elements[_i].encode(_aBuf, true);
        }
        if (_explicit) {
            _bytesEncoded += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
        }

        return _bytesEncoded;
    }

    /**
     * Prints each entry under the variable name joined with its index, at the caller's level; a
     * null array prints nothing.
     */
    @Override
    public void print(java.io.PrintStream _out,
                      java.lang.String _varName, int _level) {
        if (elements != null) {
            for (int _i = 0; _i < elements.length; _i++) {
                java.lang.String _fieldName =
                        _varName + "" + _i + "";
                elements[_i].print(_out, _fieldName, _level);
            }
        }
    }

    private static final long serialVersionUID = 55L;

    private static final String labels[];

    static{
        // Entries are unmasked into labels; the two size checks report with different entries.
        String[] encoded = {
                "", "",
        };
        labels = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
        	labels[i] = decodeLabel(encoded[i]);
        }

		// Passes CipherKeys.KEY to the inherited setKey once, during class initialization.
		setKey(tr.gov.norverix.uekae.esya.asn.cms.CipherKeys.KEY);
	}

    // Labels are stored XOR-masked and unmasked once at class load.
    private static String decodeLabel(String encoded) {
        // Applies the same five-position cycling XOR with its own five mask values, then interns
        // the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
