// Stand-in for the native iQiyi media engine: the process-wide module parameters.
package com.iqiyi.player.nativemediaplayer;

public class PlayerInitParam {
	public String module_path_json;
	public String ad_cache_path;
	public String config_path;
	public Platform platform;
	public String domain_url;
}
