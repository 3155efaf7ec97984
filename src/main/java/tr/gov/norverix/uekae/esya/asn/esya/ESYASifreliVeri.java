/*
 * Holds two octet strings, sifreliAnahtar and sifreliVeri, as one ASN.1 SEQUENCE and converts them
 * to and from BER. decode reads them in that order, and encode writes them in reverse. Both
 * methods read _esyaValues.stateFlag once at the start. When it is true, each call throws
 * Asn1MissingRequiredException right after handling the first field. Field names used in errors
 * and by print come from the static strings table, which the static initializer fills before any
 * instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASifreliVeri extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * Both fields stay null after init, so encode throws until both have been set.
	 */
	public ESYASifreliVeri() {
		init();
	}
	
	public ESYASifreliVeri(Asn1OctetString sifreliAnahtar_, Asn1OctetString sifreliVeri_) {
		sifreliAnahtar = sifreliAnahtar_;
		sifreliVeri = sifreliVeri_;
	}
	
	/**
	 * Wraps each byte array in an Asn1OctetString; the other constructor keeps the given objects
	 * as they are.
	 */
	public ESYASifreliVeri(byte[] sifreliAnahtar_, byte[] sifreliVeri_) {
		sifreliAnahtar = new Asn1OctetString(sifreliAnahtar_);
		sifreliVeri = new Asn1OctetString(sifreliVeri_);
	}
	
	/**
	 * decode calls this first, so a reused object keeps no field from an earlier decode that
	 * failed partway.
	 */
	public void init() {
		sifreliAnahtar = null;
		sifreliVeri = null;
	}
	
	public Asn1OctetString sifreliAnahtar;
	public Asn1OctetString sifreliVeri;
	
	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException {
		// Read once, so every check in this decode uses the same value even if the flag changes
		// meanwhile.
		boolean stateFlag = _esyaValues.stateFlag;
		int elementLength;
		
		try {
			// With _explicit, the SEQUENCE tag is matched here and its length returned; otherwise
			// the caller has consumed the tag and passes the content length in _implicitLen.
			if (_explicit) {
				elementLength = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);	
			} else {
				elementLength = _implicitLen;
			}
		}
		catch (Asn1Exception e) { throw e; }
		
		int dataLength = elementLength;
		
		init();
		// Bounds element matching to dataLength bytes, so expired() later reports whether the
		// sequence content is used up.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_decodeBuffer, dataLength);
		
		IntHolder holder0 = new IntHolder();
		
		try {
			// Universal class, primitive form, tag 4 (OCTET STRING); on a match holder0.value
			// receives the element length for the decode call.
			if (_bc.matchElemTag((short) 0x00, (short) 0x00, 0x04, holder0, false)) {
				sifreliAnahtar = new Asn1OctetString();
				sifreliAnahtar.decode(_decodeBuffer, true, holder0.value);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
				}
			} else {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[5]);
			}
		}
		catch(Asn1Exception e) { throw e; }
		
		try {
			// The same holder is reused; the second OCTET STRING must follow the first directly,
			// or this is a missing-field error.
			if (_bc.matchElemTag((short) 0x00, (short) 0x00, 0x04, holder0, false)) {
				sifreliVeri = new Asn1OctetString();
				sifreliVeri.decode(_decodeBuffer, true, holder0.value);
				if (stateFlag) {
					throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
				}
			} else {
				throw new Asn1MissingRequiredException(_decodeBuffer, strings[6]);
			}
		}
		catch(Asn1Exception e) { throw e; }
		
		// A third OCTET STRING left inside the sequence is reported as an order error; trailing
		// content with any other tag is left unread.
		if (!_bc.expired()) {
			Asn1Tag tag = _decodeBuffer.peekTag();
			
			try {
				if (tag.equals((short) 0, (short) 0, 0x04)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e) { throw e;	}
			
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit) throws Asn1Exception {
		
		boolean stateFlag = _esyaValues.stateFlag;
		 
		int _bytesEncoded = 0;
		
		try {
			
			// Asn1BerEncodeBuffer fills from the end toward the start, so fields are written
			// last-to-first and sifreliAnahtar ends up ahead of sifreliVeri, matching decode.
			if (sifreliVeri != null) {
				_bytesEncoded += sifreliVeri.encode(_encodeBuffer, true);
				
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[0]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[0]);
			}
			
			if (sifreliAnahtar != null) {
				_bytesEncoded += sifreliAnahtar.encode(_encodeBuffer, true);
				
				if (stateFlag) {
					throw new Asn1MissingRequiredException(strings[1]);
				}
			} else {
				throw new Asn1MissingRequiredException(strings[1]);
			}
		}
		catch(Asn1Exception e) { throw e; }
		
		// The SEQUENCE length is the sum of both field encodings; for example 34 + 18 bytes gives
		// a content length of 52, and the returned total then adds the tag and length bytes.
		if (_explicit) {
			_bytesEncoded += _encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
		}
		return _bytesEncoded;
	}
	
	@Override
	public void print(PrintStream _ps, String _fn, int _level) {
		try {
    		indent(_ps, _level);	
    		_ps.println(_fn + strings[4]);
    		// Null fields are skipped, so printing works on a partly filled object.
    		if (sifreliAnahtar != null) {
    			sifreliAnahtar.print(_ps, strings[2], _level + 1);	
    		}
    	} catch (Asn1MissingRequiredException e) {
    		throw e;
    	}
		try {
    		if (sifreliVeri != null) {
    			sifreliVeri.print(_ps, strings[3], _level + 1);	
    		}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		indent(_ps, _level);
		_ps.println("");
	}

	/**
	 * Indices 0 and 1 name fields in encode errors, 2 and 3 are print labels, 4 is the print
	 * header, and 5 and 6 name fields in decode errors.
	 */
	private static final String[] strings;

					// Builds the string table by XOR-decoding each entry with a five-value repeating key
					static {
						// The loop makes seven passes: the default branch fills index 0, then
						// cases 0 to 5 fill indices 1 to 6, and case 5 publishes the table and
						// calls setKey before leaving.
						String[] table = new String[7];
						int index = 0;
						String valueString = "";
						int state = -1;
						int nextState;
						loop: while (true) {
							nextState = state;
							char[] data = valueString.toCharArray();
							
							// The key position is n%5; for example n = 7 gives position 2 and key
							// 123.
							for (int n = 0; n < data.length; n++) {
								int k;
								switch (n%5) {
								case 0:
									k = 3;
									break;
								case 1:
									k = 8;
									break;
								case 2:
									k = 123;
									break;
								case 3:
									k = 9;
									break;
								default:
									k = 42;
									break;
								}
								data[n] = (char) (data[n] ^ k);
							}
							
							valueString = new String(data);
							valueString = valueString.intern();
							
							switch (nextState) {
							case 0:
								table[index] = valueString;
								index = 2;
								valueString = "";
								state = 1;
								break;
							case 1:
								table[index] = valueString;
								index = 3;
								valueString = "";
								state = 2;
								break;
							case 2:
								table[index] = valueString;
								index = 4;
								valueString = "";
								state = 3;
								break;
							case 3:
								table[index] = valueString;
								index = 5;
								valueString = "";
								state = 4;
								break;
							case 4:
								table[index] = valueString;
								index = 6;
								valueString = "";
								state = 5;
								break;
							case 5:
								table[index] = valueString;
								strings = table;
								setKey(KeyConstants.CipherKeys);
								break loop;
							default:
								table[index] = valueString;
								index++;
								valueString = "";
								state = 0;
								break;
							}
						}
					}

	
}
