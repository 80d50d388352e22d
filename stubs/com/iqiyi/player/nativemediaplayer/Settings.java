// Stand-in for the native iQiyi media engine: the play settings given to Initialize.
package com.iqiyi.player.nativemediaplayer;

public class Settings {
	public boolean adaptive_bitstream;
	public BitStream bitstream;
	public boolean skip_titles;
	public boolean skip_trailer;
	public int play_buffer;
	public CodecType codec_type;
	public AudioTrackLanguage audiotrack_lang;
}
