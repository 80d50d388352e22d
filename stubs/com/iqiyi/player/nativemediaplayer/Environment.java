// Stand-in for the native iQiyi media engine: the device description given to Initialize.
package com.iqiyi.player.nativemediaplayer;

public class Environment {
	public int agent_type_for_vip_verify;
	public String app_version;
	public String brand;
	public String cupid_user_id;
	public String device_id;
	public int max_memory_usable_size;
	public String model_key;
	public String os;
	public int p1_id;
	public int p2_id;
	public Platform platform;
	public String user_agent;
}
