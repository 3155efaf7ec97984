/*
 * Encodes and decodes a CMP PKIHeader as a BER SEQUENCE, and prints it. decode reads fields in
 * declaration order: pvno under universal tag 2, then sender and recipient as GeneralName choices,
 * then optional elements in context tags [0] to [8]. encode writes the same fields in reverse
 * order, because Asn1BerEncodeBuffer builds its output back to front, and adds the outer SEQUENCE
 * tag last. Both methods read the static PKIStatusInfo.flowFlag; any nonzero value makes them
 * throw Asn1MissingRequiredException even when the data is complete. decode also increments
 * BaseASNWrapper.flowFlag before that throw. Labels for errors and for print come from
 * messageStrings, which the static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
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
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Holds one header. Every field is public, and null marks an absent element for decode, encode and
 * print alike.
 */
public class PKIHeader extends Asn1Type
{
    /**
     * Required. It is read from universal primitive tag 2, and encode writes it last, which places
     * it first in the output.
     */
    public PKIHeader_pvno pvno;

    /**
     * Required. Accepted when the next tag is one of the nine GeneralName alternative tags listed
     * in decode.
     */
    public GeneralName sender;

    /**
     * Required and checked against the same tag set as sender. It must directly follow sender.
     */
    public GeneralName recipient;

    /**
     * messageTime through freeText are optional, and each sits in its own constructed context tag:
     * [0] for messageTime, then [1] to [7] in declaration order.
     */
    public Asn1GeneralizedTime messageTime;

    public AlgorithmIdentifier protectionAlg;

    public Asn1OctetString senderKID;

    public Asn1OctetString recipKID;

    public Asn1OctetString transactionID;

    public Asn1OctetString senderNonce;

    public Asn1OctetString recipNonce;

    public PKIFreeText freeText;

    /**
     * Optional, under context tag [8]. Unlike the other optional fields, encode adds no outer tag
     * and length around it.
     */
    public PKIHeader_generalInfo generalInfo;




    /**
     * Leaves every field null. Such an object can be a decode target but cannot be encoded until
     * pvno, sender and recipient are set.
     */
    public PKIHeader () {
        init ();
    }

