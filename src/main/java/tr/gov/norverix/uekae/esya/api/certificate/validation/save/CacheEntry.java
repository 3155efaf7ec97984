/*
 * Holds one cached certificate, its address key and its expiry time in epoch milliseconds.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.save;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

class CacheEntry {
    ECertificate certificate;

    String address;

    // cache metadata
    long expiresAt;
}
