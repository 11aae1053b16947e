/*
 * Abstract base whose subclasses implement fetchURL for a given URL string.
 */
package com.callenor.ninesquids;

public abstract class GameTemplate {
  // functions
  public abstract void fetchURL (String strURL);
}
