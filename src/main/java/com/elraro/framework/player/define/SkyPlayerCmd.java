/*
 * Groups into enums the command names used to drive a player: control actions, getters, setters
 * and broadcast message kinds. A constant's name() gives its exact string form, including the
 * mixed case of is_Playing and Player_State.
 */
package com.elraro.framework.player.define;

/**
 * 播放器指令名。
 */
public class SkyPlayerCmd {

	public enum ControlEnum {
		pause,
		play_last,
		play_next,
		release,
		seek,
		start,
		switch_start_pause,
		stop
	}

	public enum GetFunctionEnum {
		get_play_mode_list,
		get_current_player_item,
		get_current_position,
		get_video_height,
		get_video_width,
		get_decoder_mode,
		get_display_mode_list,
		get_download_speed,
		get_duration,
		get_play_list,
		get_play_list_total_count,
		get_page_play_list,
		get_show_play_list_data,
		get_player_buffer_percentage,
		is_Playing,
		get_player_source_list,
		get_player_resolution_list,
		get_jump_start_end
	}

	public enum SetFunctionEnum {
		set_current_play_mode,
		set_display_mode,
		set_play_list_item,
		switch_breakpoint_resume_play,
		switch_jump_movie_start_end,
		set_player_source,
		set_player_resolution
	}

	// 播放器向外广播的消息
	public enum InfoEnum {
		Player_State
	}
}
