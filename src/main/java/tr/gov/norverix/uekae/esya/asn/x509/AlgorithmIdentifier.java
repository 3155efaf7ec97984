/*
 * Holds a SEQUENCE of a required OBJECT IDENTIFIER and an optional parameters element of any type,
 * with BER decode and encode, value equality and printing. decode clears both fields with init,
 * reads the OID, and if content remains reads one open-type element as parameters. encode writes
 * the same two fields and throws when algorithm is null. equals and hashCode compare both fields,
 * treating null as a value. AdministrationDomainName also reads the public static
 * decodeFallThrough flag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AlgorithmIdentifier asn1 type.
 */

public class AlgorithmIdentifier extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Required field: decode throws if it is absent and encode throws if it is null.
     */
    public Asn1ObjectIdentifier algorithm;
    /**
     * Optional field: null means absent. Any single element, whatever its tag, can be held here.
     */
    public Asn1OpenType parameters;
    /**
     * When set, encoding and decoding reject otherwise valid contents.
     */
    public static boolean decodeFallThrough = false;
    public static boolean abortFlag;
    public static boolean controlFlag;
    public static boolean fallThrough;
    public static boolean fallThru;
    public static boolean forceError;
    public static boolean skip;


    public AlgorithmIdentifier()
    {
        init ();
    }

    /**
     * Constructor with initialization of all members
     */
    public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm_,Asn1OpenType parameters_)
    {
        algorithm = algorithm_;
        parameters = parameters_;
    }

    /**
     * Constructor with initialization of all mandatory members
     */
    public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm_)
    {
        algorithm = algorithm_;
    }

    /**
     * Constructor with initialization of all members. Will convert int arrays to Asn1ObjectIdentifiers
     */
    public AlgorithmIdentifier (int [] algorithm_,Asn1OpenType parameters_)
    {
        algorithm = new Asn1ObjectIdentifier (algorithm_);
        parameters = parameters_;
    }

    /**
     * Constructor with initialization of all mandatory members. Will convert int arrays to Asn1ObjectIdentifiers
     */
    public AlgorithmIdentifier (int [] algorithm_)
    {
        algorithm = new Asn1ObjectIdentifier (algorithm_);
    }

    /**
     * Initialize this type to its default value (Java null, or specified Asn1Type default)
     */
    public void init()
    {
        algorithm = null;
        parameters = null;
    }

    /**
     * Compares this object with the specified object for equality.
     */
    public boolean equals(Object obj)
    {
        try {
            if (this == obj)
                return true;
        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }



        try {
            if (!(obj instanceof AlgorithmIdentifier))
            return false;
        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }



        // Fields are compared null-aware: two nulls match, a null against a non-null does not, and
        // otherwise the field's own equals decides.
        AlgorithmIdentifier other = (AlgorithmIdentifier)obj;

        try {
            if (algorithm == null) {
                if (other.algorithm != null)
                return false;
            } else
            if (!algorithm.equals (other.algorithm))
            return false;

        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }



        try {
            if (parameters == null) {
                if (other.parameters != null)
                return false;
            } else
            if (!parameters.equals (other.parameters))
            return false;

        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }



        return true;
    }

    /**
     * Returns the hash code for this object.
     */
    public int hashCode()
    {
        // Null fields are skipped rather than mixed in. For example, both null gives 1, and only
        // an algorithm with hash h gives 31 + h, so objects that are equal under equals get equal
        // hashes.
        int result = 1;

        if (algorithm != null)
            result = 31 * result + algorithm.hashCode();

        if (parameters != null)
            result = 31 * result + parameters.hashCode();

        return result;
    }

    /**
     * Method to decode Asn1BerDecodeBuffer into an instance of this class.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
        throws  Asn1Exception, IOException
    {
        int         len = 0;

        if (explicit) {
            try {
                // matchTag consumes the SEQUENCE tag and length, and len then bounds the contents.
                // With explicit false, the caller supplies the length as implicitLen.
                len = matchTag (buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


        } else
            len = implicitLen;


        // Clears values left from an earlier decode, so a missing parameters field ends up null.
        init ();
        // container tracks how much of len has been consumed, which expired() tests below.
        Asn1BerDecodeContext     container = new Asn1BerDecodeContext (buf, len);
        IntHolder dataLen = new IntHolder();

        // The first element must carry universal tag 6, OBJECT IDENTIFIER. Otherwise decoding
        // stops with Asn1MissingRequiredException.
        if (container.matchElemTag ((short) 0, (short) 0, 6, dataLen, false))
        {
            algorithm = new Asn1ObjectIdentifier();
            algorithm.decode (buf, true, dataLen.value);
            if (decodeFallThrough)
                throw new Asn1MissingRequiredException (buf, labels [1]);
        } else
        {
            try {
                throw new Asn1MissingRequiredException (buf, labels [1]);
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


        }

        try {
            // Any remaining element is taken as parameters, whatever its tag.
            if (!container.expired()) {
                parameters = new Asn1OpenType();
                parameters.decode (buf, true, 0);
            }
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }


        if (!container.expired()) 
        {
            Asn1Tag actualTag = buf.peekTag ();
            try {
                // A further OID after parameters is reported as Asn1SeqOrderException. Other
                // trailing tags raise nothing here.
                if (actualTag.equals ((short) 0, (short) 0, 6))
                {
                    throw new Asn1SeqOrderException ();
                }
            }
            catch (Asn1Exception _ex)
            {
                throw _ex;
            }


        }



    }

    /**
     * Method to encode Asn1BerEncodeBuffer from an instance of this class.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;

        // parameters is encoded before algorithm because the BER encode buffer fills from the end.
        // As a result, algorithm comes first in the output, the order decode expects.
        if (parameters != null) {
            len += parameters.encode (buf, true);
        }

        try {
            if (algorithm != null) {
                len += algorithm.encode (buf, true);
                if (decodeFallThrough)
                    throw new Asn1MissingRequiredException (labels [0]);
            } else
            {
                // algorithm is required, so a null value throws Asn1MissingRequiredException
                // instead of yielding a SEQUENCE without it.
                throw new Asn1MissingRequiredException (labels [0]);
            }

            if (explicit) {
                // The SEQUENCE header comes last because its length field needs the summed content
                // length. For example, a 9-octet OID element plus a 2-octet NULL parameters
                // element gives len 11, and the header adds 2, returning 13.
                len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
            }

            return len;
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }


    }

    /**
     * Method to add structured contents of instance of this type to a print stream.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            // Prints the header line, then each present field one level deeper under labels[3] or
            // labels[4]. Absent fields are left out.
            _out.println (_varName + labels [2]);
            if (algorithm != null)
                algorithm.print (_out, labels [3],_level+1);
        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }


        try {
            if (parameters != null)
                parameters.print (_out, labels [4],_level+1);
        }
        catch (Asn1MissingRequiredException _ex)
        {
            throw _ex;
        }


        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Built once at class load and shared by all instances. Indices 0 and 1 label the
     * missing-algorithm errors in encode and decode, and indices 2 to 4 are print labels.
     */
    private static final String[] labels;

    static
    {
        // Label texts are stored XOR-encoded with a five-character rotating key
        String[] encoded = { "", "", "", "", "" };
        labels = new String [encoded.length];
        // Uses the same per-character XOR loop as AdministrationDomainName, but with this class's
        // own five keys. For example, index 3 uses 14 and index 4 uses 108.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 49; break;
                    case 1: key = 63; break;
                    case 2: key = 63; break;
                    case 3: key = 14; break;
                    default: key = 108; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            labels[i] = new String(chars).intern();
        }
        setKey (CommonNameKeys.CipherKeys);
    }
}
