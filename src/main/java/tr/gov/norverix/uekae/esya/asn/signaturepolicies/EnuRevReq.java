package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class EnuRevReq extends Asn1Enumerated
  {
    private static final long serialVersionUID = 55L;
    public static final int _CLRCHECK = 0;
    public static final int _OCSPCHECK = 1;
    public static final int _BOTHCHECK = 2;
    public static final int _EITHERCHECK = 3;
    public static final int _NOCHECK = 4;
    public static final int _OTHER = 5;

   private static final String[] labels =
      {
         unmask(""),
         unmask(""),
         unmask(""),
         unmask(""),
         unmask(""),
         unmask(""),
         unmask(""),
         unmask("")
      };

  static
    {
      setKey(RuntimeKey.KEY);
    }

    /**
     * Required value constructor
     */
    protected EnuRevReq(int value_)
    {
        super(value_);
    }

    protected static final EnuRevReq _clrCheck = new EnuRevReq(_CLRCHECK);
    protected static final EnuRevReq _ocspCheck = new EnuRevReq(_OCSPCHECK);
    protected static final EnuRevReq _bothCheck = new EnuRevReq(_BOTHCHECK);
    protected static final EnuRevReq _eitherCheck = new EnuRevReq(_EITHERCHECK);
    protected static final EnuRevReq _noCheck = new EnuRevReq(_NOCHECK);
    protected static final EnuRevReq _other = new EnuRevReq(_OTHER);

    /**
     * Strings are stored XOR-masked with a repeating five-value key.
     */
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0 : mask = 11; break;
                case 1 : mask = 113; break;
                case 2 : mask = 27; break;
                case 3 : mask = 65; break;
                default : mask = 46; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the element identified by value "clrCheck".
     * @return Element identified by value "clrCheck".
     */
    public static EnuRevReq clrCheck()
    {
        return _clrCheck;
    }

    /**
     * Returns the element identified by value "ocspCheck".
     * @return Element identified by value "ocspCheck".
     */
    public static EnuRevReq ocspCheck()
    {
        return _ocspCheck;
    }

    /**
     * Returns the element identified by value "bothCheck".
     * @return Element identified by value "bothCheck".
     */
    public static EnuRevReq bothCheck()
    {
        return _bothCheck;
    }

    /**
     * Returns the element identified by value "eitherCheck".
     * @return Element identified by value "eitherCheck".
     */
    public static EnuRevReq eitherCheck()
    {
        return _eitherCheck;
    }

    /**
     * Returns the element identified by value "noCheck".
     * @return Element identified by value "noCheck".
     */
    public static EnuRevReq noCheck()
    {
        return _noCheck;
    }

    /**
     * Returns the element identified by value "other".
     * @return Element identified by value "other".
     */
    public static EnuRevReq other()
    {
        return _other;
    }

    /**
   * Returns the element identified by the value.
   * @return Element identified by the value.
   * @exception Asn1InvalidEnumException The value does not identify an element
   */
    public static EnuRevReq valueOf(int _value)
      throws Asn1InvalidEnumException
    {
        try
        {
            switch (_value)
            {
                case _CLRCHECK : return clrCheck();
                case _OCSPCHECK : return ocspCheck();
                case _BOTHCHECK : return bothCheck();
                case _EITHERCHECK : return eitherCheck();
                case _NOCHECK : return noCheck();
                case _OTHER : return other();
              }
        }
        catch (Asn1InvalidEnumException ex) { throw ex; }
        throw new Asn1InvalidEnumException(_value);
    }

    /**
     * Encodes element.
     *
     * @param	buffer		      The buffer to encode to.
     * @param     explicit              Should be encoded explicit
     * @return number of encoded bytes.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        try
        {
            if (value != _CLRCHECK
             && value != _OCSPCHECK
             && value != _BOTHCHECK
             && value != _EITHERCHECK
             && value != _NOCHECK
             && value != _OTHER)
             throw new Asn1InvalidEnumException(value);
        }
        catch (Asn1Exception ex) { throw ex; }
        return super.encode(buffer, explicit);
    }

   @Override
   public String toString()
   {
        switch (value)
        {
            case _CLRCHECK : return labels[3];
            case _OCSPCHECK : return labels[4];
            case _BOTHCHECK : return labels[6];
            case _EITHERCHECK : return labels[2];
            case _NOCHECK : return labels[1];
            case _OTHER : return labels[5];
        }
        return labels[7];
    }

    /**
     * Prints the value of this object to the specified output stream.
     *
     * @param _out         Stream to write to.
     * @param _varName     Name of symbol
     * @param _level       Current indent level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + labels[0] + toString()); 
    }

    /**
     * Enumerated BER decoder class.
     */
    public static class Decoder
        implements Asn1BerDecoder
    {
        @Override
        public Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
        {
            return EnuRevReq.valueOf(buffer.decodeEnumValue(explicit, implicitLength));
        }
    }
    /** Singleton decoder instance. */
    public static final Decoder DECODER = new Decoder();
  }
