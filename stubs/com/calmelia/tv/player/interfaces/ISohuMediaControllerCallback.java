// Stand-in for the CalmeLia (Sohu) player SDK's ISohuMediaControllerCallback: the player a media controller drives.
package com.calmelia.tv.player.interfaces;

public interface ISohuMediaControllerCallback {
}
