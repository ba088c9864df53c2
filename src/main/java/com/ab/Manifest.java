/*
 * Exposes one custom permission name as a constant for push.
 */
package com.ab;

public final class Manifest {
  public static final class permission {
    public final static String push = "cn.bmob.permission.push";
  }
}
