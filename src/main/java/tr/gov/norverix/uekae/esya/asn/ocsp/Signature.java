/*
 * Encodes and decodes an ASN.1 SEQUENCE of an algorithm identifier, a bit string and an optional
 * certificate sequence wrapped in a context tag [0], and prints it as an indented tree. Decoding
 * reads the three components in order through one BER decode context and rejects a known tag that
 * turns up out of order. Encoding writes the components last to first and adds the outer SEQUENCE
 * header afterwards, so each length is known before its header is written. Labels for error
 * messages and printing come from a table that is unmasked once when the class loads.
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

public class Signature extends Asn1Type {
  /**
   * Required on both decode and encode, as is signature; certs is optional and is left out of the
   * encoding when null.
   */
  public AlgorithmIdentifier                  signatureAlgorithm;
  public Asn1BitString                        signature;
  public _SeqOfCertificate                    certs;
    private static final long serialVersionUID = 55L;

  /**
   * Decode uses entries 0 and 1, print uses 2 to 5 and encode uses 6 and 7.
   */
  private static final String[] LABELS;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = unmask(encoded[i]);
    }
    LABELS = decoded;
    setKey(RuntimeKey.KEY);
  }

  // Labels are stored XOR-masked with a repeating five-value key.
  private static String unmask(String masked) {
    // The key cycles with the index modulo 5: for example, index 7 gives 7 % 5 = 2 and uses the
    // third case. Because XOR undoes itself, masking and unmasking are the same operation.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 1;
          break;
        default:
          key = 112;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Leaves all three fields null.
   */
  public Signature() {
    init();
  }

  public Signature(AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_, _SeqOfCertificate certs_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    certs = certs_;
  }

  /**
   * Leaves certs null, so encode writes no [0] element.
   */
  public Signature(AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  public void init() {
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitbit) throws Asn1Exception, IOException {
    int _bytes = _ocspValues.decodeFallThrough;

    try {
      // With an explicit tag, matchTag consumes the SEQUENCE header and returns its length.
      // Otherwise the caller's explicitbit is used as the content length.
      if (explicit) {
        explicitbit = matchTag(_b, Asn1Tag.SEQUENCE);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    // Clears any earlier values so that a reused object keeps no certs from a previous decode.
    init();
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitbit);
    IntHolder elemLength = new IntHolder();

    try {
      // Expects a constructed universal tag 16 (SEQUENCE). If it is absent, decoding stops with a
      // missing-required error.
      if (_c.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(_b, true, elemLength.value);
        if (_bytes != 0)
          throw new Asn1MissingRequiredException(_b, LABELS[0]);
      } else {
        throw new Asn1MissingRequiredException(_b, LABELS[0]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      // Expects a primitive universal tag 3 (BIT STRING).
      if (_c.matchElemTag((short) 0, (short) 0, 3, elemLength, false)) {
        signature = new Asn1BitString();
        signature.decode(_b, true, elemLength.value);
        if (_bytes != 0)
          throw new Asn1MissingRequiredException(_b, LABELS[1]);
      } else {
        throw new Asn1MissingRequiredException(_b, LABELS[1]);
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      // A constructed context tag [0]. There is no else branch because certs is optional.
      if (_c.matchElemTag((short) 128, (short) 32, 0, elemLength, true)) {
        int _explicitBytes = 0;

        if (elemLength.value != -9999) {
          _explicitBytes = _b.getByteCount();
        }

        certs = new _SeqOfCertificate();
        certs.decode(_b, true, elemLength.value);

        // For lengths other than -9999, the bytes consumed must equal the [0] length. For example,
        // a length of 120 with only 118 bytes read throws.
        if (elemLength.value != -9999) {
          if ((_b.getByteCount() - _explicitBytes) != elemLength.value) {
            throw new Asn1InvalidLengthException();
          }
        }
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }

    // If content remains and its next tag matches any of the three components, the elements are
    // out of order. Any other trailing tag is left unread.
    if (!_c.expired()) {
      try {
        Asn1Tag _elemTag = _b.peekTag();
        if (_elemTag.equals((short) 0, (short) 32, 16) ||
            _elemTag.equals((short) 0, (short) 0, 3) ||
            _elemTag.equals((short) 128, (short) 32, 0)) {
          throw new Asn1SeqOrderException();
        }
      } catch (Asn1Exception _e) {
        throw _e;
      }
    }
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
    int _totalBytes = 0, _bytes = _ocspValues.decodeFallThrough;

    if (certs != null) {
      // The inner sequence writes its own tag. Its byte count then becomes the length of the [0]
      // wrapper.
      int _nullBytes = certs.encode(_b, true);
      _totalBytes += _nullBytes;
      _totalBytes += _b.encodeTagAndLength((short) 128, (short) 32, 0, _nullBytes);
    }

    if (signature != null) {
      _totalBytes += signature.encode(_b, true);
      if (_bytes != 0)
        throw new Asn1MissingRequiredException(LABELS[6]);
    } else {
      throw new Asn1MissingRequiredException(LABELS[6]);
    }

    if (signatureAlgorithm != null) {
      _totalBytes += signatureAlgorithm.encode(_b, true);
      if (_bytes != 0)
        throw new Asn1MissingRequiredException(LABELS[7]);
    } else {
      throw new Asn1MissingRequiredException(LABELS[7]);
    }

    if (explicit) {
      // Uses the total of all component bytes as the content length.
      _totalBytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes);
    }

    return _totalBytes;
  }

  /**
   * Prints a header line, then each non-null field one level deeper, then an indented empty line.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + LABELS[2]);

    if (signatureAlgorithm != null) {
      signatureAlgorithm.print(_out, LABELS[5], _level + 1);
    }

    if (signature != null) {
      signature.print(_out, LABELS[3], _level + 1);
    }

    if (certs != null) {
      certs.print(_out, LABELS[4], _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }
}
