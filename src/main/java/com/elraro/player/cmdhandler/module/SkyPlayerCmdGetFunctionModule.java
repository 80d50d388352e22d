/*
 * Answers the player's query commands: init registers one handler per GetFunctionEnum name through
 * regFunction, and each handler's config turns the request bytes into serialized reply bytes or
 * null. Replies read live state from the SkyPlayer APIs, from the item held by
 * PlayerApplication.director.playItem and from the static position and duration on
 * SkyPlayerDirector. PlayerApplication.type picks between the video-online and live APIs, so
 * several queries answer only for those two types and reply null otherwise. The public static
 * helpers page through the play list and build the source, resolution and display mode lists that
 * some handlers serialize.
 */
package com.elraro.player.cmdhandler.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.player.PlayerApplication;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.SkyPlayerCmdModual;
import com.elraro.player.framework.SkyPlayerDirector;

import java.util.LinkedList;
import java.util.List;

public class SkyPlayerCmdGetFunctionModule extends SkyPlayerCmdModual {
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static SkyPlayerCmdGetFunctionModule instance;

	public static SkyPlayerCmdGetFunctionModule getInstance() {
		if (instance == null) {
			instance = new SkyPlayerCmdGetFunctionModule();
		}
		return instance;
	}

	@Override
	public void init() {
		// Most handlers ignore msg; only the two paging queries below read it.
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_mode_list.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						// The reply carries the current play mode plus a fixed list of four modes
						// in the order sequence, loop, random, one loop.
						SkyPlayerListData data = new SkyPlayerListData();
						data.currentPlayMode = SkyPlayer.getInstance()
								.getCommonApi().getPlayMode();
						data.listPlayMode = new LinkedList<String>();
						data.listPlayMode
								.add(SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE
										.toString());
						data.listPlayMode
								.add(SkyPlayerUtils.SkyPlayMode.MODE_LOOP
										.toString());
						data.listPlayMode
								.add(SkyPlayerUtils.SkyPlayMode.MODE_RANDOM
										.toString());
						data.listPlayMode
								.add(SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP
										.toString());
						return data.toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_current_player_item
				.toString(), new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] msg) {
				// Serializes the director's current item as it stands; the same playItem also
				// supplies total, index and type to the paging helpers below.
				return PlayerApplication.director.playItem.toBytes();
			}
		});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_current_position
				.toString(), new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] msg) {
				SkyData data = new SkyData();
				// Single-value replies wrap their result in a SkyData under the key value; the
				// position sent is the director's static copy, not a fresh query to the player.
				data.add("value", SkyPlayerDirector.position);
				return data.toBytes();
			}
		});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_video_height.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						data.add("value", SkyPlayer.getInstance()
								.getVideoOnlineApi().getVideoHeight());
						return data.toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_video_width.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						data.add("value", SkyPlayer.getInstance()
								.getVideoOnlineApi().getVideoWidth());
						return data.toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_decoder_mode.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						// Only the video-online player reports a decoder mode; every other player
						// type gets a null reply.
						if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
							SkyData data = new SkyData();
							data.add("value", SkyPlayer.getInstance()
									.getVideoOnlineApi().getDecoderMode()
									.toString());
							return data.toBytes();
						} else {
							return null;
						}
					}
				});
		regFunction(
				SkyPlayerCmd.GetFunctionEnum.get_display_mode_list.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						return getDisplayModeList().toBytes();
					}

				});
		regFunction(
				SkyPlayerCmd.GetFunctionEnum.get_download_speed.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						// Video-online and live each report a speed through their own API; any
						// other type gets a null reply.
						switch (PlayerApplication.type) {
						case VIDEO_ONLINE:
							data.add("value", SkyPlayer.getInstance()
									.getVideoOnlineApi().getDownloadSpeed());
							return data.toBytes();
						case LIVE:
							data.add("value", SkyPlayer.getInstance()
									.getLiveApi().getDownloadSpeed());
							return data.toBytes();
						default:
							return null;
						}
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_duration.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						data.add("value", SkyPlayerDirector.duration);
						return data.toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_list.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						// Always replies null; the list itself is served page by page by
						// get_page_play_list and get_show_play_list_data.
						return null;
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_list_total_count
				.toString(), new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] msg) {
				SkyData data = new SkyData();
				// This counts the entries of the play list map itself, whereas the paging helpers
				// bound their loops by playItem.total.
				int count = SkyPlayer.getInstance().getCommonApi()
						.getPlayList().size();
				data.add("value", count);
				return data.toBytes();
			}
		});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_page_play_list.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						// The request must be a SkyData holding a zero-based page under page and
						// the page size under pageCount.
						SkyData resData = new SkyData(msg);
						int page = resData.getInt("page");
						int pageCount = resData.getInt("pageCount");
						SkyPlayerListItem data = new SkyPlayerListItem();
						data.list = getPagePlayList(page, pageCount);
						return data.toBytes();
					}
				});
		regFunction(
				SkyPlayerCmd.GetFunctionEnum.get_show_play_list_data.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {

						SkyData data = new SkyData(msg);
						// Here value is the page size; which page to return is derived from the
						// currently playing index.
						int pageCount = (data.getInt("value"));
						SkyPlayerListItem listData = getShowPagePlayList(pageCount);
						return listData.toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum
				.get_player_buffer_percentage.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						// Buffer percentage comes only from the video-online API; other player
						// types get a null reply.
						if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE) {
							SkyData data = new SkyData();
							data.add("value", SkyPlayer.getInstance()
									.getVideoOnlineApi().getBufferPercentage());
							return data.toBytes();
						} else {
							return null;
						}
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.is_Playing.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						data.add("value", SkyPlayer.getInstance()
								.getCommonApi().isPlaying());
						return data.toBytes();
					}
				});
		regFunction(
				SkyPlayerCmd.GetFunctionEnum.get_player_source_list.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						return getSourceList().toBytes();
					}
				});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_player_resolution_list
				.toString(), new SkyPlayerCmdFunction() {

			@Override
			public byte[] config(byte[] msg) {
				return getResolutionList().toBytes();
			}
		});
		regFunction(SkyPlayerCmd.GetFunctionEnum.get_jump_start_end.toString(),
				new SkyPlayerCmdFunction() {

					@Override
					public byte[] config(byte[] msg) {
						SkyData data = new SkyData();
						// Only the jump start value is sent, under value.
						data.add("value", SkyPlayerUtils.getJumpStart());
						return data.toBytes();
					}
				});
	}

	/**
	 * Collects the play list items whose map keys fall on a zero-based page: keys from
	 * page*pageCount up to the next page's start, clipped at playItem.total. With total 25 and
	 * pageCount 10, page 0 yields keys 0 to 9, page 2 yields 20 to 24, and page 3 starts at 30 and
	 * yields nothing. A pageCount of zero also gives an empty list.
	 */
	public static List<SkyPlayerItem> getPagePlayList(int page, int pageCount) {
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		int total = PlayerApplication.director.playItem.total;
		// When this page reaches or passes total, the loop stops at total instead of at the page
		// end.
		if (((page + 1) * pageCount) >= total) {
			for (int i = page * pageCount; i < total; i++) {
				// Items are looked up by key, so a key missing from the play list map is skipped
				// and the page can come back shorter than pageCount.
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		} else {
			for (int i = page * pageCount; i < (page + 1) * pageCount; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Builds the page that contains the currently playing item, filled with the total, current
	 * index, type and page number from playItem, and uses the same clipping and missing-key
	 * skipping as getPagePlayList.
	 */
	public static SkyPlayerListItem getShowPagePlayList(int pageCount) {
		SkyPlayerListItem listItem = new SkyPlayerListItem();
		listItem.total = PlayerApplication.director.playItem.total;
		listItem.current = PlayerApplication.director.playItem.index;
		listItem.type = PlayerApplication.director.playItem.type;
		// Both branches give current / pageCount, the zero-based page of the current item: index
		// 23 with pageCount 10 gives page 2, so keys 20 to 29, clipped at total, are returned. A
		// pageCount of zero throws ArithmeticException at the modulo.
		listItem.page = listItem.current % pageCount == 0 ? listItem.current
				/ pageCount : listItem.current / pageCount;
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		if (((listItem.page + 1) * pageCount) >= listItem.total) {
			for (int i = listItem.page * pageCount; i < listItem.total; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		} else {
			for (int i = listItem.page * pageCount; i < (listItem.page + 1)
					* pageCount; i++) {
				if (SkyPlayer.getInstance().getCommonApi().getPlayList()
						.containsKey(i)) {
					list.add(SkyPlayer.getInstance().getCommonApi()
							.getPlayList().get(i));
				}
			}
		}
		listItem.list = list;
		return listItem;
	}

	/**
	 * The list and current index come from the API matching PlayerApplication.type; for any other
	 * type both fields stay as a new SkyPlayerListData leaves them.
	 */
	public static SkyPlayerListData getResolutionList() {
		SkyPlayerListData data = new SkyPlayerListData();
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			data.listResolution = SkyPlayer.getInstance().getVideoOnlineApi()
					.getPlayerResolutionList();
			data.currentResolution = SkyPlayer.getInstance()
					.getVideoOnlineApi().getCurrentResolutionIndex();
			break;
		case LIVE:
			data.listResolution = SkyPlayer.getInstance().getLiveApi()
					.getPlayerResolutionList();
			data.currentResolution = SkyPlayer.getInstance().getLiveApi()
					.getCurrentResolutionIndex();
			break;
		default:
			break;
		}

		return data;
	}

	/**
	 * Same type dispatch as getResolutionList, filling the source fields instead; other player
	 * types leave them unset.
	 */
	public static SkyPlayerListData getSourceList() {
		SkyPlayerListData data = new SkyPlayerListData();
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			data.listSource = SkyPlayer.getInstance().getVideoOnlineApi()
					.getPlayerSourceList();
			data.currentSource = SkyPlayer.getInstance().getVideoOnlineApi()
					.getCurrentSourceIndex();
			break;
		case LIVE:
			data.listSource = SkyPlayer.getInstance().getLiveApi()
					.getPlayerSourceList();
			data.currentSource = SkyPlayer.getInstance().getLiveApi()
					.getCurrentSourceIndex();
			break;
		default:
			break;
		}

		return data;
	}

	/**
	 * The display mode list is the same three modes for every player type, in the order auto,
	 * 16:9, 4:3; only the current mode depends on the type and stays unset outside video-online
	 * and live.
	 */
	public static SkyPlayerListData getDisplayModeList() {
		SkyPlayerListData data = new SkyPlayerListData();
		data.listDisplay = new LinkedList<String>();
		data.listDisplay
				.add(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO
						.toString());
		data.listDisplay
				.add(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9
						.toString());
		data.listDisplay
				.add(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3
						.toString());
		switch (PlayerApplication.type) {
		case VIDEO_ONLINE:
			data.currentDisplay = SkyPlayer.getInstance().getVideoOnlineApi()
					.getDisplayMode();
			break;
		case LIVE:
			data.currentDisplay = SkyPlayer.getInstance().getLiveApi()
					.getDisplayMode();
			break;
		default:
			break;
		}

		return data;
	}
}
