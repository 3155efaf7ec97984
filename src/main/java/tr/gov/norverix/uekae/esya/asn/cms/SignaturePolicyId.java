/*
 * Models a three-field SEQUENCE: a required object identifier, a required OtherHashAlgAndValue and
 * an optional list of policy qualifiers. decode reads the fields in that order by tag, within the
 * length of the enclosing SEQUENCE, and fails if a required one is missing. encode writes them
 * back to front, then prepends the SEQUENCE header when explicit. A null field means absent:
 * encode rejects a null required field and skips null qualifiers.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public SignaturePolicyId()
    {
        init();
    }

    public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
    {
        sigPolicyId = sigPolicyId_;
        sigPolicyHash = sigPolicyHash_;
        sigPolicyQualifiers = sigPolicyQualifiers_;
    }

    /**
     * Leaves sigPolicyQualifiers null, so the optional field is omitted on encode.
     */
    public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId_, OtherHashAlgAndValue sigPolicyHash_)
    {
        sigPolicyId = sigPolicyId_;
        sigPolicyHash = sigPolicyHash_;
    }

    /**
     * Builds the identifier from its integer arcs.
     */
    public SignaturePolicyId(int sigPolicyId_[], OtherHashAlgAndValue sigPolicyHash_, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers_)
    {
        sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        sigPolicyHash = sigPolicyHash_;
        sigPolicyQualifiers = sigPolicyQualifiers_;
    }

    public SignaturePolicyId(int sigPolicyId_[], OtherHashAlgAndValue sigPolicyHash_)
    {
        sigPolicyId = new Asn1ObjectIdentifier(sigPolicyId_);
        sigPolicyHash = sigPolicyHash_;
    }

    /**
     * Resets every field to null; decode calls it first so a reused object keeps no value from an
     * earlier decode, above all an absent optional qualifiers field.
     */
    public void init()
    {
        sigPolicyId = null;
        sigPolicyHash = null;
        sigPolicyQualifiers = null;
    }

    private static final String fieldNames[] = {
            "",
            "",
            "",
            "",
            "",
            "",
            "", ""
    }; static {setKey(KeyHolder.KEY);}
    public Asn1ObjectIdentifier sigPolicyId;//OBJECT IDENTIFIER
    public OtherHashAlgAndValue sigPolicyHash;//OtherHashAlgAndValue
    public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;//SignaturePolicyId_sigPolicyQualifiers

    public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, 
            int implicitLen)
         throws Asn1Exception, java.io.IOException
    { 
        int llen;
        try {
            // When explicit, the SEQUENCE tag is read here and its length used; otherwise the
            // caller has already read the tag and passes the content length.
            llen = explicit ? matchTag(aBuffer, Asn1Tag.SEQUENCE) : implicitLen;
        } catch(Asn1Exception e) {
            throw e;
        }
        init();
        // Bounds the element matches below to llen bytes, so expired() later tells whether any
        // content is left.
        Asn1BerDecodeContext lContext = new Asn1BerDecodeContext(aBuffer, llen);
        IntHolder lengthHolder = new IntHolder();
        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER.
            if(lContext.matchElemTag((short)0, (short)0, 6, lengthHolder, false))
            {
                sigPolicyId = new Asn1ObjectIdentifier();
                sigPolicyId.decode(aBuffer, true, lengthHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(aBuffer, fieldNames[2]);
        } catch(Asn1Exception e) {
            throw e;
        }
        try {
            if(lContext.matchElemTag((short)0, (short)32, 16, lengthHolder, false))
            {
                sigPolicyHash = new OtherHashAlgAndValue();
                sigPolicyHash.decode(aBuffer, true, lengthHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(aBuffer, fieldNames[3]);
        } catch(Asn1Exception e) {
            throw e;
        }
        try {
            // The qualifiers share the SEQUENCE tag with the hash and are told apart only by
            // position, since the hash has already been consumed.
            if(lContext.matchElemTag((short)0, (short)32, 16, lengthHolder, false))
            {
                sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
                sigPolicyQualifiers.decode(aBuffer, true, lengthHolder.value);
            }
        } catch(Asn1Exception e) {
            throw e;
        }
        // Leftover content that starts with a tag these fields use means the elements arrived out
        // of order; any other tag is left unread without error.
        if(!lContext.expired())
        {
            Asn1Tag lTag = aBuffer.peekTag();
            try {
                if(lTag.equals((short)0, (short)0, 6) || lTag.equals((short)0, (short)32, 16))
                    throw new Asn1SeqOrderException();
            } catch(Asn1Exception e) {
                throw e;
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit)
         throws Asn1Exception
    { 
        // The buffer is filled from its end, so fields are encoded last-first and the header comes
        // after the content whose size it needs.
        int lSize = 0;
        if(sigPolicyQualifiers != null)
            lSize += sigPolicyQualifiers.encode(aBuffer, true);
        try {
            if(sigPolicyHash != null)
                lSize += sigPolicyHash.encode(aBuffer, true);
            else
                throw new Asn1MissingRequiredException(fieldNames[1]);
        } catch(Asn1Exception e) {
            throw e;
        }
        try {
            if(sigPolicyId != null)
                lSize += sigPolicyId.encode(aBuffer, true);
            else
                throw new Asn1MissingRequiredException(fieldNames[0]);
        } catch(Asn1Exception e) {
            throw e;
        }
        // Example: a 10-byte identifier and a 45-byte hash with no qualifiers give lSize 55; the
        // header adds tag 0x30 and a one-byte length, returning 57.
        if(explicit)
            lSize += aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lSize);
        return lSize;
    }

    public void print(PrintStream aOut, String aIndent, int level)
    { 
        try {
            indent(aOut, level);
            aOut.println(aIndent + fieldNames[7]);
            // Fields print one level below the header; null fields are skipped.
            if(sigPolicyId != null)
                sigPolicyId.print(aOut, fieldNames[5], level + 1);
        } catch(Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if(sigPolicyHash != null)
                sigPolicyHash.print(aOut, fieldNames[6], level + 1);
        } catch(Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if(sigPolicyQualifiers != null)
                sigPolicyQualifiers.print(aOut, fieldNames[4], level + 1);
        } catch(Asn1MissingRequiredException e) {
            throw e;
        }
        indent(aOut, level);
        aOut.println("");
    }
}
