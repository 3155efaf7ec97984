/*
 * Models a three-valued ASN.1 ENUMERATED (values 0, 1 and 2) with one shared instance per value,
 * built in the static block. Decoding goes through the nested Decoder, which reads the raw integer
 * and maps it through valueOf onto those shared instances. As a result, a decoded value is the
 * same object that publicKey(), publicKeyCert() or otherObjectTypes() returns. Encoding checks the
 * held value against the three constants before handing off to the base enumerated encoder.
 * toString and print read display text from the labels array, which the static block fills first.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ObjectDigestInfo_digestedObjectType extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    /**
     * Wire values of the enumeration; valueOf, encode and toString each switch on exactly these
     * three.
     */
    public static final int _PUBLICKEY = 0;
    public static final int _PUBLICKEYCERT = 1;
    public static final int _OTHEROBJECTTYPES = 2;

    /**
     * Shared instances returned by the accessors and by valueOf; they are assigned at the end of
     * the static block.
     */
    protected static final ObjectDigestInfo_digestedObjectType _publicKey;
    protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert;
    protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes;

    /**
     * Stores the integer without checking it, so any range check happens in valueOf or encode.
     */
    protected ObjectDigestInfo_digestedObjectType(int value_)
    {
        super(value_);
    }

    public static ObjectDigestInfo_digestedObjectType publicKey() { return _publicKey;}
    public static ObjectDigestInfo_digestedObjectType publicKeyCert() { return _publicKeyCert;}
    public static ObjectDigestInfo_digestedObjectType otherObjectTypes() { return _otherObjectTypes;}

    /**
     * Maps an integer onto its shared instance, e.g. 1 yields publicKeyCert(); any other value,
     * such as 5 or -1, falls out of the switch and raises Asn1InvalidEnumException carrying that
     * value.
     */
    public static ObjectDigestInfo_digestedObjectType valueOf(int _value)
      throws Asn1InvalidEnumException
    {
        try
        {
            switch (_value)
            {
                case _PUBLICKEY:
                    return publicKey();

                case _PUBLICKEYCERT:
                    return publicKeyCert();

                case _OTHEROBJECTTYPES:
                    return otherObjectTypes();

                default:
                    break;
            }
        }
        catch (Asn1InvalidEnumException e)
        {
            throw e;
        }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * Refuses to emit any value outside 0..2; otherwise returns the byte count written by the base
     * encoder.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
      throws Asn1Exception
    {
        try
        {
            if ((value == _PUBLICKEY) ||
                (value == _PUBLICKEYCERT) ||
                (value == _OTHEROBJECTTYPES))
            {
                // value is legal
            }
            else
            {
                throw new Asn1InvalidEnumException(value);
            }
        }
        catch (Asn1Exception e)
        {
            throw e;
        }

        return super.encode(_buf, explicit);
    }

    /**
     * Picks a label by value, not in value order: 0 gives labels[2], 1 gives labels[4], 2 gives
     * labels[3], and anything else gives labels[1].
     */
    public String toString()
    {
        try
        {
            switch (value)
            {
                case _PUBLICKEY:
                    return labels[2];

                case _PUBLICKEYCERT:
                    return labels[4];

                case _OTHEROBJECTTYPES:
                    return labels[3];

                default:
                    break;
            }
        }
        catch (Asn1InvalidEnumException e)
        {
            throw e;
        }
        return labels[1];
    }

    /**
     * Writes one indented line made of the variable name, labels[0] and then the toString text.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + labels[0] + toString());
    }

    public static final Decoder DECODER;

    /**
     * Stateless decoder shared through DECODER; it reads the enumerated integer using the given
     * explicit flag and length, then valueOf rejects unknown values.
     */
    static public class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int length)
          throws Asn1Exception, IOException
        {
            return valueOf(_buf.decodeEnumValue(explicit, length));
        }

    }

    /**
     * Display strings looked up by fixed index in toString and print; filled and interned once in
     * the static block.
     */
    private static final String[] labels;

    static {
        // the labels are stored masked; each char is XORed with a repeating five-value key
        String[] s = new String[] { "", "", "", "", "" };
        for (int j = 0; j < s.length; j++)
        {
            char[] chars = s[j].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                int mask;
                // The key value cycles with character position: positions 0, 5 and 10 use 119,
                // positions 1 and 6 use 103, and positions 4 and 9 use 22.
                switch (k % 5)
                {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 22;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[j] = new String(chars).intern();
        }

        labels = s;
        setKey(KeyConstants.CipherKeys);

        // The shared instances and DECODER are assigned after labels within the same static
        // initializer, so they are in place before any accessor or decode call can return them.
        _publicKey = new ObjectDigestInfo_digestedObjectType(_PUBLICKEY);
        _publicKeyCert = new ObjectDigestInfo_digestedObjectType(_PUBLICKEYCERT);
        _otherObjectTypes = new ObjectDigestInfo_digestedObjectType(_OTHEROBJECTTYPES);
        DECODER = new Decoder();
    }

}
