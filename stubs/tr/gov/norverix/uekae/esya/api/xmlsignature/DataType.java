// Stand-in for the library's transform data kind enumeration DataType, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * What a transform takes and gives (XML-DSig 4.3.3.3): a node-set or an octet stream.
 */
public enum DataType {
    NODESET,
    OCTETSTREAM
}