    /**
     * Stores each reference as given, with no validation. Any optional argument may be null and is
     * then left out by encode.
     */
    public PKIHeader (
            PKIHeader_pvno pvno_,
            GeneralName sender_,
            GeneralName recipient_,
            Asn1GeneralizedTime messageTime_,
            AlgorithmIdentifier protectionAlg_,
            Asn1OctetString senderKID_,
            Asn1OctetString recipKID_,
            Asn1OctetString transactionID_,
            Asn1OctetString senderNonce_,
            Asn1OctetString recipNonce_,
            PKIFreeText freeText_,
            PKIHeader_generalInfo generalInfo_) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
        messageTime = messageTime_;
        protectionAlg = protectionAlg_;
        senderKID = senderKID_;
        recipKID = recipKID_;
        transactionID = transactionID_;
        senderNonce = senderNonce_;
        recipNonce = recipNonce_;
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Sets only the three required fields, so the optional ones keep their Java default of null.
     */
    public PKIHeader (
            PKIHeader_pvno pvno_ ,GeneralName sender_ ,GeneralName recipient_
    ) {
        pvno = pvno_;
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * Wraps raw values into ASN.1 objects. messageTime and all five octet-string fields therefore
     * always end up non-null, so encode writes tags [0] and [2] to [6] even when the arrays are
     * empty.
     */
    public PKIHeader (
            long pvno_,
            GeneralName sender_,
            GeneralName recipient_,
            String messageTime_,
            AlgorithmIdentifier protectionAlg_,
            byte[] senderKID_,
            byte[] recipKID_,
            byte[] transactionID_,
            byte[] senderNonce_,
            byte[] recipNonce_,
            PKIFreeText freeText_,
            PKIHeader_generalInfo generalInfo_) {
        pvno = new PKIHeader_pvno (pvno_);
        sender = sender_;
        recipient = recipient_;
        messageTime = new Asn1GeneralizedTime (messageTime_);
        protectionAlg = protectionAlg_;
        senderKID = new Asn1OctetString (senderKID_);
        recipKID = new Asn1OctetString (recipKID_);
        transactionID = new Asn1OctetString (transactionID_);
        senderNonce = new Asn1OctetString (senderNonce_);
        recipNonce = new Asn1OctetString (recipNonce_);
        freeText = freeText_;
        generalInfo = generalInfo_;
    }

    /**
     * Builds pvno from a plain number; all optional fields stay null.
     */
    public PKIHeader (
            long pvno_ ,GeneralName sender_ ,GeneralName recipient_
    ) {
        pvno = new PKIHeader_pvno (pvno_);
        sender = sender_;
        recipient = recipient_;
    }

    /**
     * Initialize all the fields of this class.
     */
    public void init ()
    {
        // decode calls this before reading, so an element missing from the buffer stays null
        // instead of keeping a value from an earlier decode.
        pvno = null;
        sender = null;
        recipient = null;
        messageTime = null;
        protectionAlg = null;
        senderKID = null;
        recipKID = null;
        transactionID = null;
        senderNonce = null;
        recipNonce = null;
        freeText = null;
        generalInfo = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext   ctxDecoder = null;
        Asn1Tag           nextTag = null;
        IntHolder              lenHolder = new IntHolder();
        int                    decodedLen;
        // Snapshot of the shared static flag. Each i == 0 test below decides whether decoding may
        // go on past a required element.
        int i = PKIStatusInfo.flowFlag;
        try {
            // With explicit set, the outer SEQUENCE tag is consumed here and its length is
            // returned. Otherwise the caller has already read the tag and passes the content
            // length in.
            decodedLen = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Initialize this, just in case any fields were not in buffer
        init ();

        // Limits the element scan to decodedLen bytes, so expired() reports when this sequence's
        // contents run out.
        ctxDecoder = new Asn1BerDecodeContext (buf, decodedLen);
        try {
            // pvno must come first, as universal primitive tag 2; anything else there throws with
            // messageStrings[15].
            if (ctxDecoder.matchElemTag ((short)0, (short)0, 2, lenHolder, false))
            {
                pvno = new PKIHeader_pvno ();
                ((PKIHeader_pvno)pvno).decode (buf, true, lenHolder.value);
                // When the snapshot flag is nonzero, the decoded pvno is discarded in effect: the
                // shared BaseASNWrapper counter is bumped and a missing-element error is thrown.
                if (i != 0) {
                    int j = BaseASNWrapper.flowFlag;

                    j++;
                    BaseASNWrapper.flowFlag = j;
                    throw new Asn1MissingRequiredException (buf, messageStrings[15]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException (buf, messageStrings[15]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        // The sequence must still have bytes left after pvno; if it is exhausted here, the error
        // uses messageStrings[16].
        if (!ctxDecoder.expired ())
        {
            nextTag = buf.peekTag ();

            try
            {
                // Context class 128 with form 0 is primitive and form 32 is constructed. Each
                // listed tag pair is one GeneralName alternative, so sender is decoded only when
                // the next tag is one of them; otherwise messageStrings[14] is thrown.
                if (nextTag.equals ((short)128, (short)32, 0) ||
                        nextTag.equals ((short)128, (short)0, 1) ||
                        nextTag.equals ((short)128, (short)0, 2) ||
                        nextTag.equals ((short)128, (short)32, 3) ||
                        nextTag.equals ((short)128, (short)32, 4) ||
                        nextTag.equals ((short)128, (short)32, 5) ||
                        nextTag.equals ((short)128, (short)0, 6) ||
                        nextTag.equals ((short)128, (short)0, 7) ||
                        nextTag.equals ((short)128, (short)0, 8))
                {
                    // Passes explicit true, so GeneralName.decode reads the choice tag itself; the
                    // tag was only peeked above, not consumed.
                    sender = new GeneralName ();
                    ((GeneralName)sender).decode (buf, true, lenHolder.value);
                    // Each further step is nested inside this test. A nonzero snapshot stops after
                    // sender with messageStrings[14]; running out of bytes before recipient gives
                    // [17], and a non-GeneralName tag there gives [13].
                    if (i == 0) {
                        if (!ctxDecoder.expired ())
                        {
                            nextTag = buf.peekTag ();

                            try
                            {
                                if (nextTag.equals ((short)128, (short)32, 0) ||
                                        nextTag.equals ((short)128, (short)0, 1) ||
                                        nextTag.equals ((short)128, (short)0, 2) ||
                                        nextTag.equals ((short)128, (short)32, 3) ||
                                        nextTag.equals ((short)128, (short)32, 4) ||
                                        nextTag.equals ((short)128, (short)32, 5) ||
                                        nextTag.equals ((short)128, (short)0, 6) ||
                                        nextTag.equals ((short)128, (short)0, 7) ||
                                        nextTag.equals ((short)128, (short)0, 8))
                                {
                                    recipient = new GeneralName ();
                                    ((GeneralName)recipient).decode (buf, true, lenHolder.value);
                                    if (i == 0) {
                                        // Optional fields are probed in fixed order. A tag that
                                        // does not match leaves the buffer untouched, so the next
                                        // probe sees the same element.
                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 0, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            messageTime = new Asn1GeneralizedTime (true);
                                            ((Asn1GeneralizedTime)messageTime).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                // The payload must fill the [0] wrapper exactly. For
                                                // example, a wrapper length of 17 with 17 bytes
                                                // consumed passes, but 15 consumed throws
                                                // Asn1InvalidLengthException. The check is skipped
                                                // when the holder reads -9999.
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        // Same wrapper-length rule as messageTime, applied to
                                        // context tag [1].
                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 1, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            protectionAlg = new AlgorithmIdentifier ();
                                            ((AlgorithmIdentifier)protectionAlg).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        try
                                        {
                                            // senderKID under [2] and recipKID under [3] are read
                                            // without the byte-count check, so a short payload
                                            // inside their wrappers is not rejected here.
                                            if (ctxDecoder.matchElemTag ((short)128, (short)32, 2, lenHolder, true))
                                            {
                                                senderKID = new Asn1OctetString ();
                                                ((Asn1OctetString)senderKID).decode (buf, true, lenHolder.value);
                                            }
                                        }
                                        catch (Asn1Exception ex)
                                        {
                                            throw ex;
                                        }

                                        try
                                        {
                                            if (ctxDecoder.matchElemTag ((short)128, (short)32, 3, lenHolder, true))
                                            {
                                                recipKID = new Asn1OctetString ();
                                                ((Asn1OctetString)recipKID).decode (buf, true, lenHolder.value);
                                            }
                                        }
                                        catch (Asn1Exception ex)
                                        {
                                            throw ex;
                                        }

                                        // transactionID [4], senderNonce [5], recipNonce [6] and
                                        // freeText [7] each repeat the consumed-versus-declared
                                        // length check.
                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 4, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            transactionID = new Asn1OctetString ();
                                            ((Asn1OctetString)transactionID).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 5, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            senderNonce = new Asn1OctetString ();
                                            ((Asn1OctetString)senderNonce).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 6, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            recipNonce = new Asn1OctetString ();
                                            ((Asn1OctetString)recipNonce).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        if (ctxDecoder.matchElemTag ((short)128, (short)32, 7, lenHolder, true))
                                        {
                                            int startByteCount = buf.getByteCount ();
                                            freeText = new PKIFreeText ();
                                            ((PKIFreeText)freeText).decode (buf, true, lenHolder.value);
                                            int endByteCount = buf.getByteCount ();
                                            int nBytesDecoded = endByteCount - startByteCount;

                                            try
                                            {
                                                if ((nBytesDecoded != lenHolder.value) && (lenHolder.value != -9999))
                                                {
                                                    throw new Asn1InvalidLengthException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }

                                        try
                                        {
                                            // Unlike the other optional probes, generalInfo is
                                            // matched with a final argument of false, and the [8]
                                            // element is handed straight to
                                            // PKIHeader_generalInfo.decode.
                                            if (ctxDecoder.matchElemTag ((short)128, (short)32, 8, lenHolder, false))
                                            {
                                                generalInfo = new PKIHeader_generalInfo ();
                                                ((PKIHeader_generalInfo)generalInfo).decode (buf, true, lenHolder.value);
                                            }
                                        }
                                        catch (Asn1Exception ex)
                                        {
                                            throw ex;
                                        }
                                        // Any bytes left after generalInfo are examined. A tag
                                        // belonging to this sequence means the elements came out
                                        // of order, and Asn1SeqOrderException is thrown.
                                        if (!ctxDecoder.expired ())
                                        {
                                            nextTag = buf.peekTag ();

                                            try
                                            {
                                                // A known element tag here means the sequence is out of order
                                                if (nextTag.equals ((short)0, (short)0, 2) ||
                                                        nextTag.equals ((short)128, (short)32, 0) ||
                                                        nextTag.equals ((short)128, (short)32, 1) ||
                                                        nextTag.equals ((short)128, (short)32, 2) ||
                                                        nextTag.equals ((short)128, (short)32, 3) ||
                                                        nextTag.equals ((short)128, (short)32, 4) ||
                                                        nextTag.equals ((short)128, (short)32, 5) ||
                                                        nextTag.equals ((short)128, (short)32, 6) ||
                                                        nextTag.equals ((short)128, (short)32, 7) ||
                                                        nextTag.equals ((short)128, (short)32, 8))
                                                {
                                                    // An unrecognised tag does not reach this throw. It
                                                    // is not consumed, and decode returns normally with
                                                    // those bytes left in the buffer.
                                                    throw new Asn1SeqOrderException ();
                                                }
                                            }
                                            catch (Asn1Exception ex)
                                            {
                                                throw ex;
                                            }
                                        }
                                        else
                                        {
                                            // Normal end: every element fit exactly inside
                                            // decodedLen.
                                            return;
                                        }
                                    }
                                    else
                                    {
                                        // Reached when the snapshot flag is nonzero after
                                        // recipient was decoded.
                                        throw new Asn1MissingRequiredException (buf, messageStrings[13]);
                                    }
                                }
                                else
                                {
                                    throw new Asn1MissingRequiredException (buf, messageStrings[13]);
                                }
                            }
                            catch (Asn1Exception ex)
                            {
                                throw ex;
                            }
                        }
                        else
                        {
                            throw new Asn1MissingRequiredException (buf, messageStrings[17]);
                        }
                    }
                    else
                    {
                        throw new Asn1MissingRequiredException (buf, messageStrings[14]);
                    }
                }
                else
                {
                    throw new Asn1MissingRequiredException (buf, messageStrings[14]);
                }
            }
            catch (Asn1Exception ex)
            {
                throw ex;
            }
        }
        else
        {
            // A sequence that holds only pvno ends here, since sender and recipient are required.
            throw new Asn1MissingRequiredException (buf, messageStrings[16]);
        }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        // Running total of bytes written. Each append adds to it, and the outer length is taken
        // from it at the end.
        int         _bytesEncoded = 0;
        // Same shared-flag snapshot as in decode; if it is nonzero, encode ends in
        // Asn1MissingRequiredException whatever the fields hold.
        int i = PKIStatusInfo.flowFlag;
        // Encode the members in reverse order.
        // Encodes data into EncodeBuffer in reverse order

        if (generalInfo != null) {
            // generalInfo is written first because it comes last in the sequence. It adds no
            // wrapper tag of its own here.
            _bytesEncoded += generalInfo.encode (buf, true);
        }

        if (freeText != null) {
            // The payload is written before its wrapper because the buffer grows backward. For
            // example, a 20-byte freeText gets tag byte A7 (context 0x80, constructed 0x20, number
            // 7) and one length byte, adding 22 in total.
            int lenBytes = freeText.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 7, lenBytes);
        }

        if (recipNonce != null) {
            int lenBytes = recipNonce.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 6, lenBytes);
        }

        if (senderNonce != null) {
            int lenBytes = senderNonce.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 5, lenBytes);
        }

        if (transactionID != null) {
            int lenBytes = transactionID.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 4, lenBytes);
        }

        if (recipKID != null) {
            int lenBytes = recipKID.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 3, lenBytes);
        }

        if (senderKID != null) {
            int lenBytes = senderKID.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 2, lenBytes);
        }

        if (protectionAlg != null) {
            int lenBytes = protectionAlg.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 1, lenBytes);
        }

        if (messageTime != null) {
            int lenBytes = messageTime.encode (buf, true);
            _bytesEncoded += lenBytes +
                    buf.encodeTagAndLength ((short)128, (short)32, 0, lenBytes);
        }

        // The required fields are written as recipient, then sender, then pvno, so pvno ends up
        // first in the output. Optional fields already written stay in the buffer if this block
        // throws.
        try {
            if (recipient != null) {
                _bytesEncoded += recipient.encode (buf, true);
                // A nonzero snapshot makes control fall through to the final throw with
                // messageStrings[18], even though recipient is set.
                if (i == 0) {
                    if (sender != null) {
                        _bytesEncoded += sender.encode (buf, true);
                        if (i == 0) {
                            if (pvno != null) {
                                _bytesEncoded += pvno.encode (buf, true);
                                if (i == 0) {
                                    if (explicit) { // Encode the tag
                                        // The SEQUENCE tag and length wrap everything counted so
                                        // far. With explicit false, the caller supplies its own
                                        // tag.
                                        _bytesEncoded += buf.encodeTagAndLength (Asn1Tag.SEQUENCE,
                                                _bytesEncoded);
                                    }
                                    return _bytesEncoded;
                                }
                            }
                            // A null pvno fails here, after sender and recipient were already
                            // appended to the buffer.
                            throw new Asn1MissingRequiredException (messageStrings[20]);
                        }
                    }
                    // Reached when sender is null, or when the snapshot is nonzero after sender
                    // was written.
                    throw new Asn1MissingRequiredException (messageStrings[19]);
                }
            }
            // Reached when recipient is null, or when the snapshot is nonzero just after recipient
            // was written.
            throw new Asn1MissingRequiredException (messageStrings[18]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public void print (PrintStream ps, String logPrefix, int indentLevel)
    {
        try {
            // Prints the header label at the given indent, then each present field one level
            // deeper, in declaration order, each under its own messageStrings label.
            indent (ps, indentLevel);
            ps.println (logPrefix + messageStrings[2]);
            if (pvno != null) {
                ((PKIHeader_pvno)pvno).print (ps, messageStrings[10], indentLevel + 1);
            }
            if (sender != null) {
                ((GeneralName)sender).print (ps, messageStrings[3], indentLevel + 1);
            }
            if (recipient != null) {
                ((GeneralName)recipient).print (ps, messageStrings[4], indentLevel + 1);
            }
            if (messageTime != null) {
                ((Asn1GeneralizedTime)messageTime).print (ps, messageStrings[7], indentLevel + 1);
            }
            if (protectionAlg != null) {
                ((AlgorithmIdentifier)protectionAlg).print (ps, messageStrings[5], indentLevel + 1);
            }
            if (senderKID != null) {
                ((Asn1OctetString)senderKID).print (ps, messageStrings[0], indentLevel + 1);
            }
            if (recipKID != null) {
                ((Asn1OctetString)recipKID).print (ps, messageStrings[8], indentLevel + 1);
            }
            if (transactionID != null) {
                ((Asn1OctetString)transactionID).print (ps, messageStrings[11], indentLevel + 1);
            }
            if (senderNonce != null) {
                ((Asn1OctetString)senderNonce).print (ps, messageStrings[1], indentLevel + 1);
            }
            if (recipNonce != null) {
                ((Asn1OctetString)recipNonce).print (ps, messageStrings[6], indentLevel + 1);
            }
            if (freeText != null) {
                ((PKIFreeText)freeText).print (ps, messageStrings[12], indentLevel + 1);
            }
            if (generalInfo != null) {
                ((PKIHeader_generalInfo)generalInfo).print (ps, messageStrings[9], indentLevel + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        // The closing blank line is indented to the same level as the header label.
        indent (ps, indentLevel);
        ps.println ("");
    }


    /**
     * Serialization stream identifier for this class.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Label table indexed by number: 0 to 12 label fields in print, 2 is the header label, and 13
     * to 20 are the missing-element messages used by decode and encode.
     */
    private static final String[] messageStrings;
    static
    {
        // Holds 21 entries, one for each element of encodedStrings, matching the highest index 20
        // used above.
        String[] x = new String[21];
        String[] encodedStrings = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int n = 0; n < x.length; n++)
        {
            char[] decodedChar = encodedStrings[n].toCharArray ();
            int i = 0;
            // Each character is XORed with a key chosen by its position modulo 5, so the keys
            // repeat in a five-step cycle. For example, position 7 gives 7 % 5 = 2 and uses 32.
            while (i < decodedChar.length)
            {
                char c = decodedChar[i];
                int key;

                // Derive key
                switch (i % 5)
                {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 17;
                        break;
                }

                // Decode character
                decodedChar[i] = (char) (c ^ key);
                i++;
            }
            // Interning makes equal decoded texts share one String instance.
            x[n] = new String (decodedChar).intern ();
        }
        messageStrings = x;
        // Runs after the table is built, once per class load.
        setKey (RuntimeKey.KEY);
    } // static initializer
} // class
