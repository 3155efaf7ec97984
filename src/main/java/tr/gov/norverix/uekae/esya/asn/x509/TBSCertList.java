package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends Asn1Type {
	
	private static final long serialVersionUID = 0x37L;

	/** field Version of type Version */
	
	public Version version;
	
	/** field Signature of type AlgorithmIdentifier */
	
	public AlgorithmIdentifier signature;
	
	/** field Issuer of type Name */
	
	public Name issuer;
	
	/** field ThisUpdate of type Time */
	
	public Time thisUpdate;
	
	/** field NextUpdate of type Time */
	
	public Time nextUpdate; // OPTIONAL
	
	/** field RevokedCertificates of type _SeqOfTBSCertList_revokedCertificates_element */
	
	public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates; // OPTIONAL
	
	/** field CrlExtensions of type Extensions */
	
	public Extensions crlExtensions; // OPTIONAL

	private final static String[] labels = {
/*0*/		decodeLabel(""),
/*1*/		decodeLabel(""),
/*2*/		decodeLabel(""),
/*3*/		decodeLabel(""),
/*4*/		decodeLabel(""),
/*5*/		decodeLabel(""),
/*6*/		decodeLabel(""),
/*7*/		decodeLabel(""),
/*8*/		decodeLabel(""),
/*9*/		decodeLabel(""),
/*10*/		decodeLabel(""),
/*11*/		decodeLabel(""),
/*12*/		decodeLabel(""),
/*13*/		decodeLabel(""),
/*14*/		decodeLabel("")
	};

	static {
		setKey(RuntimeKey.key);
	}

	// labels are stored XOR-masked with a repeating five-value key
	private static String decodeLabel(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	/** 
	 * Constructor for the TBSCertList class
	 */
	public TBSCertList () {
		init();
	} // constructor(nothing)

	/** 
	 * Constructor for the TBSCertList class
	 * @param version_ The initial value for the field version.
	 * @param signature_ The initial value for the field signature.
	 * @param issuer_ The initial value for the field issuer.
	 * @param thisUpdate_ The initial value for the field thisUpdate.
	 * @param nextUpdate_ The initial value for the field nextUpdate.
	 * @param revokedCertificates_ The initial value for the field revokedCertificates.
	 * @param crlExtensions_ The initial value for the field crlExtensions.
	 */
	public TBSCertList (Version version_,
		AlgorithmIdentifier signature_,
		Name issuer_,
		Time thisUpdate_,
		Time nextUpdate_,
		_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
		Extensions crlExtensions_) {
		version = version_;
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	} // constructor()

	/** 
	 * Constructor for the TBSCertList class
	 * @param signature_ The initial value for the field signature.
	 * @param issuer_ The initial value for the field issuer.
	 * @param thisUpdate_ The initial value for the field thisUpdate.
	 */
	public TBSCertList (AlgorithmIdentifier signature_,
		Name issuer_,
		Time thisUpdate_) {
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
	} // constructor(NOT opt.)

	/** 
	 * Constructor for the TBSCertList class
	 * @param version_ The initial value for the field version.
	 * @param signature_ The initial value for the field signature.
	 * @param issuer_ The initial value for the field issuer.
	 * @param thisUpdate_ The initial value for the field thisUpdate.
	 * @param nextUpdate_ The initial value for the field nextUpdate.
	 * @param revokedCertificates_ The initial value for the field revokedCertificates.
	 * @param crlExtensions_ The initial value for the field crlExtensions.
	 */
	public TBSCertList (long version_,
		AlgorithmIdentifier signature_,
		Name issuer_,
		Time thisUpdate_,
		Time nextUpdate_,
		_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
		Extensions crlExtensions_) {
		version = new Version(version_);
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	} // constructor()

	public void init() {
		version = null;
		signature = null;
		issuer = null;
		thisUpdate = null;
		nextUpdate = null;
		revokedCertificates = null;
		crlExtensions = null;
	} // init

	/**
	 * Override of equals method
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof TBSCertList)) return false;
		TBSCertList lhs = (TBSCertList)obj;

		if(version == null){ // OPTIONAL
		    if(lhs.version != null){ // OPTIONAL
		        return false;
		    }
		}
		else if(!version.equals(lhs.version)){
		    return false;
		}

		if(signature == null){
		    if(lhs.signature != null){
		        return false;
		    }
		}
		else if(!signature.equals(lhs.signature)){
		    return false;
		}

		if(issuer == null){
		    if(lhs.issuer != null){
		        return false;
		    }
		}
		else if(!issuer.equals(lhs.issuer)){
		    return false;
		}

		if(thisUpdate == null){
		    if(lhs.thisUpdate != null){
		        return false;
		    }
		}
		else if(!thisUpdate.equals(lhs.thisUpdate)){
		    return false;
		}

		if(nextUpdate == null){ // OPTIONAL
		    if(lhs.nextUpdate != null){ // OPTIONAL
		        return false;
		    }
		}
		else if(!nextUpdate.equals(lhs.nextUpdate)){
		    return false;
		}

		if(revokedCertificates == null){ // OPTIONAL
		    if(lhs.revokedCertificates != null){ // OPTIONAL
		        return false;
		    }
		}
		else if(!revokedCertificates.equals(lhs.revokedCertificates)){
		    return false;
		}

		if(crlExtensions == null){ // OPTIONAL
		    if(lhs.crlExtensions != null){ // OPTIONAL
		        return false;
		    }
		}
		else if(!crlExtensions.equals(lhs.crlExtensions)){
		    return false;
		}
		return true;

	} // equals()

	@Override
	public int hashCode(){
		int result = 1;
		if(version != null){
			result = 31*result + version.hashCode();
		}
		if(signature != null){
			result = 31*result + signature.hashCode();
		}
		if(issuer != null){
			result = 31*result + issuer.hashCode();
		}
		if(thisUpdate != null){
			result = 31*result + thisUpdate.hashCode();
		}
		if(nextUpdate != null){
			result = 31*result + nextUpdate.hashCode();
		}
		if(revokedCertificates != null){
			result = 31*result + revokedCertificates.hashCode();
		}
		if(crlExtensions != null){
			result = 31*result + crlExtensions.hashCode();
		}
		return result;
	} // hashCode()

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
		throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {

		boolean myFlag = AlgorithmIdentifier.decodeFallThrough;
		int len;

		len = explicit ? matchTag(buf,com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE) : implicitLen;

		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, len);
		IntHolder lenHolder = new IntHolder();

		// INTEGER
		if (context.matchElemTag((short)0,(short)0,2,
					lenHolder, false)) {
			version = new Version( );
			version.decode(buf, true, lenHolder.value);
		}
		// SEQUENCE
		if (context.matchElemTag((short)0,(short)32,16,
					lenHolder, false)) {
			signature = new AlgorithmIdentifier( );
			signature.decode(buf, true, lenHolder.value);
			if (myFlag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[12]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[12]);
		}
		if (context.matchElemTag((short)0,(short)32,16,
					lenHolder, false)) {
			issuer = new Name( );
			issuer.decode(buf, true, lenHolder.value);
			if (myFlag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[11]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[11]);
		}
		if (!context.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag tag = buf.peekTag();
			// UTCTime or GeneralizedTime
			if (tag.equals((short)0,(short)0,23) ||
					tag.equals((short)0,(short)0,24)) {
				thisUpdate = new Time( );
				thisUpdate.decode(buf, true, lenHolder.value);
				if (myFlag) {
					throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[14]);
				}
			} else {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[14]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (buf, labels[13]);
		}
		if (!context.expired()) {
			com.objsys.asn1j.runtime.Asn1Tag tag = buf.peekTag();
			if (tag.equals((short)0,(short)0,23) ||
					tag.equals((short)0,(short)0,24)) {
				nextUpdate = new Time( );
				nextUpdate.decode(buf, true, lenHolder.value);
			}
		}
		if (context.matchElemTag((short)0,(short)32,16,
					lenHolder, false)) {
			revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element( );
			revokedCertificates.decode(buf, true, lenHolder.value);
		}
		if (context.matchElemTag((short)128,(short)32,0,
					lenHolder, true)) {
			int startByteCount = buf.getByteCount();
			crlExtensions = new Extensions( );
			crlExtensions.decode(buf, true, lenHolder.value);
			int endByteCount = buf.getByteCount();
			int elementLen = endByteCount - startByteCount;
			// -9999 marks an indefinite length
			if ((elementLen != lenHolder.value) && (lenHolder.value != -9999)) {
				throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
			}
		}
		if (!context.expired()) {
			Asn1Tag tag = buf.peekTag();

			if (tag.equals((short)0,(short)0,2) ||
					tag.equals((short)0,(short)32,16) ||
					tag.equals((short)128,(short)32,(short)0)) {
				throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
			}
		}
		if (BaseASNWrapper.flowState != 0) {
			AlgorithmIdentifier.decodeFallThrough = !myFlag;
		}

	} // decode()

	/**
	 * Encode an instance of the TBSCertList class.
	 * @param  buf the Asn1BerEncodeBuffer to encode the results into
	 * @return Number of bytes encoded into buffer
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws com.objsys.asn1j.runtime.Asn1Exception {

		int totLen = 0;
		boolean myFlag = AlgorithmIdentifier.decodeFallThrough;

		if (crlExtensions != null) {
			int explicitLen;
			explicitLen = crlExtensions.encode(buf, true);
			totLen += explicitLen;
			totLen += buf.encodeTagAndLength ((short) 128, (short) 32, 0, explicitLen);
		}
		if (revokedCertificates != null) {
			totLen += revokedCertificates.encode(buf, true);
		}
		if (nextUpdate != null) {
			totLen += nextUpdate.encode(buf, true);
		}
		if (thisUpdate != null) {
			totLen += thisUpdate.encode(buf, true);
			if (myFlag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[1]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[1]);
		}
		if (issuer != null) {
			totLen += issuer.encode(buf, true);
			if (myFlag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[0]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[0]);
		}
		if (signature != null) {
			totLen += signature.encode(buf, true);
			if (myFlag) {
				throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[2]);
			}
		} else {
			throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException (labels[2]);
		}
		if (version != null) {
			totLen += version.encode(buf, true);
		}
		if (explicit) {
			totLen += buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, totLen);
		}
		return totLen;

	} // encode()


	/**
	 * Print this instance of the TBSCertList class.
	 * @param  _out is the PrintStream to write the output to
	 * @param  _varName is the name of the variable for this class instance
	 * @param _level is the indentation level to use for printing
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName +  labels[4] );

		if (version != null) {
			version.print(_out, labels[7], _level + 1);
		}
		if (signature != null) {
			signature.print(_out, labels[6], _level + 1);
		}
		if (issuer != null) {
			issuer.print(_out, labels[3], _level + 1);
		}
		if (thisUpdate != null) {
			thisUpdate.print(_out, labels[10], _level + 1);
		}
		if (nextUpdate != null) {
			nextUpdate.print(_out, labels[5], _level + 1);
		}
		if (revokedCertificates != null) {
			revokedCertificates.print(_out, labels[8], _level + 1);
		}
		if (crlExtensions != null) {
			crlExtensions.print(_out, labels[9], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	} // print()

} // class TBSCertList
