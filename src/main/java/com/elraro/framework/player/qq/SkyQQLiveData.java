/*
 * Holds a live status and a polling interval, both starting at zero.
 */
package com.elraro.framework.player.qq;

public class SkyQQLiveData
{
  public int  live_status     = 0;
  public int  polling_interval= 0;
}
