/*
 * Holds a vid, a cid and a definition, each starting as empty.
 */
package com.elraro.framework.player.qq;

public class SkyQQData
{
  public String vid         = "";
  public String cid         = "";
  public String definition  = "";
}
