/*
 * Encodes and decodes, in BER, a SEQUENCE of five optional members, each wrapped in an explicit
 * context-specific constructed tag from [0] to [4], and prints it as an indented tree. Decode
 * first resets every field to null through init and then tries the tags in ascending order, so any
 * field still null afterwards was absent from the input. Encode visits the members from [4] down
 * to [0] and puts each header in front of its content, so the buffer is filled back to front and
 * the bytes come out in ascending tag order. Each member object does its own encoding, decoding
 * and printing.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TimestampTrustCondition extends Asn1Type
{
	private static final long serialVersionUID = (long)55L;

    /**
     * Carried under tag [0]; null means the element is absent, so encode skips it and print omits
     * it.
     */
    public CertificateTrustTrees ttsCertificateTrustTrees;
    /**
     * Carried under tag [1]; null means absent.
     */
    public CertRevReq ttsRevReq;
    /**
     * Carried under tag [2]; null means absent.
     */
    public NameConstraints ttsNameConstraints;
    /**
     * Carried under tag [3]; it has the same type as the [4] member, so only the tag tells the two
     * apart.
     */
    public DeltaTime cautionPeriod;
    /**
     * Carried under tag [4]; null means absent.
     */
    public DeltaTime signatureTimestampDelay;

    /**
     * Every field starts null, so encoding a fresh instance yields an empty SEQUENCE.
     */
    public TimestampTrustCondition()
    {
        init();
    }


    /**
     * Takes the references as given and skips init; any argument may be null, which leaves that
     * element out of the encoding.
     */
    public TimestampTrustCondition(CertificateTrustTrees ttsCertificateTrustTrees_,
                                   CertRevReq ttsRevReq_,
                                   NameConstraints ttsNameConstraints_,
                                   DeltaTime cautionPeriod_,
                                   DeltaTime signatureTimestampDelay_)
    {
        ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
        ttsRevReq = ttsRevReq_;
        ttsNameConstraints = ttsNameConstraints_;
        cautionPeriod = cautionPeriod_;
        signatureTimestampDelay = signatureTimestampDelay_;
    }


    /**
     * Decode calls this before reading so that no field from an earlier decode survives when its
     * element is missing this time.
     */
    public void init()
    {
        ttsCertificateTrustTrees = null;
        ttsRevReq = null;
        ttsNameConstraints = null;
        cautionPeriod = null;
        signatureTimestampDelay = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int elmtLen1 = 0;
        // With explicit set, the universal SEQUENCE tag and length are read here; otherwise the
        // caller has already consumed a replacing tag and passes in the content length.
        if(explicit)
        {
            elmtLen1 = matchTag(_decBuf, Asn1Tag.SEQUENCE);
        }
        else
        {
            elmtLen1 = implicitLen;
        }
        // The context limits element matching to elmtLen1 bytes, so matchElemTag and expired stop
        // at the end of this SEQUENCE.
        Asn1BerDecodeContext _bcon = new Asn1BerDecodeContext(_decBuf, elmtLen1);

        init();

        IntHolder lenHolder = new IntHolder();
        // Class 128 is context-specific and form 32 is constructed, so this tests for [0]. On a
        // match, lenHolder receives the wrapper length; otherwise the field stays null.
        if(_bcon.matchElemTag(
            (short) 128,
            (short) 32,
            0,
            lenHolder, true))
        {
            int lenElmt = 0;
            int lenEncodings = 0;
            // The byte count is read before and after the inner decode to measure its consumption.
            // For example, a [0] header announcing 12 bytes with the count moving from 40 to 52
            // passes, while a move to 50 throws.
            lenEncodings = _decBuf.getByteCount();
            ttsCertificateTrustTrees = new CertificateTrustTrees();
            // Passing explicit as true makes the member read its own tag inside the [0] wrapper,
            // which is what explicit tagging means.
            ttsCertificateTrustTrees.decode(_decBuf, true, lenHolder.value);
            lenElmt = _decBuf.getByteCount();
            lenElmt -= lenEncodings;
            if(lenElmt != lenHolder.value)
            {
                // A length mismatch is tolerated only when the holder carries -9999.
                if(lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // The same measured-length pattern repeats for tag [1].
        if(_bcon.matchElemTag(
            (short) 128,
            (short) 32,
            1,
            lenHolder, true))
        {
            int lenElmt = 0;
            int lenEncodings = 0;
            lenEncodings = _decBuf.getByteCount();
            ttsRevReq = new CertRevReq();
            ttsRevReq.decode(_decBuf, true, lenHolder.value);
            lenElmt = _decBuf.getByteCount();
            lenElmt -= lenEncodings;
            if(lenElmt != lenHolder.value)
            {
                if(lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // The same pattern for tag [2].
        if(_bcon.matchElemTag(
            (short) 128,
            (short) 32,
            2,
            lenHolder, true))
        {
            int lenElmt = 0;
            int lenEncodings = 0;
            lenEncodings = _decBuf.getByteCount();
            ttsNameConstraints = new NameConstraints();
            ttsNameConstraints.decode(_decBuf, true, lenHolder.value);
            lenElmt = _decBuf.getByteCount();
            lenElmt -= lenEncodings;
            if(lenElmt != lenHolder.value)
            {
                if(lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // Tags [3] and [4] both decode into a DeltaTime, and the chosen field depends only on
        // which tag matched.
        if(_bcon.matchElemTag(
            (short) 128,
            (short) 32,
            3,
            lenHolder, true))
        {
            int lenElmt = 0;
            int lenEncodings = 0;
            lenEncodings = _decBuf.getByteCount();
            cautionPeriod = new DeltaTime();
            cautionPeriod.decode(_decBuf, true, lenHolder.value);
            lenElmt = _decBuf.getByteCount();
            lenElmt -= lenEncodings;
            if(lenElmt != lenHolder.value)
            {
                if(lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        if(_bcon.matchElemTag(
            (short) 128,
            (short) 32,
            4,
            lenHolder, true))
        {
            int lenElmt = 0;
            int lenEncodings = 0;
            lenEncodings = _decBuf.getByteCount();
            signatureTimestampDelay = new DeltaTime();
            signatureTimestampDelay.decode(_decBuf, true, lenHolder.value);
            lenElmt = _decBuf.getByteCount();
            lenElmt -= lenEncodings;
            if(lenElmt != lenHolder.value)
            {
                if(lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // Leftover bytes that start with any of [0] to [4] mean an element came out of order or
        // was repeated. For input [2] then [1], the [1] test misses, [2] matches, and the
        // remaining [1] reaches this check and throws. Leftover bytes with any other tag raise
        // nothing here.
        if(!_bcon.expired())
        {
            Asn1Tag tagPeek = _decBuf.peekTag();
            if(tagPeek.equals(
                (short) 128,
                (short) 32,
                0) || tagPeek.equals(
                (short) 128,
                (short) 32,
                1) || tagPeek.equals(
                (short) 128,
                (short) 32,
                2) || tagPeek.equals(
                (short) 128,
                (short) 32,
                3) || tagPeek.equals(
                (short) 128,
                (short) 32,
                4))
                throw new Asn1SeqOrderException();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
        throws Asn1Exception
    {
        // Collects the total number of bytes written by this call.
        int lenEncoding = 0;
        // Members are written highest tag first because each header goes in front of content
        // already in the buffer.
        if(signatureTimestampDelay != null)
        {
            // The member writes its own tag, and the returned size is then wrapped. For example,
            // 10 inner bytes get a two-byte header (A4 0A), giving lenContent 12.
            int lenContent = signatureTimestampDelay.encode(_encBuf, true);
            lenContent += _encBuf.encodeTagAndLength(
                (short) 128,
                (short) 32,
                4,
                lenContent);
            lenEncoding += lenContent;
        }

        if(cautionPeriod != null)
        {
            int lenContent = cautionPeriod.encode(_encBuf, true);
            lenContent += _encBuf.encodeTagAndLength(
                (short) 128,
                (short) 32,
                3,
                lenContent);
            lenEncoding += lenContent;
        }

        if(ttsNameConstraints != null)
        {
            int lenContent = ttsNameConstraints.encode(_encBuf, true);
            lenContent += _encBuf.encodeTagAndLength(
                (short) 128,
                (short) 32,
                2,
                lenContent);
            lenEncoding += lenContent;
        }

        if(ttsRevReq != null)
        {
            int lenContent = ttsRevReq.encode(_encBuf, true);
            lenContent += _encBuf.encodeTagAndLength(
                (short) 128,
                (short) 32,
                1,
                lenContent);
            lenEncoding += lenContent;
        }

        if(ttsCertificateTrustTrees != null)
        {
            int lenContent = ttsCertificateTrustTrees.encode(_encBuf, true);
            lenContent += _encBuf.encodeTagAndLength(
                (short) 128,
                (short) 32,
                0,
                lenContent);
            lenEncoding += lenContent;
        }

        // When explicit is false, only the members are written, so the caller can apply its own
        // tag to this content.
        if(explicit)
        {
            int lenContent = lenEncoding;
            lenEncoding += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, lenContent);
        }
        // The returned size covers everything this call wrote, including the outer header when
        // explicit is set.
        return lenEncoding;
    }


    /**
     * Writes a header line of the variable name plus a label, then each present member one level
     * deeper in tag order, then a blank line at the starting level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + decodedStrings[2]);
            if(ttsCertificateTrustTrees != null)
                ttsCertificateTrustTrees.print(_out, decodedStrings[0], _level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
            throw e;
        }
        try
        {
            if(ttsRevReq != null)
                ttsRevReq.print(_out, decodedStrings[4], _level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
            throw e;
        }
        try
        {
            if(ttsNameConstraints != null)
                ttsNameConstraints.print(_out, decodedStrings[3], _level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
            throw e;
        }
        try
        {
            if(cautionPeriod != null)
                cautionPeriod.print(_out, decodedStrings[5], _level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
            throw e;
        }
        try
        {
            if(signatureTimestampDelay != null)
                signatureTimestampDelay.print(_out, decodedStrings[1], _level + 1);
        }
        catch(Asn1InvalidLengthException e)
        {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }


    /**
     * Six labels are built once at class load; print uses each index from 0 to 5.
     */
    private static final String[] decodedStrings;
    static
    {
        // Each label is unscrambled by XOR with a five-value key cycled over the character index
        String[] encodedStrings = { "", "", "", "", "", "" };
        String decodingTmpArray[] = new String[6];
        for(int index = 0; index < encodedStrings.length; index++)
        {
            // Keys are applied per UTF-16 char, so every label keeps its encoded length.
            char decodingTmpChArray[] = encodedStrings[index].toCharArray();
            for(int i = 0; i < decodingTmpChArray.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 34;
                    break;
                }
                decodingTmpChArray[i] = (char)(decodingTmpChArray[i] ^ key);
            }
            // Interning lets every instance share one String object per label.
            decodingTmpArray[index] = (new String(decodingTmpChArray)).intern();
        }
        decodedStrings = decodingTmpArray;
        setKey(KeyConstants.CipherKeys);
    }
}
