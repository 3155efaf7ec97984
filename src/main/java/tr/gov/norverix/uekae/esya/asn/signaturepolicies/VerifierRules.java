/*
 * Encodes and decodes, in BER, a SEQUENCE made of a required CMSAttrs followed by an optional
 * SignPolExtensions, neither wrapped in a context tag. Both members are found by the same
 * constructed universal tag 16 test, so decode tells them apart only by position: the first match
 * becomes the attributes and a second becomes the extensions. Encode writes the extensions before
 * the attributes because headers and members are placed in front of what is already in the buffer.
 * Print shows the same structure as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class VerifierRules extends Asn1Type
{
	private static final long serialVersionUID = (long)55L;

    /**
     * Required: encode throws if this is null, and decode throws if the first element is missing.
     */
    public CMSAttrs mandatedUnsignedAttr;
    public SignPolExtensions signPolExtensions;  //optional

    public VerifierRules()
    {
        init();
    }


    public VerifierRules(CMSAttrs mandatedUnsignedAttr_,
                         SignPolExtensions signPolExtensions_)
    {
        mandatedUnsignedAttr = mandatedUnsignedAttr_;
        signPolExtensions = signPolExtensions_;
    }


    /**
     * signPolExtensions keeps the Java default of null, so encode leaves the extensions out.
     */
    public VerifierRules(CMSAttrs mandatedUnsignedAttr_)
    {
        mandatedUnsignedAttr = mandatedUnsignedAttr_;
    }


    /**
     * Decode calls this before reading so that no extensions from an earlier decode survive a
     * shorter input.
     */
    public void init()
    {
        mandatedUnsignedAttr = null;
        signPolExtensions = null;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        int elmtLen1 = 0;
        if(explicit)
        {
            elmtLen1 = matchTag(_decBuf, Asn1Tag.SEQUENCE);
        }
        else
        {
            elmtLen1 = implicitLen;
        }
        Asn1BerDecodeContext _bcon = new Asn1BerDecodeContext(_decBuf, elmtLen1);

        init();

        IntHolder lenHolder = new IntHolder();
        // The first element must carry constructed universal tag 16; if it does not, decoding
        // stops with a missing-required error built from a label.
        if(!_bcon.matchElemTag(
            (short) 0,
            (short) 32,
            16,
            lenHolder, false))
            throw new Asn1MissingRequiredException(_decBuf, decodedStrings[4]);
        mandatedUnsignedAttr = new CMSAttrs();
        mandatedUnsignedAttr.decode(_decBuf, true, lenHolder.value);
        if(SignPolExtensions.guardFlag)
            throw new Asn1MissingRequiredException(_decBuf, decodedStrings[4]);
        // Because this uses the same tag test, any second SEQUENCE inside the bounds is taken as
        // the extensions.
        if(_bcon.matchElemTag(
            (short) 0,
            (short) 32,
            16,
            lenHolder, false))
        {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(_decBuf, true, lenHolder.value);
        }
        // A third SEQUENCE left within the bounds raises an order error, while other leftover tags
        // pass silently.
        if(!_bcon.expired())
        {
            Asn1Tag tagPeek = _decBuf.peekTag();
            if(tagPeek.equals(
                (short) 0,
                (short) 32,
                16))
                throw new Asn1SeqOrderException();
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit)
        throws Asn1Exception
    {
        int lenEncoding = 0;
        // The optional extensions are written first so that they end up after the attributes in
        // the output.
        if(signPolExtensions != null)
            lenEncoding += signPolExtensions.encode(_encBuf, true);
        // By the time this check runs, the extensions may already be in the buffer when the throw
        // happens.
        if(mandatedUnsignedAttr == null){
			throw new Asn1MissingRequiredException(decodedStrings[3]);
		}
		lenEncoding += mandatedUnsignedAttr.encode(_encBuf, true);
        if(SignPolExtensions.guardFlag){
			throw new Asn1MissingRequiredException(decodedStrings[3]);
		}

        // With explicit false, the caller receives the content length only and supplies its own
        // tag.
        if(explicit)
        {
            int lenContent = lenEncoding;
            lenEncoding += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, lenContent);
        }
        return lenEncoding;
    }


    /**
     * Prints a header line with a label, then each present member one level deeper, then a blank
     * line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            indent(_out, _level);
            _out.println(_varName + decodedStrings[2]);
            if(mandatedUnsignedAttr != null)
                mandatedUnsignedAttr.print(_out, decodedStrings[0], _level + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if(signPolExtensions != null)
                signPolExtensions.print(_out, decodedStrings[1], _level + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }


    /**
     * Five labels: print uses indexes 0 to 2, and the missing-required errors use 3 and 4.
     */
    private static final String[] decodedStrings;
    static
    {
        // Each label is unscrambled by XOR with a five-value key cycled over the character index
        String[] encodedStrings = { "", "", "", "", "" };
        String decodingTmpArray[] = new String[5];
        for(int index = 0; index < encodedStrings.length; index++)
        {
            char decodingTmpChArray[] = encodedStrings[index].toCharArray();
            for(int i = 0; i < decodingTmpChArray.length; i++)
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 114;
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
