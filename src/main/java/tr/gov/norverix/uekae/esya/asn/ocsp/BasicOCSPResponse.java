/*
 * Holds the parts of an OCSP basic response (response data, signature algorithm, signature bit
 * string and an optional certificate list) and converts them to and from BER through the asn1j
 * runtime. decode reads the fields in sequence order inside a bounded context and throws on a
 * missing required field, a wrong certificate-list length or a known field tag found after the
 * last field. encode writes the same fields in reverse order and then adds the SEQUENCE header.
 * print walks the fields in declaration order. A static initializer builds the messageTexts array
 * that these methods use for error and label strings.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public ResponseData tbsResponseData;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	/**
	 * Optional context tagged [0] element; null means it is absent, so encode skips it and print
	 * leaves it out.
	 */
	public _SeqOfCertificate certs;

	public BasicOCSPResponse() {
		this.init();
	}

	public BasicOCSPResponse(ResponseData tbsResponseData_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_, _SeqOfCertificate certs_) {
		this.tbsResponseData = tbsResponseData_;
		this.signatureAlgorithm = signatureAlgorithm_;
		this.signature = signature_;
		this.certs = certs_;
	}

	/**
	 * Leaves certs null, so an object built this way encodes without the [0] certificate list.
	 */
	public BasicOCSPResponse(ResponseData tbsResponseData_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
		this.tbsResponseData = tbsResponseData_;
		this.signatureAlgorithm = signatureAlgorithm_;
		this.signature = signature_;
	}

	/**
	 * Clears every field; decode calls it first so a reused object keeps no certs or other values
	 * from an earlier decode.
	 */
	public void init() {
		this.tbsResponseData = null;
		this.signatureAlgorithm = null;
		this.signature = null;
		this.certs = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asnbuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {

		int len;
		Asn1BerDecodeContext lcontext;
		IntHolder llen = new IntHolder();

		try {
			// When explicit, matchTag consumes the SEQUENCE tag and returns its content length;
			// otherwise the caller has already read the tag and passes the length in.
			len = explicit ? super.matchTag(asnbuf, Asn1Tag.SEQUENCE) : implicitLength;
		} catch (Asn1Exception ex) {
			throw ex;
		}

		this.init();
		// The context is bounded by len, so matchElemTag and expired only look at bytes inside
		// this SEQUENCE.
		lcontext = new Asn1BerDecodeContext(asnbuf, len);

        try {
            // Class 0, form 32, id 16 is a universal constructed SEQUENCE; llen receives the
            // element's content length for the nested decode.
            if (lcontext.matchElemTag((short)0, (short)32, 16, llen, false)) {
                this.tbsResponseData = new ResponseData();
                this.tbsResponseData.decode(asnbuf, true, llen.value);
            } else throw new Asn1MissingRequiredException(asnbuf, messageTexts[4]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            if (lcontext.matchElemTag((short)0, (short)32, 16, llen, false)) {
                this.signatureAlgorithm = new AlgorithmIdentifier();
                this.signatureAlgorithm.decode(asnbuf, true, llen.value);
            } else throw new Asn1MissingRequiredException(asnbuf, messageTexts[3]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Class 0, form 0, id 3 is a universal primitive BIT STRING.
            if (lcontext.matchElemTag((short)0, (short)0, 3, llen, false)) {
                this.signature = new Asn1BitString();
                this.signature.decode(asnbuf, true, llen.value);
            } else throw new Asn1MissingRequiredException(asnbuf, messageTexts[5]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

		// Class 128, form 32, id 0 is the context specific constructed [0] tag; the last argument
		// marks this element as optional, so a missing tag just leaves certs null.
		if (lcontext.matchElemTag((short)128, (short)32, 0, llen, true)) {
			int startByteCount = asnbuf.getByteCount();
			this.certs = new _SeqOfCertificate();
			this.certs.decode(asnbuf, true, llen.value);
            try {
                // -9999 marks an indefinite length
                if ((asnbuf.getByteCount() - startByteCount != llen.value) && (llen.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
		}

		if (!lcontext.expired()) {
			Asn1Tag ltag;
			ltag = asnbuf.peekTag();
			try {
                // Content left after the last field is checked only for the tags of this
                // sequence's own fields; seeing one again means a duplicated or out-of-order
                // field. Any other trailing tag is left unread without error.
                if (ltag.equals((short)0, (short)32, 16) || ltag.equals((short)0, (short)0, 3) || ltag.equals((short)128, (short)32, 0)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asnbuf, boolean explicit) throws Asn1Exception {
		// Fields are written in reverse of decode order, from certs back to tbsResponseData, so
		// each call adds bytes in front of those already written; totlen collects the content
		// length for the SEQUENCE header.
		int totlen = 0;

		try {
            if (null != this.certs) {
                totlen += this.certs.encode(asnbuf,true);
                // At this point totlen holds only the certs length, which the [0] wrapper needs.
                // For example, 300 bytes of certs get a one-byte tag and a three-byte long-form
                // length, giving totlen 304.
                totlen += asnbuf.encodeTagAndLength((short)128, (short)32, 0, totlen);
            }
	    } catch(Asn1Exception ex) {
            throw ex;
	    }

		try {
            if (null != this.signature) {
                totlen += this.signature.encode(asnbuf,true);
            } else throw new Asn1MissingRequiredException(messageTexts[1]);
	    } catch(Asn1Exception ex) {
            throw ex;
	    }

		try {
            if (null != this.signatureAlgorithm) {
                totlen += this.signatureAlgorithm.encode(asnbuf,true);
            } else throw new Asn1MissingRequiredException(messageTexts[2]);
	    } catch(Asn1Exception ex) {
            throw ex;
	    }

		try {
            if (null != this.tbsResponseData) {
                totlen += this.tbsResponseData.encode(asnbuf,true);
            } else throw new Asn1MissingRequiredException(messageTexts[0]);
	    } catch(Asn1Exception ex) {
            throw ex;
	    }

		// With explicit false the caller writes its own tag and length, so only the content length
		// is returned.
		if (explicit)
			totlen += asnbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
		return totlen;
	}

	/**
	 * Prints a header line for varName, each non-null field one indent level deeper, then a blank
	 * line at the starting indent.
	 */
	public void print(PrintStream ps, String varName, int indent) {

		try {
			indent(ps, indent);
			ps.println(varName + messageTexts[8]);
			try {
                if (null != this.tbsResponseData)
                    this.tbsResponseData.print(ps, messageTexts[9],indent+1);
            } catch(Asn1MissingRequiredException ex) {
                throw ex;
            }
			try {
                if (null != this.signatureAlgorithm)
                    this.signatureAlgorithm.print(ps, messageTexts[7],indent+1);
            } catch(Asn1MissingRequiredException ex) {
                throw ex;
            }
			try {
                if (null != this.signature)
                    this.signature.print(ps, messageTexts[6],indent+1);
            } catch(Asn1MissingRequiredException ex) {
                throw ex;
            }
			try {
                if (null != this.certs)
                    this.certs.print(ps, messageTexts[10],indent+1);
            } catch(Asn1MissingRequiredException ex) {
                throw ex;
            }
			indent(ps, indent);
			ps.println("");
		}
		catch(Asn1MissingRequiredException ex)
		{
			throw ex;
		}
	}

    /**
     * Indices 0 to 2 name missing fields in encode, 3 to 5 in decode, and 6 to 10 are field labels
     * for print.
     */
    private final static String[] messageTexts;

    // XOR-masked texts used in error messages and print output
    static {
        String[] parts = {
            "", "", "", "", "", "", "", "", "", "", ""
        };
        messageTexts = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            char[] tmpChars = parts[i].toCharArray();
            for (int offset = 0; offset < tmpChars.length; offset++) {
                int keyChar;
                // Each character is XORed with one of five key values picked by its position
                // modulo 5; for example, position 7 takes case 2 and uses 50.
                switch (offset % 5) {
                    case 0:
                        keyChar = 42;
                        break;
                    case 1:
                        keyChar = 24;
                        break;
                    case 2:
                        keyChar = 50;
                        break;
                    case 3:
                        keyChar = 97;
                        break;
                    default:
                        keyChar = 82;
                }
                tmpChars[offset] = (char)(tmpChars[offset] ^ keyChar);
            }
            // Interning makes equal results share one String instance.
            String tmpStr = (new String(tmpChars)).intern();
            messageTexts[i] = tmpStr;
        }
        setKey(KeyConstants.CipherKeys);
    }
}
