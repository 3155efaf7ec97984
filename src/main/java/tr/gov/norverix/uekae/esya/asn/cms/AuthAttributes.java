package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class AuthAttributes extends Asn1Type
{

	private static final String[] lookupStrings;

	public Attribute[] elements;

	public AuthAttributes() {
		elements = null;
	}

	public AuthAttributes(int numRecords) {
		elements = new Attribute[numRecords];
	}

	public AuthAttributes(Attribute[] elements_) {
		elements = elements_;
	}

	/**
	 *  Decodes AuthAttributes type from the supplied BER buffer
	 *
	 * @param     _b     BER buffer to decode value from.
	 * @param     _expTag   true if explicit tag expected, false otherwise.
	 * @param     _explen   length of the contents when no explicit tag is expected.
	 *
	 * @exception com.objsys.asn1j.runtime.Asn1Exception   When an ASN.1 error occurs.
	 * @exception java.io.IOException   When an I/O exception occurs.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _explen) throws Asn1Exception, IOException
	{
		int _len;
		Asn1BerDecodeContext _c;

		try {
			if (_expTag) {
				_len = matchTag(_b, Asn1Tag.SET);
			}
			else {
				_len = _explen;
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}
		LinkedList _tmpv = (LinkedList) new LinkedList();
		_c = (Asn1BerDecodeContext) new Asn1BerDecodeContext(_b, _len);
		while (!_c.expired()) {
			Attribute _et = new Attribute();
			_et.decode((Asn1BerDecodeBuffer)_b, true, 0);
			_tmpv.add(_et);

			if (CMSVersion.controlFlag != 0)
                break;
        }
		try {
			elements = new Attribute[_tmpv.size()];
			_tmpv.toArray(elements);

			if (elements.length < 1) {

				throw new Asn1ConsVioException(lookupStrings[1], elements.length);
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}

	}

	/**
	 *  Encodes AuthAttributes type to the supplied BER buffer
	 *
	 * @param     _b     BER buffer to encode value to.
	 * @param     _explen   true if the explicit tag should be encoded, false otherwise.
	 *
	 * @return    The number of bytes of encoded data.
	 *
	 * @exception com.objsys.asn1j.runtime.Asn1Exception   When an ASN.1 error occurs.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explen) throws Asn1Exception
	{
		int _totByteCnt = 0;
		int _descByteCnt;

		try {
			if (elements.length < 1) {

				throw new Asn1ConsVioException(lookupStrings[0], elements.length);
			}
		}
		catch (Asn1Exception _rex) {
			throw _rex;
		}
		Asn1BerEncodeBuffer _b2 = _b;
		_b = (Asn1BerEncodeBuffer) new Asn1DerEncodeBuffer();
		Asn1OctetString[] _b1 = new Asn1OctetString[elements.length];
		for (int i = elements.length - 1; i >= 0; i--) {
			_descByteCnt = elements[i].encode(_b, true);
			_totByteCnt += _descByteCnt;
			_b1[i] = (Asn1OctetString)new Asn1OctetString(((Asn1BerEncodeBuffer)_b).getMsgCopy());
			_b.reset();

			if (CMSVersion.controlFlag != 0)
                break;
        }
		_b = _b2;
		Arrays.sort(_b1);

		for (int i = elements.length - 1; i >= 0; i--) {
			_b1[i].encode(_b, false);

			if (CMSVersion.controlFlag != 0)
                break;
        }

		if (_explen) {
			_totByteCnt += _b.encodeTagAndLength(Asn1Tag.SET, _totByteCnt);
		}

		return _totByteCnt;
	}

	/**
	 * Prints value contained in AuthAttributes.
	 *
	 * @param _out   Stream to output to.
	 * @param _varName the variable name string, if any.
	 *
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{

		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String _varName1 = _varName + "" + i + "";
				elements[i].print(_out, _varName1, _level);

				if (CMSVersion.controlFlag != 0)
                    break;
            }
		}
	}

    private static final long serialVersionUID = 55;

    // lookup strings are stored masked with a repeating five-value XOR key
    static {
        String[] encoded = new String[] { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        lookupStrings = decoded;
        setKey(SecondaryRuntimeKey.value);
    }

}
