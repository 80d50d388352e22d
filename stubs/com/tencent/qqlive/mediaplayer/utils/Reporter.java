// Stand-in for the player SDK's quality reporter; nothing is reported.
package com.tencent.qqlive.mediaplayer.utils;

public class Reporter {
}
