/*
 * Models a non-empty SET OF Attribute and moves it between objects and BER bytes. decode
 * optionally reads the SET tag, decodes Attributes until the set's content is used up, and stores
 * them in elements, rejecting an empty set. encode rejects an empty array, writes members from
 * last to first and optionally adds the SET tag and length. Unlike the two sibling classes, decode
 * reports with message 0 and encode with message 1.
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
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class UnsignedAttributes extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * Error texts for the at-least-one-member rule, set up once when the class loads.
     */
    private static final String[] errorMessages;
    /**
     * Members in order; null until set by a constructor or by decode.
     */
    public Attribute[] elements;
    static {
        errorMessages = new String[] {
            decodeString (""),
            decodeString ("")
        };
        setKey (KeyHolder.KEY);
    }
    // Each character is XOR-ed with a repeating five-value mask
    private static String decodeString (String encoded) {
        char[] chars = encoded.toCharArray ();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Characters at positions i and i + 5 use the same mask, since the choice depends only
            // on i modulo 5.
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String (chars).intern ();
    }
    public UnsignedAttributes () {
        elements = null;
    } // end of <UnsignedAttributes> constructor
    /**
     * Leaves numRecords null slots that must all be filled before encode or print.
     */
    public UnsignedAttributes (int numRecords) {
        elements = new Attribute[numRecords];
    } // end of <UnsignedAttributes> constructor
    public UnsignedAttributes (Attribute[] elements) {
        this.elements = elements;
    }
    public void decode (Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLength)
                        throws Asn1Exception, IOException {
        int nLenUnAuthAttrs;
        Attribute onlyUnAuthAttr;
        int _tmpLength0;
        try {
            // Explicit mode reads the SET tag itself and gets the content length from it; implicit
            // mode uses the length the caller passes.
            nLenUnAuthAttrs = explicit ? matchTag (decBuf, Asn1Tag.SET) : implicitLength;
        } // end of try-block
        catch (Asn1Exception e) {
            throw e;
        }
        // end of catch
        LinkedList listOnlyUnAuthAttr = new LinkedList ();
        // The context limits the loop to this set's bytes, so decoding ends where the set ends.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (decBuf,
                                                                     nLenUnAuthAttrs);
        while (!context.expired ()) {
            onlyUnAuthAttr = new Attribute ();
            _tmpLength0 = 0;
            // Explicit decoding means each member reads its own tag and length from the buffer.
            onlyUnAuthAttr.decode (decBuf, true,
                                     _tmpLength0);
            listOnlyUnAuthAttr.add (onlyUnAuthAttr);
        }
        try {
            // elements is overwritten before the size check, so an empty set leaves a zero-length
            // array even though decode throws.
            elements = new Attribute[listOnlyUnAuthAttr.size ()];
            listOnlyUnAuthAttr.toArray (elements);
            if (elements.length < 1) throw new Asn1ConsVioException (errorMessages[0], elements.length);
        } // end of try-block
        catch (Asn1Exception e) {
            throw e;
        }
        // end of catch
        try {
            // Only for explicit decoding, and only when the length read equals -9999, an
            // end-of-contents tag after the members is matched.
            if ((explicit) && (nLenUnAuthAttrs == -9999))
                matchTag (decBuf, Asn1Tag.EOC);
        } // end of try-block
        catch (Asn1Exception e) {
            throw e;
        }
        // end of catch
    } // end of decode()
    /**
     * Returns the total bytes written, including the SET header only when explicit is true.
     */
    public int encode (Asn1BerEncodeBuffer encBuf, boolean explicit)
                       throws Asn1Exception {
        int _aal = 0, _contentsLen = 0;
        try {
            // Encoding requires elements to be non-null and to contain at least one member.
            if (elements.length < 1) throw new Asn1ConsVioException (errorMessages[1], elements.length);
        } // end of try-block
        catch (Asn1Exception e) {
            throw e;
        }
        // end of catch
        _aal = elements.length - 1;
        // Because the encode buffer is filled from the end backward, going from the last index to
        // 0 writes the members in array order.
        for (int i_ = _aal; i_ >= 0; i_--) {
            _contentsLen += elements[i_].
                    encode (encBuf, true);
        }
        // The header is written after the contents so that it lands in front of them; for members
        // of 5 and 7 bytes, 12 grows to 14 with a one-byte tag and length.
        if (explicit) _contentsLen += encBuf.
                encodeTagAndLength (Asn1Tag.SET, _contentsLen);
        return _contentsLen;
    } // end of encode()
    public void print (PrintStream _out, String _varName, int _level) {
        // A null elements array prints nothing; each member is printed under a label made from
        // _varName and its index.
        if (elements != null) {
            {
                for (int _i = 0; _i < elements.length; _i++) {
                    String _etmp0 = _varName + "" + _i + "";
                    elements[_i].print (_out, _etmp0,
                                    _level);
                } // end for
            }
        }
    } // end of print()
} // end of <UnsignedAttributes> class
