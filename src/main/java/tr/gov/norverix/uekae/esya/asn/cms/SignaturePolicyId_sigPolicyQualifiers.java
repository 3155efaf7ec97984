/*
 * Holds a SEQUENCE OF SigPolicyQualifierInfo that must contain at least one entry. decode reads
 * records until the enclosing length is used up and stores them in elements in order. encode
 * writes them back out and enforces the same minimum.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class SignaturePolicyId_sigPolicyQualifiers extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SignaturePolicyId_sigPolicyQualifiers()
    {
        elements = null;
    }

    /**
     * Allocates numRecords null slots; the caller must fill each one before encode, which calls
     * encode on every entry.
     */
    public SignaturePolicyId_sigPolicyQualifiers(int numRecords)
    {
        elements = new SigPolicyQualifierInfo[numRecords];
    }

    public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo elements_[])
    {
        elements = elements_;
    }

    /**
     * elements stays null after the no-argument constructor until decode or an assignment sets it,
     * so it must be set before this is called.
     */
    public int getLength()
    {
        return elements.length;
    }

    private static final String elementNames[] = {
            "", ""
    }; static {setKey(KeyHolder.KEY);}
    public SigPolicyQualifierInfo elements[];

    public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, 
            int implicitLen)
         throws Asn1Exception, java.io.IOException
    { 
        int llen;
        try {
            llen = explicit ? matchTag(aBuffer, Asn1Tag.SEQUENCE) : implicitLen;
        } catch(Asn1Exception e) {
            throw e;
        }
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext lContext = new Asn1BerDecodeContext(aBuffer, llen);
        int lenParam = 0;
        // Each record reads its own tag and length, so the loop runs until the context reports all
        // its bytes consumed.
        while(!lContext.expired())
        {
            SigPolicyQualifierInfo lRecord = new SigPolicyQualifierInfo();
            lRecord.decode(aBuffer, true, lenParam);
            list.add(lRecord);
        }
        try {
            elements = new SigPolicyQualifierInfo[list.size()];
            list.toArray(elements);
            // An empty sequence breaks the minimum size of one.
            if(elements.length < 1)
                throw new Asn1ConsVioException(elementNames[0], elements.length);
        } catch(Asn1Exception e) {
            throw e;
        }
    }

    public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit)
         throws Asn1Exception
    { 
        int lSize = 0;
        try {
            if(elements.length < 1)
                throw new Asn1ConsVioException(elementNames[1], elements.length);
        } catch(Asn1Exception e) {
            throw e;
        }
        // Encoding from the last element to the first keeps them in their original order, because
        // the buffer is filled from its end.
        for(int lCounter = elements.length - 1; lCounter >= 0; lCounter--)
            lSize += elements[lCounter].encode(aBuffer, true);

        if(explicit)
            lSize += aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lSize);
        return lSize;
    }

    public void print(PrintStream aOut, String aIndent, int level)
    { 
        if(elements == null)
            return;
        for(int i = 0; i < elements.length; i++)
        {
            // Each entry is labelled with aIndent followed by its index, so index 2 gives aIndent
            // plus "2", and is printed at the same level.
            String lIndentStr = aIndent + "" + i + "";
            elements[i].print(aOut, lIndentStr, level);
        }

    }
}
