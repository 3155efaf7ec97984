/*
 * Holds one of two alternatives for a signature policy: a NULL meaning the policy is implied, or a
 * SignaturePolicyId SEQUENCE. decode picks the alternative from the next tag and stores it with
 * its choice ID through setElement. encode and print dispatch on that stored ID, and the two set_
 * methods set it directly. A CHOICE has no tag of its own, so each alternative always reads and
 * writes its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice IDs kept in choiceID; encode maps 1 to the NULL and 2 to SignaturePolicyId, so these
     * values must stay in step with its cases.
     */
    public static final byte _SIGNATUREPOLICYIMPLIED = 1;
    public static final byte _SIGNATUREPOLICYID = 2;

    public SignaturePolicy()
    {
    }

    public SignaturePolicy(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    public String getElemName()
    {
        // Any other ID, including an unset choice, falls to the last name entry.
        switch (choiceID) {
            default:
                return choiceNames[3];
            case _SIGNATUREPOLICYIMPLIED:
                return choiceNames[1];
            case _SIGNATUREPOLICYID:
                return choiceNames[2];
        }
    }

    public void set_signaturePolicyImplied()
    {
        // The implied alternative has no content, so the shared NULL value is stored rather than a
        // new object.
        setElement(_SIGNATUREPOLICYIMPLIED, Asn1Null.NULL_VALUE);
    }

    public void set_signaturePolicyId(SignaturePolicyId val)
    {
        setElement(_SIGNATUREPOLICYID, val);
    }

    private static final String choiceNames[] = {
            "",
            "",
            "", ""
    }; static {setKey(KeyHolder.KEY);}

    public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, 
            int implicitLen)
         throws Asn1Exception, java.io.IOException
    { 
        Asn1Tag lTag = new Asn1Tag();
        try {
            // Marks the start so that, once the tag has chosen the alternative, reset lets that
            // alternative read its own tag and length again.
            aBuffer.mark(8);
            int lTagLen = aBuffer.decodeTagAndLength(lTag);
            int lPrevPos = aBuffer.getByteCount();
            // Universal primitive tag 5 is NULL; universal constructed tag 16 is SEQUENCE, the
            // outer tag of SignaturePolicyId; anything else is not a valid option.
            if(lTag.equals((short)0, (short)0, 5))
            {
                aBuffer.reset();
                Asn1Null aElement = new Asn1Null();
                aElement.decode(aBuffer, true, lTagLen);
                setElement(_SIGNATUREPOLICYIMPLIED, aElement);
            }
            else
            if(lTag.equals((short)0, (short)32, 16))
            {
                aBuffer.reset();
                SignaturePolicyId aElement = new SignaturePolicyId();
                aElement.decode(aBuffer, true, lTagLen);
                setElement(_SIGNATUREPOLICYID, aElement);
            }
            else
                throw new Asn1InvalidChoiceOptionException(aBuffer, lTag);
            int lRead = aBuffer.getByteCount() - lPrevPos;
            // Bytes consumed since the header must equal the decoded length, except when the
            // length is -9999, where no check is made.
            if(lTagLen != -9999 && lTagLen != lRead)
                throw new Asn1InvalidLengthException();
        } catch(Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit)
         throws Asn1Exception
    { 
        int lSize = 0;
label0:
        {
            try {
                switch(choiceID)
                {
                case 1: // '\001'
                    // The explicit argument is not used here; each alternative writes its own tag.
                    lSize += ((Asn1Null)getElement()).encode(aBuffer, true);
                    break;

                case 2: // '\002'
                    lSize += ((SignaturePolicyId)getElement()).encode(aBuffer, true);
                    break;

                default:
                    throw new Asn1InvalidChoiceOptionException();
                }
            } catch(Asn1Exception e) {
                throw e;
            }
            break label0;
        }
        return lSize;
    }

    public void print(PrintStream aOut, String aIndent, int level)
    { 
        try {
            indent(aOut, level);
            // A header line, then the chosen element one level deeper under its alternative name,
            // then a closing line.
            aOut.println(aIndent + choiceNames[0]);
            if(element != null)
                element.print(aOut, getElemName(), level + 1);
        } catch(Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(aOut, level);
        aOut.println("");
    }
}
