// Stand-in for the RootCommands library (a device's root shell, not served): this is a phone
// without root, so root access is never given.
package org.sufficientlysecure.rootcommands;

public class RootCommands {
    public static boolean rootAccessGiven() {
        return false;
    }
}
