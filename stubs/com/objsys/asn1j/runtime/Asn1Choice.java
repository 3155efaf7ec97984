// Stand-in for the ASN.1 runtime's Asn1Choice, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.io.PrintStream;

/** Base of the generated CHOICE types: which alternative is chosen (choiceID) and its value. */
public abstract class Asn1Choice extends Asn1Type
{
    private static final long serialVersionUID = 1L;

    protected int choiceID;
    protected Asn1Type element;

    public int getChoiceID()
    {
        return choiceID;
    }

    public Asn1Type getElement()
    {
        return element;
    }

    public void setElement(int choiceID, Asn1Type element)
    {
        this.choiceID = choiceID;
        this.element = element;
    }

    /** @return the name of the chosen alternative */
    public abstract String getElemName();

    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println(varName + " {");
        if (element != null)
            element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        Asn1Choice other = (Asn1Choice) obj;
        return choiceID == other.choiceID && (element == null ? other.element == null : element.equals(other.element));
    }

    public int hashCode()
    {
        return 31 * choiceID + (element == null ? 0 : element.hashCode());
    }
}
