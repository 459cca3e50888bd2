/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.zalnetec.noawo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zalnetec.noawo.free.permission.C2D_MESSAGE";
  }
}
