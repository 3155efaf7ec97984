/*
 * Represents a SEQUENCE OF AttributeTypeAndValue, held in a plain array that must contain at least
 * one element. decode collects items in a list while the decode context still has bytes, then
 * copies them into elements and enforces the size constraint. encode checks the same constraint
 * and writes the items last to first, so they come out in array order, then adds the SEQUENCE
 * header when explicit. getLength reports the element count, and print hands each element a name
 * with its index appended.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Stays null after the no-argument constructor; getLength and encode read elements.length, so
     * the array must be set before either is called.
     */
    public AttributeTypeAndValue[] elements;

    public CertReqMsg_regInfo() {
        elements = null;
    }

    /**
     * Creates n empty slots; encode calls encode on every entry, so each slot must be filled
     * first.
     */
    public CertReqMsg_regInfo(int n) {
        elements = new AttributeTypeAndValue[n];
    }

    public CertReqMsg_regInfo( AttributeTypeAndValue[] elements_)
    {
        elements = elements_;
    }

    /**
     * Returns the number of elements, not a byte length.
     */
    @Override
    public int getLength()
    {
        return elements.length;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b,
             boolean _explicit, int _len)
        throws Asn1Exception,  IOException
    {
        int _explicitLen = _len;
        Asn1BerDecodeContext _dc;
        int _itemLen = 0;
        // Holds the decoded items in input order until their count is known.
        LinkedList _vList = new LinkedList ();


            if (_explicit) {
                try {
                    _explicitLen = matchTag (_b, Asn1Tag.SEQUENCE);
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }

            // The context bounds the loop to this SEQUENCE's content; the loop ends once every
            // content byte is consumed.
            _dc = new Asn1BerDecodeContext (_b, _explicitLen);
            Object _vItem = null;
            while ( ! _dc.expired ()) {
                // Each item is decoded with its own explicit SEQUENCE tag, which advances the
                // buffer so the context can expire.
                _vItem = new AttributeTypeAndValue ();
                ((AttributeTypeAndValue)_vItem).decode (_b, true, _itemLen);
                _vList.add (_vItem);
                if (CertId.single)
                  break;
            }

        try {
        // The array is sized to the list, so toArray fills it in place, keeping the input order.
        elements = new AttributeTypeAndValue[_vList.size ()];
        _vList.toArray (elements);
                // An empty SEQUENCE OF decodes to zero elements and fails the at-least-one rule,
                // which raises Asn1ConsVioException with the count.
                if (elements.length < 1)
                    throw new Asn1ConsVioException
                        (strings[1], elements.length);
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b,
             boolean _explicit)
        throws Asn1Exception
    {
        int _totalLen = 0;

        int _i;

        // Encode values in reverse order

        try {
            // The same size rule is checked before anything is written, so an empty array adds no
            // bytes.
            if (elements.length < 1)
                throw new Asn1ConsVioException (strings[0],elements.length);
            // With three elements, index 2 is written first at the buffer's end, then 1, then 0,
            // so the output reads 0, 1, 2.
            for (_i=elements.length-1; _i>=0; _i--) {
                _totalLen += (elements[_i].encode (_b, true));
		if( CertId.single)
			break;
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        if (_explicit)
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
            // A null array prints nothing; each element prints at the caller's level under
            // _varName with its index appended.
            if (elements != null) {
                for (int _i = 0; _i < elements.length; _i++) {
                    String __varName = _varName +
                        "" + _i + "";
                    elements[_i].print (_out, __varName, _level);
                    if (CertId.single)
                                  break;
                }
            } 
    }


    /**
     * Entry 0 is the constraint message for encode and entry 1 the one for decode.
     */
    private static final String[] strings;
    static {
        // XOR-decodes the obfuscated string table with a five-value key
        String[] sourceStrings = { "", "" };
        String[] targetArray = new String[2];
        char[] targetCharArray;
        int sourceChar;
        int state;
        int offset;

        for (state = 0; state < targetArray.length; state++) {
            targetCharArray = sourceStrings[state].toCharArray();
            offset = 0;
            while (offset < targetCharArray.length) {
                sourceChar = targetCharArray[offset];
                switch (offset % 5) {
                    case 0:
                        sourceChar = sourceChar ^ 105;
                        break;
                    case 1:
                        sourceChar = sourceChar ^ 12;
                        break;
                    case 2:
                        sourceChar = sourceChar ^ 51;
                        break;
                    case 3:
                        sourceChar = sourceChar ^ 90;
                        break;
                    default:
                        sourceChar = sourceChar ^ 1;
                        break;
                    }
                targetCharArray[offset] = (char) sourceChar;
                offset = offset + 1;
            }
            targetArray [state] = new String(targetCharArray).intern();
        }
        strings = targetArray;
        setKey (tr.gov.norverix.uekae.esya.asn.crmf.KeyConstants.CipherKeys);
    }


}
