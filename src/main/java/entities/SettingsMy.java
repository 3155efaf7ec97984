/*
 * Holds the prescription list and token PIN in static fields shared across the process; both stay
 * null until set, and Sign reads them when signing.
 */
package entities;

import java.util.List;

public class SettingsMy {
    private static List<Prescription> presciptions;
    private static String tokenPin;

    public static List<Prescription> getPresciptions() {
        return presciptions;
    }

    public static void setPresciptions(List<Prescription> presciptions) {
        SettingsMy.presciptions = presciptions;
    }

    public static String getTokenPin() {
        return tokenPin;
    }

    public static void setTokenPin(String tokenPin) {
        SettingsMy.tokenPin = tokenPin;
    }
}
