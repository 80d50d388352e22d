/*
 * Wraps one SkyQQLiveData, whose field starts null until assigned.
 */
package com.elraro.framework.player.qq;

public class SkyQQLiveItem
{
 public SkyQQLiveData data;

}
