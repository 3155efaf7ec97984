/*
 * Holds a BER SEQUENCE of two required fields. The first is an object identifier under context tag
 * [0] in primitive form; the second is an open-type value under context tag [1] in constructed
 * form, whose inner encoding keeps its own tag and length. decode matches the fields in order and
 * rejects a trailing repeat of tag [0]. encode writes value first and type second, each followed
 * by its header, and adds a SEQUENCE header when explicit is set. init nulls both fields before
 * every decode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCategory extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; encode throws Asn1MissingRequiredException when it is null.
     */
    public Asn1ObjectIdentifier type;   // required
    /**
     * Holds the inner encoding as an open type, without interpreting it.
     */
    public Asn1OpenType value;          // required

    public SecurityCategory()
    {
        init();
    }

    public SecurityCategory(Asn1ObjectIdentifier type_, Asn1OpenType value_)
    {
        type = type_;
        value = value_;
    }

    /**
     * Builds the identifier from its arcs, e.g. {2, 5, 1} gives an OID of three arcs.
     */
    public SecurityCategory(int[] type_, Asn1OpenType value_)
    {
        type = new Asn1ObjectIdentifier(type_);
        value = value_;
    }

    public void init()
    {
        type = null;
        value = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
    {
        int totalLength = 0;

        try
        {
            if (explicit)
            {
                // With explicit set, the SEQUENCE tag is consumed here; otherwise implicitLength
                // is the content length.
                totalLength = matchTag(_buf, Asn1Tag.SEQUENCE);
            }
            else
            {
                totalLength = implicitLength;
            }
        }
        catch (Asn1Exception e)
        {
            throw e;
        }

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, totalLength);
        IntHolder _implLen = new IntHolder();

        // Form 0 is primitive, matching an OID's contents; the OID is decoded using the implicit
        // length taken from the [0] header.
        if (_context.matchElemTag((short) 128, (short) 0, 0, _implLen, true))
        {
            int startCount = _buf.getByteCount();

            type = new Asn1ObjectIdentifier();
            type.decode(_buf, false, _implLen.value);

            // Bytes consumed must match the header length, unless the header reported -9999.
            if (_buf.getByteCount() - startCount != _implLen.value &&
                _implLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        else
        {
            throw new Asn1MissingRequiredException(_buf, labels[2]);
        }

        // Tag [1] is constructed because it wraps a whole inner TLV; decode runs with explicit
        // true, so the open type reads that inner tag and length itself, and no byte count is
        // checked here.
        if (_context.matchElemTag((short) 128, (short) 32, 1, _implLen, true))
        {
            value = new Asn1OpenType();
            value.decode(_buf, true, 0);
        }
        else
        {
            // No label is passed here, unlike the missing-type case.
            throw new Asn1MissingRequiredException(_buf);
        }

        // Only a leftover tag [0] counts as out of order; a leftover [1] or any other tag is not
        // checked.
        if (! _context.expired())
        {
            Asn1Tag _tag = _buf.peekTag();

            if (_tag.equals((short) 128, (short) 0, 0))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * value is written first with its inner tag kept (explicit true), then the [1] header: an
     * inner 5-byte TLV becomes 5 + 2 = 7 bytes, after which type and its [0] header are prepended.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
      throws Asn1Exception
    {
        int totalLength = 0;

        // value is checked before type, so when both are null the exception carries labels[1].
        if (value != null)
        {
            int valueLength = value.encode(_buf, true);

            valueLength += _buf.encodeTagAndLength((short) 128, (short) 32, 1, valueLength);

            totalLength += valueLength;
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        if (type != null)
        {
            int valueLength = type.encode(_buf, false);

            valueLength += _buf.encodeTagAndLength((short) 128, (short) 0, 0, valueLength);

            totalLength += valueLength;
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (explicit)
        {
            totalLength += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // A header line is printed, then each present field one level deeper, then a closing blank
        // line.
        _out.println(_varName + labels[5]);

        if (type != null)
            type.print(_out, labels[4], _level + 1);

        if (value != null)
            value.print(_out, labels[3], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Six display strings, indexed directly by encode, decode and print.
     */
    private static final String[] labels;

    static {
        // the labels are stored masked; each char is XORed with a repeating five-value key
        String[] s = new String[] { "", "", "", "", "", "" };
        for (int j = 0; j < s.length; j++)
        {
            char[] chars = s[j].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                int mask;
                // The key cycles every five characters: 112, 23, 10, 47, 15, then back to 112 at
                // position 5.
                switch (k % 5)
                {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 15;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[j] = new String(chars).intern();
        }

        labels = s;
        setKey(KeyConstants.CipherKeys);
    }

}
