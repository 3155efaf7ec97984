/*
 * Holds an ASN.1 SEQUENCE and converts it to and from BER. The SEQUENCE has three optional
 * octet-string selectors, context-tagged [0] to [2], and a required nAddresses element tagged [3].
 * decode clears the fields, reads each tagged element in order, skips absent optional ones, and
 * rejects a leftover tag that belongs earlier. encode writes the same elements in reverse into the
 * buffer so they come out in tag order. equals and hashCode compare field by field with null
 * treated as absent, and print labels each present field from a string table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PresentationAddress extends Asn1Type
{

    /**
     * The three selectors are optional; null means the element is absent from both the encoding
     * and the print output.
     */
    public Asn1OctetString pSelector;
    public Asn1OctetString sSelector;
    public Asn1OctetString tSelector;
    /**
     * Required: encode throws if this is null, and decode throws if no [3] element is found.
     */
    public PresentationAddress_nAddresses nAddresses;
    private static final long serialVersionUID = 55L;

    /**
     * Leaves every field null through init, so decode can fill the object from scratch.
     */
    public PresentationAddress()
    {
        init();
    }

    public PresentationAddress(Asn1OctetString pSelector, Asn1OctetString sSelector, Asn1OctetString tSelector, PresentationAddress_nAddresses nAddresses)
    {
        this.pSelector = pSelector;
        this.sSelector = sSelector;
        this.tSelector = tSelector;
        this.nAddresses = nAddresses;
    }

    /**
     * Sets only the required element; the selectors stay null and are omitted when encoded.
     */
    public PresentationAddress(PresentationAddress_nAddresses nAddresses)
    {
        this.nAddresses = nAddresses;
    }

    /**
     * Each array is wrapped in a new Asn1OctetString, so this constructor always yields all three
     * selectors as present fields.
     */
    public PresentationAddress(byte pSelector[], byte sSelector[], byte tSelector[], PresentationAddress_nAddresses nAddresses)
    {
        this.pSelector = new Asn1OctetString(pSelector);
        this.sSelector = new Asn1OctetString(sSelector);
        this.tSelector = new Asn1OctetString(tSelector);
        this.nAddresses = nAddresses;
    }

    /**
     * decode calls this first, so fields from an earlier decode don't survive when the new input
     * omits them.
     */
    public void init()
    {
        pSelector = null;
        sSelector = null;
        tSelector = null;
        nAddresses = null;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof PresentationAddress))
            return false;
        PresentationAddress other = (PresentationAddress)obj;
        if(pSelector == null ? other.pSelector != null : !pSelector.equals(other.pSelector))
            return false;
        if(sSelector == null ? other.sSelector != null : !sSelector.equals(other.sSelector))
            return false;
        if(tSelector == null ? other.tSelector != null : !tSelector.equals(other.tSelector))
            return false;
        return !(nAddresses == null ? other.nAddresses != null : !nAddresses.equals(other.nAddresses));
    }

    public int hashCode()
    {
        // Starts at 1 and folds in each present field with factor 31. With all fields null the
        // result is 1, and with only pSelector set to hash h it is 31 + h. Absent fields are
        // skipped rather than mixed in.
        int result = 1;
        if(pSelector != null)
            result = 31 * result + pSelector.hashCode();
        if(sSelector != null)
            result = 31 * result + sSelector.hashCode();
        if(tSelector != null)
            result = 31 * result + tSelector.hashCode();
        if(nAddresses != null)
            result = 31 * result + nAddresses.hashCode();
        return result;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int expTaglen)
        throws Asn1Exception, IOException
    {
        // With explicit set, the outer SEQUENCE tag is matched here and its length taken;
        // otherwise the caller has already read the tag and passes the length in expTaglen.
        int seq_tlen = !explicit ? expTaglen : matchTag(_b, Asn1Tag.SEQUENCE);
        init();
        // The context bounds the scan to seq_tlen bytes, so matchElemTag and expired know where
        // the sequence ends.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, seq_tlen);
        IntHolder elemLen = new IntHolder();
        // Class 128 with form 32 is a context-specific constructed tag, and number 0 marks
        // pSelector; the final true lets this element be missing.
        if(_context.matchElemTag((short)128, (short)32, 0, elemLen, true))
        {
            int elemByteCount = _b.getByteCount();
            pSelector = new Asn1OctetString();
            // The selector is explicitly tagged, so the inner OCTET STRING tag is read as well.
            // The byte counts taken before and after must differ by exactly the outer length,
            // unless elemLen is -9999, which skips the check.
            pSelector.decode(_b, true, elemLen.value);
            if(_b.getByteCount() - elemByteCount != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if(_context.matchElemTag((short)128, (short)32, 1, elemLen, true))
        {
            int elemByteCount = _b.getByteCount();
            sSelector = new Asn1OctetString();
            sSelector.decode(_b, true, elemLen.value);
            if(_b.getByteCount() - elemByteCount != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if(_context.matchElemTag((short)128, (short)32, 2, elemLen, true))
        {
            int elemByteCount = _b.getByteCount();
            tSelector = new Asn1OctetString();
            tSelector.decode(_b, true, elemLen.value);
            if(_b.getByteCount() - elemByteCount != elemLen.value && elemLen.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Passing false makes the [3] element required, so its absence reaches the throw in the
        // else branch.
        if(_context.matchElemTag((short)128, (short)32, 3, elemLen, false))
        {
            nAddresses = new PresentationAddress_nAddresses();
            nAddresses.decode(_b, true, elemLen.value);
            // When this flag is set, decoding fails here even though nAddresses was read.
            if(AlgorithmIdentifier.controlFlag)
                throw new Asn1MissingRequiredException(_b, _lv_[5]);
        } else
        {
            throw new Asn1MissingRequiredException(_b, _lv_[5]);
        }
        // Bytes left in the sequence that begin with any of tags [0] to [3] mean an element came
        // out of order or twice, so decoding stops with an order error.
        if(!_context.expired())
        {
            Asn1Tag nextTag = _b.peekTag();
            if(nextTag.equals((short)128, (short)32, 0) || nextTag.equals((short)128, (short)32, 1) || nextTag.equals((short)128, (short)32, 2) || nextTag.equals((short)128, (short)32, 3))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        // The encode buffer fills from the end, so nAddresses is written first and pSelector last.
        // Each content is written before its tag and length, which land in front of it.
        int _len = 0;
        if(nAddresses != null)
            _len += nAddresses.encode(_b, true);
        else
            throw new Asn1MissingRequiredException(_lv_[6]);
        if(AlgorithmIdentifier.controlFlag)
            throw new Asn1MissingRequiredException(_lv_[6]);
        if(tSelector != null)
        {
            int _enclen = tSelector.encode(_b, true);
            // The returned length covers the octet string with its own tag; the [2] tag and length
            // wrapped around it add their bytes on top.
            _len += _enclen + _b.encodeTagAndLength((short)128, (short)32, 2, _enclen);
        }
        if(sSelector != null)
        {
            int _enclen = sSelector.encode(_b, true);
            _len += _enclen + _b.encodeTagAndLength((short)128, (short)32, 1, _enclen);
        }
        if(pSelector != null)
        {
            int _enclen = pSelector.encode(_b, true);
            _len += _enclen + _b.encodeTagAndLength((short)128, (short)32, 0, _enclen);
        }
        // Only with explicit set is the SEQUENCE tag written over the sum of all element lengths;
        // otherwise the caller supplies the outer tag.
        if(explicit)
            _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        // Labels come from _lv_ by index, and the index order differs from the field order:
        // pSelector uses entry 1 and sSelector entry 0.
        _out.println(_varName + _lv_[4]);
        if(pSelector != null)
            pSelector.print(_out, _lv_[1], _level + 1);
        if(sSelector != null)
            sSelector.print(_out, _lv_[0], _level + 1);
        if(tSelector != null)
            tSelector.print(_out, _lv_[2], _level + 1);
        if(nAddresses != null)
            nAddresses.print(_out, _lv_[3], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once by the static block below; its seven entries serve as print labels and exception
     * messages.
     */
    private static final String _lv_[];

    static
    {
        // The string table is stored XOR-masked and unmasked at class load.
        String encoded[] = { "", "", "", "", "", "", "" };
        String strings[] = new String[7];
        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int mask;
                // The mask depends on the character's position and repeats every five characters.
                switch(j % 5)
                {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 106;
                    break;
                }
                ac[j] = (char)(ac[j] ^ mask);
            }
            strings[i] = (new String(ac)).intern();
        }
        _lv_ = strings;
        setKey(KeyHolder.key);
    }
}
