/*
 * Holds a monetary value as an ASN.1 SEQUENCE of a currency code, an amount and an exponent, with
 * BER decode, encode and print. decode consumes the optional SEQUENCE header and clears the
 * fields. It then reads the currency through Iso4217CurrencyCode, followed by two INTEGERs taken
 * in order as amount and then exponent. encode writes the components in reverse order and prefixes
 * a SEQUENCE header when asked. The public static decodeToggle is shared with Iso4217CurrencyCode;
 * while it is set, decode and encode throw partway through.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue
    extends com.objsys.asn1j.runtime.Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * The three components are required. The fields are public and may be assigned directly, but
     * encode rejects any that are null.
     */
    public Iso4217CurrencyCode currency;
    public com.objsys.asn1j.runtime.Asn1Integer amount;
    public com.objsys.asn1j.runtime.Asn1Integer exponent;

    public MonetaryValue() { init(); }

    public MonetaryValue
        (Iso4217CurrencyCode currency,
         com.objsys.asn1j.runtime.Asn1Integer amount,
         com.objsys.asn1j.runtime.Asn1Integer exponent)
    {
        this.currency = currency;
        this.amount = amount;
        this.exponent = exponent;
    }

    /**
     * Wraps each long in a new Asn1Integer; the currency is stored as given.
     */
    public MonetaryValue
        (Iso4217CurrencyCode currency, long amount, long exponent)
    {
        this.currency = currency;
        this.amount = new com.objsys.asn1j.runtime.Asn1Integer( amount );
        this.exponent = new com.objsys.asn1j.runtime.Asn1Integer( exponent );
    }

    /**
     * decode calls this first, so a failed decode leaves fields null rather than holding values
     * from an earlier decode.
     */
    public void init()
    {
        currency = null;
        amount = null;
        exponent = null;
    }
    public void decode
        (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_tlv_len)
        throws Asn1Exception, java.io.IOException
    {
        boolean z = decodeToggle;
		int expectedLen = 0;

        try {
            // When explicit is true, matchTag consumes the SEQUENCE header and returns the content
            // length; otherwise the caller supplies that length.
            expectedLen = explicit ? matchTag(buffer, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicit_tlv_len;
        } catch (Asn1Exception ex) {
            throw ex;
        }
        init ();
        // The context bounds element reading to expectedLen. If no content remains, the sequence
        // is empty and reports the missing currency with entry 4.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, expectedLen);
        IntHolder implicitLen = new IntHolder();
        if ( context.expired() ){
            throw new Asn1MissingRequiredException(buffer, messages[4]);
        }

        // The tag is only peeked, not consumed. Because the currency is an untagged CHOICE, it
        // must begin with an INTEGER or a PrintableString tag.
        Asn1Tag tag = buffer.peekTag();

        try {
            if (!tag.equals((short)0, (short)0, 2) && !tag.equals((short)0,(short)0, 19)) {

            throw new Asn1MissingRequiredException(buffer, messages[5]);
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            currency = new Iso4217CurrencyCode();
            // implicitLen is still fresh at this point; the currency decodes explicitly and reads
            // its own tag and length.
            currency.decode(buffer, true,implicitLen.value);
		} catch (Asn1Exception ex) {
            throw ex;
        }
        // z holds the toggle from the start of this call, not any value the currency decode just
        // set. When z is true, instanceKey is incremented before the throw.
        if ( z ) {
            BaseASNWrapper.instanceKey += 1;
            throw new Asn1MissingRequiredException(buffer, messages[5]);
        }

        try {
        // Amount and exponent are both INTEGERs, so only their order tells them apart.
        // matchElemTag consumes the header and leaves the element's length in implicitLen.
        if (context.matchElemTag((short)0, (short)0, 2,implicitLen,false)) {
            amount = new com.objsys.asn1j.runtime.Asn1Integer();
            amount.decode(buffer, true,implicitLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, messages[7]);
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
        if (context.matchElemTag((short)0, (short)0, 2,implicitLen,false)) {

        exponent = new com.objsys.asn1j.runtime.Asn1Integer();
        exponent.decode(buffer, true,implicitLen.value);
        }
        else {
            throw new Asn1MissingRequiredException(buffer, messages[6]);
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Extra content is tolerated unless it starts with another INTEGER, which is reported
            // as a sequence order error.
            if ( !context.expired() ){
            Asn1Tag nextTag = buffer.peekTag();
            if (nextTag.equals((short)0, (short)0, 2)) {
            throw new Asn1SeqOrderException();
            }
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode
        (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean z = decodeToggle;
		int tlvByteCount=0;


        // The BER encode buffer fills from the end. Writing exponent, amount and then currency
        // therefore leaves them in sequence order.
        if ( exponent == null ) {
            throw new Asn1MissingRequiredException(messages[9]);
        }
        tlvByteCount += exponent.encode(buffer,true);
        // After each component is written, a set toggle aborts the encode.
        if ( z ) {
            throw new Asn1MissingRequiredException(messages[9]);
        }

        if ( amount == null ) {
            throw new Asn1MissingRequiredException(messages[10]);
        }
        tlvByteCount += amount.encode(buffer,true);
        if ( z ) {
            throw new Asn1MissingRequiredException(messages[10]);
        }

        if ( currency == null ) {
            throw new Asn1MissingRequiredException(messages[8]);
        }
        tlvByteCount += currency.encode(buffer,true);
        if ( z ) {
            throw new Asn1MissingRequiredException(messages[8]);
        }

        // The header covers the summed component bytes. For example, three 3-byte components give
        // 9 content bytes, a 2-byte header and a return value of 11.
        if ( explicit ) {

            tlvByteCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,tlvByteCount);
        }
		return (tlvByteCount);

    }
    /**
     * Prints currency, amount and exponent in sequence order under labels 3, 2 and 1, skipping any
     * component that is null.
     */
    public void print
        ( java.io.PrintStream _out, String _varName, int _level)
    {


        indent(_out, _level);
        _out.println( _varName + messages[0]);

        if ( currency != null )
            currency.print( _out,  messages[3],_level+1);


        if ( amount != null )
            amount.print( _out,  messages[2],_level+1);


        if ( exponent != null )
            exponent.print( _out,  messages[1],_level+1);


        indent(_out, _level);
        _out.println("");
    }

	 /**
	  * Static state shared by every instance of both classes. It is read at the start of each
	  * decode and encode, and set only in Iso4217CurrencyCode.decode.
	  */
	 public static boolean decodeToggle;
    /**
     * Entries are used by index: 0 as the print suffix, 1 to 3 as component labels, 4 to 7 for
     * decode errors, and 8 to 10 for encode errors.
     */
    private static final String[] messages;

    static {
        String[] t = new String[11];
        t[0] = "";
        t[1] = "";
        t[2] = "";
        t[3] = "";
        t[4] = "";
        t[5] = "";
        t[6] = "";
        t[7] = "";
        t[8] = "";
        t[9] = "";
        t[10] = "";
        // each string is decoded by xoring its characters with a repeating five-value mask
        for (int j = 0; j < t.length; j++) {
            char[] c = t[j].toCharArray();
            int k = 0;
            while (k < c.length) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 68;
                    break;
                }
                c[k] ^= mask;
                k++;
            }
            t[j] = new String(c).intern();
        }
        messages = t;
        setKey(RuntimeKey.KEY);
    }

}
