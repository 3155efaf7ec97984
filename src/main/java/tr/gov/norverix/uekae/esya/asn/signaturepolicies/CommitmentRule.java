/*
 * Holds one ASN.1 SEQUENCE of seven components and converts it to and from BER through the asn1j
 * runtime. Only the first component is required, and it carries its own universal SEQUENCE tag;
 * the other six are optional, and each is wrapped in an explicit context-specific constructed tag
 * [0] to [5] in declaration order. decode resets every field through init, reads the components in
 * that fixed order and checks the length of each wrapper. encode writes the components in reverse
 * into the buffer and adds up their lengths, and print walks the same fields as an indented tree.
 * A static initializer builds the elementNames table, whose entries label exceptions and printed
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class CommitmentRule extends Asn1Type {

    /**
     * Required component: decode throws Asn1MissingRequiredException when its tag is not first in
     * the content, and encode throws the same exception when this field is null.
     */
    public SelectedCommitmentTypes  selCommitmentTypes;
    /**
     * This field and the five after it are optional and carry the tags [0] through [5] in
     * declaration order; null means the component is absent, and encode emits nothing for it.
     */
    public SignerAndVerifierRules   signerAndVeriferRules;
    public SigningCertTrustCondition signingCertTrustCondition;
    public TimestampTrustCondition  timeStampTrustCondition;
    public AttributeTrustCondition  attributeTrustCondition;
    public AlgorithmConstraintSet   algorithmConstraintSet;
    public SignPolExtensions        signPolExtensions;
    private static final long serialVersionUID = 55l;

    /**
     * Gives an empty object with every field null, ready to be filled by decode.
     */
    public CommitmentRule ()
    {
        init();
    }

    public CommitmentRule
        (SelectedCommitmentTypes selCommitmentTypes_,
         SignerAndVerifierRules signerAndVeriferRules_,
         SigningCertTrustCondition signingCertTrustCondition_,
         TimestampTrustCondition timeStampTrustCondition_,
         AttributeTrustCondition attributeTrustCondition_,
         AlgorithmConstraintSet algorithmConstraintSet_,
         SignPolExtensions signPolExtensions_)
        
    {
        selCommitmentTypes = selCommitmentTypes_;
        signerAndVeriferRules = signerAndVeriferRules_;
        signingCertTrustCondition = signingCertTrustCondition_;
        timeStampTrustCondition = timeStampTrustCondition_;
        attributeTrustCondition = attributeTrustCondition_;
        algorithmConstraintSet = algorithmConstraintSet_;
        signPolExtensions = signPolExtensions_;
    }

    /**
     * Sets only the required component; the optional fields keep Java's default null, so encode
     * writes the SEQUENCE with just this one element.
     */
    public CommitmentRule (SelectedCommitmentTypes selCommitmentTypes_)
    {
        selCommitmentTypes = selCommitmentTypes_;
    }

    /**
     *  Initialize the CommitmentRule
     */
    public void init()
    {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    /**
     *  Decode the CommitmentRule from the decode buffer
     *  @param  decBuf  buffer to decode from
     *  @param  berTag  whether the SEQUENCE tag is present and must be matched
     *  @param  explicitLen length used when the tag is not matched
     */
    public void decode(Asn1BerDecodeBuffer decBuf, boolean berTag,
        int explicitLen) 
        throws Asn1Exception, IOException
    {
        int   len, content_len;
        try  {
            if (berTag)  
                 content_len = matchTag(decBuf, Asn1Tag.SEQUENCE);
            else content_len = explicitLen;

            // Clears fields left from an earlier decode, so a reused object never keeps an
            // optional component that the new input lacks.
            init();

            // Limits element matching to content_len bytes from the current position, so that
            // expired() later reports when the SEQUENCE content is used up.
            Asn1BerDecodeContext dc = 
                                new Asn1BerDecodeContext(decBuf, content_len);
            IntHolder	holder = new IntHolder();
            // Looks for universal class, constructed form, tag 16 (SEQUENCE); the false argument
            // leaves the tag in the buffer so the nested decode, called with berTag true, matches
            // it itself, while holder.value receives its length.
            if( dc.matchElemTag((short)0x00, (short)0x0020, 16, holder, false))
            {
                selCommitmentTypes = new SelectedCommitmentTypes();
                selCommitmentTypes.decode(decBuf, true, holder.value);
            }
            else throw new Asn1MissingRequiredException(decBuf, elementNames[9]);
            if (SignPolExtensions.disabled)
                throw new Asn1MissingRequiredException(decBuf, elementNames[9]);

               try
               {
                // 0x80 is the context-specific class and 0x20 the constructed form, so this is tag
                // [0]; the true argument consumes the wrapper's tag and length and stores that
                // length in holder.value, and the inner decode then matches the component's own
                // tag. If the tag is absent the field stays null and the next tag is tried.
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 0, holder, true) )
                {
                    // The byte count before and after the inner decode must differ by exactly the
                    // wrapper length: with a wrapper length of 12, consuming 12 bytes passes, and
                    // consuming 10 throws Asn1InvalidLengthException unless holder.value is -9999.
                    int holder_init = decBuf.getByteCount();
                    signerAndVeriferRules = new SignerAndVerifierRules();
                    signerAndVeriferRules.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                // Same pattern as [0] for tag [1]; because each match is tried only once and in
                // order, a later tag appearing before an earlier one leaves the earlier one
                // unread.
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 1, holder, true) )
                {
                    int holder_init = decBuf.getByteCount();
                    signingCertTrustCondition = new SigningCertTrustCondition();
                    signingCertTrustCondition.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 2, holder, true) )
                {
                    int holder_init = decBuf.getByteCount();
                    timeStampTrustCondition = new TimestampTrustCondition();
                    timeStampTrustCondition.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 3, holder, true) )
                {
                    int holder_init = decBuf.getByteCount();
                    attributeTrustCondition = new AttributeTrustCondition();
                    attributeTrustCondition.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 4, holder, true) )
                {
                    int holder_init = decBuf.getByteCount();
                    algorithmConstraintSet = new AlgorithmConstraintSet();
                    algorithmConstraintSet.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                if( dc.matchElemTag((short)0x0080, (short)0x0020, 5, holder, true) )
                {
                    int holder_init = decBuf.getByteCount();
                    signPolExtensions = new SignPolExtensions();
                    signPolExtensions.decode(decBuf, true, holder.value);
                    len = decBuf.getByteCount() - holder_init;
                    if (len != holder.value)
                    {
                        if (holder.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                // Content still remaining after all seven attempts is checked against the known
                // tags.
                if (!dc.expired())
                {
                    // a known element left over means the elements were out of order
                    Asn1Tag _t_ = (Asn1Tag)decBuf.peekTag();
                    // Only these seven tags raise Asn1SeqOrderException here; any other leftover
                    // tag causes no error and stays unread.
                    if ((_t_.equals((short)0x0000, (short)0x0020, 16))
                        || (_t_.equals((short)0x0080, (short)0x0020, 0))
                        || (_t_.equals((short)0x0080, (short)0x0020, 1))
                        || (_t_.equals((short)0x0080, (short)0x0020, 2))
                        || (_t_.equals((short)0x0080, (short)0x0020, 3))
                        || (_t_.equals((short)0x0080, (short)0x0020, 4))
                        || (_t_.equals((short)0x0080, (short)0x0020, 5)))
                                throw new Asn1SeqOrderException(); 
                }
               }
               catch (Asn1Exception _ex_)
               {
                   try  
                   {
                       throw _ex_;
                   }
                   catch (Asn1Exception e)
                   { 
                      throw e;
                   }
               }
        }
        catch (Asn1Exception _ex_)
        {
            try  
            {
                throw _ex_;
            }
            catch (Asn1Exception e)
            {
               throw e;
            }
        }

    } // decode

    /**
     *  Encode the CommitmentRule to an encode buffer
     *  @param      encBuf encode buffer
     *  @param      berTag whether to add the SEQUENCE tag and length
     *  @return     int length
     */
    public int encode(Asn1BerEncodeBuffer encBuf, boolean berTag)
        throws Asn1Exception
    {
        int _len_ = 0;
        int _len_content_ = 0;

        // The encode buffer is filled from its end backwards, so the components are written
        // last-to-first to make them appear in declaration order in the output.
        if (signPolExtensions != null) 
        {
            int tmp_len1 = signPolExtensions.encode(encBuf,true);
            // The total adds the inner encoding plus the wrapper's tag and length bytes; for
            // example, a 10-byte inner encoding gets the tag byte 0xA5 (0x80 | 0x20 | 5) and a
            // one-byte length, so 12 is added.
            _len_content_ = _len_content_
                    + tmp_len1
                    + encBuf.encodeTagAndLength
                            ((short)0x0080, (short)0x0020, 5, tmp_len1);
        }
        if (algorithmConstraintSet != null) 
        {
            int tmp_len1 = algorithmConstraintSet.encode(encBuf,true);
            _len_content_ = _len_content_
                    + tmp_len1
                    + encBuf.encodeTagAndLength
                            ((short)0x0080, (short)0x0020, 4, tmp_len1);
        }
        if (attributeTrustCondition != null) 
        {
            int tmp_len1 = attributeTrustCondition.encode(encBuf,true);
            _len_content_ = _len_content_
                    + tmp_len1 
                    + encBuf.encodeTagAndLength
                            ((short)0x0080, (short)0x0020, 3, tmp_len1);
        }
        if (timeStampTrustCondition != null) 
        {
            int tmp_len1 = timeStampTrustCondition.encode(encBuf,true);
            _len_content_ = _len_content_
                    + tmp_len1 
                    + encBuf.encodeTagAndLength
                              ((short)0x0080, (short)0x0020, 2, tmp_len1);
        }
        if (signingCertTrustCondition != null) 
        {
            int tmp_len1 = signingCertTrustCondition.encode(encBuf,true);
            _len_content_ = _len_content_
                    + tmp_len1
                    + encBuf.encodeTagAndLength
                              ((short)0x0080, (short)0x0020, 1, tmp_len1);
        }
        if (signerAndVeriferRules != null) 
        {
            int tmp_len1 = signerAndVeriferRules.encode(encBuf,true);
            _len_content_ = _len_content_
                    + tmp_len1
                    + encBuf.encodeTagAndLength
                              ((short)0x0080, (short)0x0020, 0, tmp_len1);
        }
        // This component gets no wrapper, because its own encode already writes the SEQUENCE tag,
        // so only its returned length is added.
        if (selCommitmentTypes != null)
        {
            int tmp_len1 = selCommitmentTypes.encode(encBuf,true);
            _len_content_ += tmp_len1;
        }
        else throw new Asn1MissingRequiredException(elementNames[0]);
        if (SignPolExtensions.disabled)
            throw new Asn1MissingRequiredException(elementNames[0]);

        // When berTag is false, no outer tag or length is written and only the content length is
        // returned.
        if (berTag) 
        {
             _len_ = _len_content_;
             _len_ += encBuf.encodeTagAndLength
                                (Asn1Tag.SEQUENCE,_len_content_);
        } else  _len_ = _len_content_;

        // The total number of bytes this call added to the buffer, counting the outer tag and
        // length when berTag is true.
        return _len_;
    }

    /**
     *  Print the CommitmentRule
     *  @param  out print stream
     *  @param      varName name
     *  @param      level level
     */
    public void print(PrintStream out, String varName, int level)
    {
        // Prints the header at the given level, then each non-null field one level deeper in
        // declaration order, and ends with a blank line at the original level.
        indent(out, level); out.println(varName + elementNames[2]);
       try  {
       if (selCommitmentTypes != null) selCommitmentTypes.print(out, elementNames[5], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (signerAndVeriferRules != null) signerAndVeriferRules.print(out, elementNames[8], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (signingCertTrustCondition != null) signingCertTrustCondition.print(out, elementNames[3], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (timeStampTrustCondition != null) timeStampTrustCondition.print(out, elementNames[7], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (attributeTrustCondition != null) attributeTrustCondition.print(out, elementNames[1], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (algorithmConstraintSet != null) algorithmConstraintSet.print(out, elementNames[4], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       try  {
       if (signPolExtensions != null) signPolExtensions.print(out, elementNames[6], level + 1);
       } catch (Asn1MissingRequiredException e1)  { throw e1;}
       indent(out, level); out.println("");
    }
    /**
     * Indexed by position: decode and encode pass entries to Asn1MissingRequiredException, and
     * print uses them as labels.
     */
    private static final String[] elementNames;
    // element names are stored XOR-masked and unmasked when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[10];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int len = chars.length;
            int k = 0;
            // The do-while is guarded by the length check, so empty entries skip the loop and are
            // stored as they are.
            if (chars.length > 0) do
            {
                int mask;
                // The mask repeats every five characters, chosen by k % 5; for example, characters
                // 0, 5 and 10 all use the first case.
                switch (k % 5)
                {
                    case 0: mask = 120; break;
                    case 1: mask = 46; break;
                    case 2: mask = 99; break;
                    case 3: mask = 33; break;
                    default: mask = 124; break;
                }
                chars[k] = (char)(chars[k] ^ mask);
                ++k;
            } while (k < len);
            // Interning makes equal names share one String instance.
            strings[n] = new String(chars).intern();
        }
        elementNames = strings;
        setKey(RuntimeKey.value);
    }
}
