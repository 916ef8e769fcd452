/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.melvavik.demo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dccintl_mobile_app.permission.C2D_MESSAGE";
  }
}
