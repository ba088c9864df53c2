/*
 * Holds the push permission string as a constant for use in code.
 */
package com.mellenex;

public final class Manifest {
    public static final class permission {
        public static final String push = "cn.bmob.permission.push";
    }
}
