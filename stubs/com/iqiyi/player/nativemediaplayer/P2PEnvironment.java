// Stand-in for the native iQiyi media engine: the P2P module parameters.
package com.iqiyi.player.nativemediaplayer;

public class P2PEnvironment {
	public long max_cache_size;
	public P2PType type;
	public String local_cache_path;
	public String p2p_kernel_path;
	public long max_cache_file_size;
}
