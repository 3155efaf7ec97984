/*
 * Holds a BER SEQUENCE with an optional role authority under context tag [0] and a required role
 * name under context tag [1], both implicitly tagged and constructed. decode reads the optional
 * field, then requires the second, and finally rejects a repeat of either tag still left in the
 * sequence. encode writes the fields back to front, because each header is emitted after its
 * contents. init clears both fields; both the no-argument constructor and every decode call it, so
 * a reused object keeps nothing from earlier input. print shows only the fields that are present.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null means absent: encode omits it, and decode leaves it null when tag [0] is not next.
     */
    public GeneralNames roleAuthority;      // optional
    /**
     * Must be non-null before encode, which otherwise throws Asn1MissingRequiredException.
     */
    public GeneralName roleName;            // required

    public RoleSyntax()
    {
        init();
    }

    public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_)
    {
        roleAuthority = roleAuthority_;
        roleName = roleName_;
    }

    /**
     * Leaves roleAuthority null, so encoding yields only the [1] field.
     */
    public RoleSyntax(GeneralName roleName_)
    {
        roleName = roleName_;
    }

    public void init()
    {
        roleAuthority = null;
        roleName = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
    {
        int totalLength = 0;

        try
        {
            // With explicit set, the outer SEQUENCE tag is read here and its length is used;
            // otherwise the caller has consumed the tag and passes the content length.
            if (explicit)
            {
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

        // Resets both fields, so an optional field missing from this input cannot keep a value
        // from an earlier decode.
        init();

        // The context limits matching to totalLength bytes, so the optional check stops at the end
        // of this sequence.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, totalLength);
        IntHolder _implLen = new IntHolder();

        // Class 128 is context-specific and form 32 is constructed, with tag number 0; if any
        // other tag is next, this block is skipped and roleAuthority stays null.
        if (_context.matchElemTag((short) 128, (short) 32, 0, _implLen, true))
        {
            int startCount = _buf.getByteCount();

            roleAuthority = new GeneralNames();
            roleAuthority.decode(_buf, false, _implLen.value);

            // Bytes consumed must equal the length in the tag header; the check is skipped when
            // that length is reported as -9999.
            if (_buf.getByteCount() - startCount != _implLen.value &&
                _implLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        if (_context.matchElemTag((short) 128, (short) 32, 1, _implLen, true))
        {
            int startCount = _buf.getByteCount();

            roleName = new GeneralName();
            roleName.decode(_buf, false, _implLen.value);

            if (_buf.getByteCount() - startCount != _implLen.value &&
                _implLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        else
        {
            // A missing [1] is an error even when [0] matched.
            throw new Asn1MissingRequiredException(_buf, labels[1]);
        }

        // Leftover bytes are rejected only when they begin with tag [0] or [1]; for example, a
        // second [0] after the role name raises Asn1SeqOrderException, while other trailing tags
        // pass.
        if (! _context.expired())
        {
            Asn1Tag _tag = _buf.peekTag();

            if (_tag.equals((short) 128, (short) 32, 0))
                throw new Asn1SeqOrderException();
            else if (_tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * The role name is written first because headers follow their contents: a 10-byte name gains a
     * 2-byte [1] header (0xA1 0x0A), giving 12 bytes before any authority or SEQUENCE header.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
      throws Asn1Exception
    {
        int totalLength = 0;

        if (roleName != null)
        {
            int valueLength = roleName.encode(_buf, false);

            valueLength += _buf.encodeTagAndLength((short) 128, (short) 32, 1, valueLength);

            totalLength += valueLength;
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (roleAuthority != null)
        {
            int valueLength = roleAuthority.encode(_buf, false);

            valueLength += _buf.encodeTagAndLength((short) 128, (short) 32, 0, valueLength);

            totalLength += valueLength;
        }

        // The SEQUENCE header wraps the summed field lengths only when explicit is set; implicit
        // callers write their own tag.
        if (explicit)
        {
            totalLength += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // A header line is printed, then each present field one level deeper, then a closing
        // indented blank line.
        _out.println(_varName + labels[3]);

        if (roleAuthority != null)
            roleAuthority.print(_out, labels[4], _level + 1);

        if (roleName != null)
            roleName.print(_out, labels[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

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
                switch (k % 5)
                {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 56;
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
