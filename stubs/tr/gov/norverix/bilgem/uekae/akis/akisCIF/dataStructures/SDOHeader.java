// Stand-in for the AKIS card library's security data object header SDOHeader, written for this project from its callers.
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.math.BigInteger;

/**
 * Header of a security data object (key) on the card; -1 marks a count or length not given.
 */
public class SDOHeader {

    /** Flag its users read. */
    public static boolean flag;

    public byte keyID;
    public byte[] name;
    public int maxTryCount = -1;
    public int maxUsageCount = -1;
    public int len = -1;
    /** Access rules, as the bytes of the number. */
    public BigInteger access;
    public byte[] berTLVInfo;
    public byte[] info;
}
