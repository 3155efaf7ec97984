/*
 * Models an OCSP revocation record as an ASN.1 SEQUENCE holding a required GeneralizedTime and an
 * optional CRL reason wrapped in an explicit context tag [0]. decode reads the two components in
 * order from a BER buffer. encode writes them in reverse, because the encode buffer is filled from
 * the end, and adds the SEQUENCE header only when explicit is true. print dumps the fields as an
 * indented tree. Error and print captions come from the static labels table, and a nonzero
 * _ocspValues.controlFlag makes both decode and encode fail with a missing-required error.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * Optional component; when null it is neither encoded nor printed.
   */
  public CRLReason revocationReason = null;

  /* constructors */
  public RevokedInfo () {
    // Clears both fields, so an instance built this way fails encode until revocationTime is set.
    init();
  }

  public RevokedInfo (Asn1GeneralizedTime revocationTime_,
                      CRLReason revocationReason_) {
    this.revocationTime = revocationTime_;
    this.revocationReason = revocationReason_;
  }

  /**
   * The reason stays null, so it is left out of the encoding.
   */
  public RevokedInfo (Asn1GeneralizedTime revocationTime_) {
    this.revocationTime = revocationTime_;
  }

  /* String constructors */
  public RevokedInfo (String revocationTime_,
                      CRLReason revocationReason_) {
    // The text is handed to the Asn1GeneralizedTime constructor, which parses it.
    this.revocationTime = new Asn1GeneralizedTime (revocationTime_);
    this.revocationReason = revocationReason_;
  }

  public RevokedInfo (String revocationTime_) {
    this.revocationTime = new Asn1GeneralizedTime (revocationTime_);
  }

  /* initializer */
  public void init () {
    revocationTime = null;
    revocationReason = null;
  }

  /* component decoders */

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
    Asn1BerDecodeContext _aContext;
    IntHolder lenHolder = new IntHolder();
    int _seqLen;

    try {
      if (explicit) {
        _seqLen = matchTag (buf, Asn1Tag.SEQUENCE);
      } else {
        _seqLen = implicitLen;
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    // Clearing first keeps a reused instance from keeping a reason from an earlier decode when the
    // optional element is absent.
    init();
    // Limits element matching to the _seqLen bytes of this SEQUENCE.
    _aContext = new Asn1BerDecodeContext (buf, _seqLen);

    try {
      // revocationTime: universal GeneralizedTime (tag 24)
      if (_aContext.matchElemTag ((short) 0, (short) 0, 24, lenHolder, false)) {
        revocationTime = new Asn1GeneralizedTime (true);
        revocationTime.decode (buf, true, lenHolder.value);
        // Even after the time decodes correctly, a nonzero control flag turns the result into a
        // missing-required error.
        if (_ocspValues.controlFlag != 0) {
          throw new Asn1MissingRequiredException (buf, labels[4]);
        }
      } else {
        throw new Asn1MissingRequiredException (buf, labels[4]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }


    try {
      // revocationReason: explicit context tag [0] around an ENUMERATED
      if (_aContext.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true)) {
        int _enumLen = buf.getByteCount(); revocationReason = CRLReason.valueOf (buf.decodeEnumValue(CRLReason.TAG, true, lenHolder.value));
        // The bytes consumed by the enum must equal the declared [0] length, unless the holder
        // carries -9999, in which case the length is not checked.
        if (! (buf.getByteCount() - _enumLen == lenHolder.value || lenHolder.value == -9999)) throw new Asn1InvalidLengthException();
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    // Bytes left over that start with either component's tag mean a repeated or out-of-order
    // element.
    if (! _aContext.expired()) {
      Asn1Tag _tagbuf = buf.peekTag();
      if (_tagbuf.equals( (short) 0, (short) 0, 24) || _tagbuf.equals( (short) 128, (short) 32, 0)) {
        throw new Asn1SeqOrderException();
      }
    }

    return;
  }

  /* component encoders */
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
    int _totallen = 0;

    int _enumLen;



    // The last component is written first, so its bytes end up after revocationTime in the output.
    if (revocationReason != null) {
      // Writes the ENUMERATED with its own tag, then wraps it in constructed context tag [0]
      // (class 128, form 32).
      _enumLen = revocationReason.encode(buf, true);
      // encode explict tag
      _totallen += _enumLen + buf.encodeTagAndLength ((short) 128, (short) 32, 0, _enumLen);
    }

    if (revocationTime != null) {
      _totallen += revocationTime.encode(buf, true);
    } else {
      throw new Asn1MissingRequiredException (labels[0]);
    }

    // This check runs after the time has already been written into the buffer.
    if (_ocspValues.controlFlag != 0) {
      throw new Asn1MissingRequiredException (labels[0]);
    }

    // With explicit false the caller writes the tag, as for an implicitly tagged use.
    if (explicit) {
      _totallen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
    }
    return _totallen;
  }

  /**
   * Each present field is printed one indent level deeper under the caption line.
   */
  public void print (PrintStream _out, String _varName, int _level) {
    indent (_out, _level);
    _out.println (_varName + labels[2]);
    try {
      if (revocationTime != null) {
        revocationTime.print (_out, labels[3], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }

    try {
      if (revocationReason != null) {
        revocationReason.print (_out, labels[1], _level + 1);
      }
    } catch (Asn1MissingRequiredException _e) {
      throw _e;
    }

    indent (_out, _level);
    _out.println ();
  }


  private static final String[] labels;
  // unmasks the label strings, one chunk per entry
  static {
    // Five slots; the loop below fills slot 0 when index is still -1, then slots 1 to 4, and stops
    // after groupid 4.
    String[] temp = new String[5];
    String chunk= "";
    int index   = -1;
    int groupid = 0;
    char[] aChunk;
    int i,len;

    for (;;) {
      aChunk= chunk.toCharArray();
      len= aChunk.length;
      for (i=0; i<len; i++) {
        switch(i % 5) {
        // The mask repeats every five characters, so character 7 is XORed with 114, the value for
        // position 2.
        case 0: aChunk[i] ^= 87; break;
        case 1: aChunk[i] ^= 70; break;
        case 2: aChunk[i] ^= 114; break;
        case 3: aChunk[i] ^= 29; break;
        default: aChunk[i] ^= 113; break;
        }
      }

      temp[index<0 ? 0 : index]= new String(aChunk).intern();
      switch(groupid) {
      case 0: index = 1; break;
      case 1: index = 2; break;
      case 2: index = 3; break;
      case 3: index = 4; break;
      default: break;
      }
      // Placed after the store, so the fifth pass still fills slot 4 before the loop exits.
      if (groupid == 4) break;
      chunk= "";
      groupid++;
    }
    labels= temp;
    setKey(KeyConstants.CipherKeys);
  }

  /**
   * Required component; encode throws when it is null.
   */
  public Asn1GeneralizedTime revocationTime;
}
