// Stand-in for the library's TurkishESigProfile (the Turkish electronic signature usage profiles), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.profile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * The signature profiles of the Turkish e-signature usage guide (P1 to P4, version 1), each named by the
 * object identifier of its signature policy.
 */
public enum TurkishESigProfile
{
    P1_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1}),
    P2_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 2, 1}),
    P3_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 3, 1}),
    P4_1(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 3, 4, 1});

    private final int[] mPolicyOid;

    TurkishESigProfile(int[] aPolicyOid)
    {
        mPolicyOid = aPolicyOid;
    }

    /**
     * @return the profile whose signature policy has id aOid, or null when it is none of them
     */
    public static TurkishESigProfile getSignatureProfileFromOid(int[] aOid)
    {
        for (TurkishESigProfile profile : values())
            if (Arrays.equals(profile.mPolicyOid, aOid))
                return profile;
        return null;
    }

    /**
     * Digests the profile's signature policy document, which is read from the resource
     * {@code <profile name>.der} beside this class.
     *
     * @param aDigestOid id of the digest algorithm
     * @throws ESYAException if the algorithm is not known, or the policy document is missing or unreadable
     */
    public byte[] getDigestofProfile(int[] aDigestOid) throws ESYAException
    {
        DigestAlg alg = DigestAlg.fromOID(aDigestOid);
        if (alg == null)
            throw new ESYAException("Unknown digest algorithm " + Arrays.toString(aDigestOid));
        return DigestUtil.digest(alg, readPolicyDocument());
    }

    private byte[] readPolicyDocument() throws ESYAException
    {
        String resource = name() + ".der";
        try (InputStream in = TurkishESigProfile.class.getResourceAsStream(resource)) {
            if (in == null)
                throw new ESYAException("No signature policy document " + resource + " for profile " + name());
            return in.readAllBytes();
        }
        catch (IOException e) {
            throw new ESYAException(e);
        }
    }
}
