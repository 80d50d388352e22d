/*
 * Handles relayed broadcasts and events: init registers three handlers through regFunction, and
 * each replies null. A touch event arrives as parcel bytes, is rebuilt into a MotionEvent and
 * posted to the UI handler. A network state change updates PlayerApplication.NETWORK_CONNECT and
 * shows a mini toast on disconnect, and media removal is accepted and ignored.
 */
package com.elraro.player.cmdhandler.module;

import android.os.Message;
import android.os.Parcel;
import android.view.MotionEvent;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.net.command.TCNetworkBroadcast;
import com.elraro.net.define.NetworkDefs;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.utils.SkyPlayerUtil;
import com.elraro.system.command.TCSystemDefs;

public class SkyPlayerCmdOtherModule extends SkyPlayerCmdModual {
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static SkyPlayerCmdOtherModule instance;

	public static SkyPlayerCmdOtherModule getInstance() {
		if (instance == null) {
			instance = new SkyPlayerCmdOtherModule();
		}
		return instance;
	}

	@Override
	public void init() {
		regFunction(
				TCSystemDefs.TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_REMOVED
						.toString(), new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						return null;
					}
				});
		regFunction("ON_TOUCH_EVENT",new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] msg) {
				Parcel parcel = Parcel.obtain();
				// msg must hold the bytes of a marshalled MotionEvent; a null msg throws at
				// msg.length.
				parcel.unmarshall(msg, 0, msg.length);
				// unmarshall leaves the read position at the end of the data, so without rewinding
				// createFromParcel would start reading past the event.
				parcel.setDataPosition(0); // This is extremely important!
				MotionEvent event = MotionEvent.CREATOR.createFromParcel(parcel);
				SkyLogger.d("ZC", ">ZC<  ON_TOUCH_EVENT MotionEvent="+event.getAction());
				// The event has already been read out of the parcel, so the parcel goes back to
				// the pool before the event is dispatched.
				parcel.recycle();
				Message message=new Message();
				// The UI handler picks this message out by what code 7 and finds the MotionEvent
				// in obj.
				message.what=7;
				message.obj=event;
				SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
				return null;
			}
		});
		regFunction(
                TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED.toString(), new SkyPlayerCmdFunction() {
                    @Override
                    public byte[] config(byte[] msg) {
                        // Other player types ignore the broadcast without deserializing msg;
                        // states other than CONNECT_WAN, DISCONNECT and DISCONNECTING leave the
                        // flag unchanged.
                        if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
                            NetworkDefs.NetworkState state = SkyObjectByteSerialzie.toObject(msg, NetworkDefs.NetworkState.class);
                            switch (state) {
                                case CONNECT_WAN:
                                    PlayerApplication.NETWORK_CONNECT = true;
                                    break;
                                case DISCONNECT:
                                case DISCONNECTING:
                                    PlayerApplication.NETWORK_CONNECT = false;
                                    PlayerUIControl.getInstance().showMiniToast("NETWORK_DISCONNECTED");
                                    break;
                                default:
                                    break;
                            }
                        }
                        return null;
                    }
                });
	}


}
