/*
 * Holds the fields of a CMS AuthenticatedData sequence and converts them to and from BER using the
 * asn1j runtime. decode reads the elements in a fixed order. Required elements throw
 * Asn1MissingRequiredException when absent, and the optional context-tagged ones stay null. encode
 * walks the same elements in reverse, from the last element to the first, adding up the byte count
 * as it goes. print dumps the non-null fields as an indented tree. The static elementNames table
 * supplies the labels that decode, encode and print pass on.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AuthenticatedData extends Asn1Type {

	private static final long serialVersionUID = 55L;

    /**
     * Public components of the sequence; originatorInfo, digestAlgorithm, authAttrs and
     * unauthAttrs are optional and null means absent, while encode throws if any of the other five
     * is null.
     */
    public CMSVersion version;
	public OriginatorInfo originatorInfo;
	public RecipientInfos recipientInfos;
	public AlgorithmIdentifier macAlgorithm;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public AuthAttributes authAttrs;
	public Asn1OctetString mac;
	public UnauthAttributes unauthAttrs;

	/**
	 * Label strings indexed by position, filled once in the static block and shared read-only by
	 * every instance.
	 */
	private static final String[] elementNames;

	static {
		// Each string is unmasked character by character: the character at position j is XORed
		// with one of five masks chosen by j % 5, so the mask sequence repeats every five
		// characters.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		elementNames = new String[encoded.length];
		// element names are stored XOR-masked and unmasked here
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 38;
					break;
				default:
					mask = 83;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning lets equal labels share one String instance.
			elementNames[i] = new String(chars).intern();
		}
		setKey(KeyHolder.CipherKeys);
	}

	public AuthenticatedData() {
		init();
	}

	public AuthenticatedData(CMSVersion version_, OriginatorInfo originatorInfo_,
                             RecipientInfos recipientInfos_,
                             AlgorithmIdentifier macAlgorithm_,
                             AlgorithmIdentifier digestAlgorithm_,
                             EncapsulatedContentInfo encapContentInfo_,
                             AuthAttributes authAttrs_,
                             Asn1OctetString mac_,
                             UnauthAttributes unauthAttrs_) {
		version = version_;
		originatorInfo = originatorInfo_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		digestAlgorithm = digestAlgorithm_;
		encapContentInfo = encapContentInfo_;
		authAttrs = authAttrs_;
		mac = mac_;
		unauthAttrs = unauthAttrs_;
	}

	/**
	 * Sets only the required components, leaving the optional ones null so encode omits them.
	 */
	public AuthenticatedData(CMSVersion version_,

			RecipientInfos recipientInfos_,
			AlgorithmIdentifier macAlgorithm_,
			EncapsulatedContentInfo encapContentInfo_, 
			Asn1OctetString mac_) {
		version = version_;
		recipientInfos = recipientInfos_;
		macAlgorithm = macAlgorithm_;
		encapContentInfo = encapContentInfo_;
		mac = mac_;
	}

    /**
     * Wraps the raw version number in a CMSVersion and the raw MAC bytes in an Asn1OctetString,
     * then stores the rest as given.
     */
    public AuthenticatedData(long version_, OriginatorInfo originatorInfo_,
                             RecipientInfos recipientInfos_,
                             AlgorithmIdentifier macAlgorithm_,
                             AlgorithmIdentifier digestAlgorithm_,
                             EncapsulatedContentInfo encapContentInfo_,
                             AuthAttributes authAttrs_,
                             byte[] mac_,
                             UnauthAttributes unauthAttrs_) {
        version = new CMSVersion(version_);
        originatorInfo = originatorInfo_;
        recipientInfos = recipientInfos_;
        macAlgorithm = macAlgorithm_;
        digestAlgorithm = digestAlgorithm_;
        encapContentInfo = encapContentInfo_;
        authAttrs = authAttrs_;
        mac = new Asn1OctetString(mac_);
        unauthAttrs = unauthAttrs_;
    }

    public AuthenticatedData(long version_,

                             RecipientInfos recipientInfos_,
                             AlgorithmIdentifier macAlgorithm_,
                             EncapsulatedContentInfo encapContentInfo_,
                             byte[] mac_) {
        version = new CMSVersion(version_);
        recipientInfos = recipientInfos_;
        macAlgorithm = macAlgorithm_;
        encapContentInfo = encapContentInfo_;
        mac = new Asn1OctetString(mac_);
    }

	/**
	 * Clears every field; decode calls it first so that optional fields from a previous decode on
	 * a reused instance do not survive.
	 */
	public void init() {
		version = null;
		originatorInfo = null;
		recipientInfos = null;
		macAlgorithm = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		authAttrs = null;
		mac = null;
		unauthAttrs = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit,
                       int implicitLength) throws Asn1Exception, IOException {

		int checkFlag = CMSVersion.checkFlag;
		// With explicit set, the outer SEQUENCE tag is read here and its length bounds the
		// context; otherwise the caller has already consumed the tag and passes the length in.
		int explicitLength = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_buf, explicitLength);
		IntHolder elemLen = new IntHolder();

		// Universal primitive tag 2 is INTEGER, the version.
		if (_bc.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(_buf, true, elemLen.value);
			if (checkFlag != 0) {
				BaseASNWrapper.checkCounter++;
				throw new Asn1MissingRequiredException(_buf, elementNames[16]);
			}
		} else
			throw new Asn1MissingRequiredException(_buf, elementNames[16]);

    	// Context-specific constructed [0] is the implicitly tagged originatorInfo, decoded with
    	// explicit false because the [0] tag replaces its own. The byte count before and after
    	// checks that the inner decode consumed exactly the declared length.
    	if (_bc.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			int byteCount = _buf.getByteCount();
			originatorInfo = new OriginatorInfo();
			originatorInfo.decode(_buf, false, elemLen.value);
			byteCount = _buf.getByteCount() - byteCount;
			// -9999 marks an indefinite-length element; its length cannot be compared, and it must
			// instead be closed by the end-of-contents tag matched next.
			if (byteCount != elemLen.value && elemLen.value != -9999)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}

    	// Universal constructed tag 17 is SET, the recipientInfos.
    	if (_bc.matchElemTag((short) 0, (short) 32, 17, elemLen, false)) {
			recipientInfos = new RecipientInfos();
			recipientInfos.decode(_buf, true, elemLen.value);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(_buf, elementNames[15]);
		} else
			throw new Asn1MissingRequiredException(_buf, elementNames[15]);

		// macAlgorithm and encapContentInfo both carry the SEQUENCE tag 16, so only their fixed
		// order separates them; the first SEQUENCE after the recipients is taken as the MAC
		// algorithm.
		if (_bc.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			macAlgorithm = new AlgorithmIdentifier();
			macAlgorithm.decode(_buf, true, elemLen.value);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(_buf, elementNames[18]);
		} else
			throw new Asn1MissingRequiredException(_buf, elementNames[18]);

		// Optional [1] digestAlgorithm, implicitly tagged like originatorInfo.
		if (_bc.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(_buf, false, elemLen.value);
			if (elemLen.value == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}

		if (_bc.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			encapContentInfo = new EncapsulatedContentInfo();
			encapContentInfo.decode(_buf, true, elemLen.value);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(_buf, elementNames[19]);
		} else
			throw new Asn1MissingRequiredException(_buf, elementNames[19]);

		if (_bc.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
			int byteCount = _buf.getByteCount();
			authAttrs = new AuthAttributes();
			authAttrs.decode(_buf, false, elemLen.value);
			byteCount = _buf.getByteCount() - byteCount;
			if (byteCount != elemLen.value && elemLen.value != -9999)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}

		// Universal primitive tag 4 is OCTET STRING, the MAC value.
		if (_bc.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
			mac = new Asn1OctetString();
			mac.decode(_buf, true, elemLen.value);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(_buf, elementNames[17]);
		} else
			throw new Asn1MissingRequiredException(_buf, elementNames[17]);

		if (_bc.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
			int byteCount = _buf.getByteCount();
			unauthAttrs = new UnauthAttributes();
			unauthAttrs.decode(_buf, false, elemLen.value);
			byteCount = _buf.getByteCount() - byteCount;
			if (byteCount != elemLen.value && elemLen.value != -9999)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == -9999)
				matchTag(_buf, Asn1Tag.EOC);
		}

        // If bytes remain in the sequence and the next tag matches any element already handled,
        // the element is repeated or out of order and decoding fails; a tag that matches none of
        // them is not read here.
        if(!_bc.expired()) {
        	Asn1Tag _tempTag2;
    		_tempTag2 = _buf.peekTag();
    		if (_tempTag2.equals((short) 0, (short) 0, 2))
    			throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 128, (short) 32, 0))
    			throw new Asn1SeqOrderException();
			if (_tempTag2.equals((short) 0, (short) 32, 17))
        		throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 0, (short) 32, 16))
    			throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 128, (short) 32, 1))
    			throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 128, (short) 32, 2))
    			throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 0, (short) 0, 4))
    			throw new Asn1SeqOrderException();
    		if (_tempTag2.equals((short) 128, (short) 32, 3))
    			throw new Asn1SeqOrderException();
        }

		// An outer SEQUENCE of indefinite length ends with its own end-of-contents tag after the
		// last element.
		if (explicit && explicitLength == -9999)
			matchTag(_buf, Asn1Tag.EOC);
	}

	/**
	 * Writes elements from unauthAttrs back to version so each content length is known before its
	 * tag and length are written, and returns the total bytes added. For example, unauthAttrs
	 * content of 10 bytes gets tag [3] (one byte) and a short-form length (one byte), adding 12 to
	 * _len.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception {

		int checkFlag = CMSVersion.checkFlag;
		int _sublen, _len = 0;

	    // Optional tagged fields are encoded implicitly (explicit false), then wrapped with their
	    // context tag using the returned content length.
	    if (unauthAttrs != null) {
			_sublen = unauthAttrs.encode(_buf, false);
			_len += _sublen + _buf.encodeTagAndLength((short) 128,
					(short) 32, 3, _sublen);
		}

		if (mac != null) {
			_len += mac.encode(_buf, true);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(elementNames[0]);
		} else
			throw new Asn1MissingRequiredException(elementNames[0]);

		if (authAttrs != null) {
			_sublen = authAttrs.encode(_buf, false);
			_len += _sublen + _buf.encodeTagAndLength((short) 128,
					(short) 32, 2, _sublen);
		}

		if (encapContentInfo != null) {
			_len += encapContentInfo.encode(_buf, true);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(elementNames[1]);
		} else
			throw new Asn1MissingRequiredException(elementNames[1]);

		if (digestAlgorithm != null) {
			_sublen = digestAlgorithm.encode(_buf, false);
			_len += _sublen + _buf.encodeTagAndLength((short) 128,
					(short) 32, 1, _sublen);
		}

		if (macAlgorithm != null) {
			_len += macAlgorithm.encode(_buf, true);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(elementNames[3]);
		} else
			throw new Asn1MissingRequiredException(elementNames[3]);

		if (recipientInfos != null) {
			_len += recipientInfos.encode(_buf, true);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(elementNames[2]);
		} else
			throw new Asn1MissingRequiredException(elementNames[2]);

		if (originatorInfo != null) {
			_sublen = originatorInfo.encode(_buf, false);
			_len += _sublen + _buf.encodeTagAndLength((short) 128,
					(short) 32, 0, _sublen);
		}

		if (version != null) {
			_len += version.encode(_buf, true);
			if (checkFlag != 0)
				throw new Asn1MissingRequiredException(elementNames[4]);
		} else
			throw new Asn1MissingRequiredException(elementNames[4]);

		// The outer SEQUENCE wraps the whole total; for _len 200 the tag takes one byte and the
		// long-form length takes two, so the result is 203.
		if (explicit)
			_len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

		return _len;
	}

	/**
	 * Prints the variable name with a label at _level, then each non-null field one level deeper
	 * in declaration order, then a closing line at the starting indent.
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		indent(_out, _level);
		_out.println(_varName + elementNames[14]);
		if (version != null)
			version.print(_out, elementNames[10], _level + 1);
		if (originatorInfo != null)
			originatorInfo.print(_out, elementNames[7], _level + 1);
		if (recipientInfos != null)
			recipientInfos.print(_out, elementNames[9], _level + 1);
		if (macAlgorithm != null)
			macAlgorithm.print(_out, elementNames[13], _level + 1);
		if (digestAlgorithm != null)
			digestAlgorithm.print(_out, elementNames[12], _level + 1);
		if (encapContentInfo != null)
			encapContentInfo.print(_out, elementNames[6], _level + 1);
		if (authAttrs != null)
			authAttrs.print(_out, elementNames[8], _level + 1);
		if (mac != null)
			mac.print(_out, elementNames[11], _level + 1);
		if (unauthAttrs != null)
			unauthAttrs.print(_out, elementNames[5], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

}
