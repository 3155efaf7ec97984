package tr.gov.norverix.uekae.esya.api.crypto.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

class SignDigestUtilTest {

    private static final byte[] DATA = "e-Reçete imza testi".getBytes(StandardCharsets.UTF_8);

    private static KeyPair keyPair(String aAlg, int aSize) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(aAlg);
        generator.initialize(aSize);
        return generator.generateKeyPair();
    }

    @Test
    void digestsAreTheJdksDigests() throws Exception {
        for (DigestAlg alg : DigestAlg.values())
            assertArrayEquals(MessageDigest.getInstance(alg.getName()).digest(DATA), DigestUtil.digest(alg, DATA), alg.name());
    }

    @Test
    void rsaSignatureVerifiesWithTheJdkAndFailsOnOtherData() throws Exception {
        KeyPair keys = keyPair("RSA", 2048);
        byte[] signature = SignUtil.sign(SignatureAlg.RSA_SHA256, null, DATA, keys.getPrivate());

        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(keys.getPublic());
        jdk.update(DATA);
        assertTrue(jdk.verify(signature));
        assertTrue(SignUtil.verify(SignatureAlg.RSA_SHA256, null, DATA, signature, keys.getPublic()));
        assertFalse(SignUtil.verify(SignatureAlg.RSA_SHA256, null, "other".getBytes(), signature, keys.getPublic()));
    }

    @Test
    void ecdsaAndPssSignaturesVerify() throws Exception {
        KeyPair ec = keyPair("EC", 256);
        byte[] ecSignature = SignUtil.sign(SignatureAlg.ECDSA_SHA256, null, DATA, ec.getPrivate());
        assertTrue(SignUtil.verify(SignatureAlg.ECDSA_SHA256, null, DATA, ecSignature, ec.getPublic()));

        KeyPair rsa = keyPair("RSA", 2048);
        RSAPSSParams pss = new RSAPSSParams(DigestAlg.SHA256);
        byte[] pssSignature = SignUtil.sign(SignatureAlg.RSA_PSS, pss, DATA, rsa.getPrivate());
        assertTrue(SignUtil.verify(SignatureAlg.RSA_PSS, pss, DATA, pssSignature, rsa.getPublic()));
        assertFalse(SignUtil.verify(SignatureAlg.RSA_PSS, new RSAPSSParams(DigestAlg.SHA512), DATA, pssSignature, rsa.getPublic()));
    }
}
