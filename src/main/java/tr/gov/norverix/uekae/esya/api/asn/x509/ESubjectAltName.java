/*
 * Gives a subject alternative name a readable text form, built on the GeneralNames handling of
 * EGeneralNames.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

public class ESubjectAltName extends EGeneralNames {

    public ESubjectAltName(GeneralNames aName) {
        super(aName);
    }

    public ESubjectAltName(SubjectAltName aSubjectAltName) {
        super(aSubjectAltName);
    }

    @Override
    public String toString(){
        String returnString = "";
        // Each GeneralName gets its own line ending in a newline; directory names go through
        // UtilName.name2String, other kinds use their own toString, and an empty list gives an
        // empty string.
        for (int i = 0; i < mObject.elements.length; i++) {
            GeneralName generalName = mObject.elements[i];
            if(generalName.getElement() instanceof Name){
                String name = UtilName.name2String((Name )generalName.getElement());
                returnString += name + "\n";
            }
            else
                returnString += generalName.getElement().toString() + "\n";
        }
        return returnString;
    }
}
