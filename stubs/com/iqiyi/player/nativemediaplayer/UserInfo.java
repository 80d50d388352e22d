// Stand-in for the native iQiyi media engine: the user given to Initialize.
package com.iqiyi.player.nativemediaplayer;

public class UserInfo {
	public boolean is_member;
	public boolean is_login;
	public String passport_cookie;
	public String passport_id;
	public int mem_type;
	public boolean is_heartbeat;
}
