// Stand-in for the remote database's assertion helper.
package com.google.firebase.database.core.utilities;

public class Utilities {
    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
