/*
 * Keeps a signed-in user's watch history and favourites ("collections") in step with two remote
 * services, and caches both in memory for paged display. The singleton finds the user from the
 * account API in changeUser, which also starts a background exchange of the access token for a
 * tp_token kept in tokenMap. A page 0 request starts a worker thread (HistoryThread or
 * CollectThread) that fetches up to 100 records, fills the cache and reports page 0 to the browser
 * listener. Later pages are cut from that cache on the caller's thread. Add, delete and clear
 * calls each run on a new thread and report through their listener, and some of them prune or
 * extend the cache on success.
 */
package com.elraro.movieplatform.history;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.obbetia.webSDK.webservice.user.Collection.CollectionService;
import com.obbetia.webSDK.webservice.user.History.AddResult;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.obbetia.webSDK.webservice.user.History.HistoryService;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.BrowserBase;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.SkyHistoryBrowser;
import com.elraro.player.utils.HttpUtilSimple;
import com.elraro.user.account.HttpResult;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.data.MemberInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Acts as its own OnHCLoadListener: HistoryThread hands the grouped history back through
 * onLoadSuccess or onLoadFailed, and that is how cache gets filled.
 */
public class HCOnlineProcess implements OnHCLoadListener {
	private static final String tag = "CRuby_HC";
	private static HCOnlineProcess instance = null;
	private Thread historyThread = null;
	private Thread collectThread = null;
	private boolean loadCompleted = false;

	private String userId = null;
	private SkyUserApi userApi = null;

	/**
	 * Maps a day key in yyyyMMdd form to that day's history entries. It is built lazily in
	 * onLoadSuccess with a comparator that puts the newest key first, and it is cleared on every
	 * page 0 reload.
	 */
	private TreeMap<String, ArrayList<HistoryDomain>> cache = null;
	/**
	 * Collection entries as ListData, with id holding the rsPath and userData holding the
	 * CollectionDomain. Null means not loaded yet; page 0 and refresh calls reset it to null
	 * before refetching.
	 */
	private List<ListData> collectCache = null;

	/**
	 * Maps an access token to the tp_token exchanged for it. It is synchronized because the
	 * exchange thread writes it while callers read it through getTpToken.
	 */
	private Map<String, String> tokenMap = Collections.synchronizedMap(new HashMap<String, String>());

	private HistoryService historyProcess = null;
	private CollectionService collectionProcess = null;

	private HCOnlineProcess() {
		// Both services are built once with the server property read at construction, so a later
		// change of that property does not reach this singleton.
		historyProcess = new HistoryService(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));
		collectionProcess = new CollectionService(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));

		userApi = new SkyUserApi(SkyContext.getListener());

	}

	public static HCOnlineProcess getInstance() {
		// Creation happens under the class lock so concurrent first callers share one instance.
		synchronized (HCOnlineProcess.class) {
			if (instance == null) {
				instance = new HCOnlineProcess();
			}
		}
		return instance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Re-reads the account on each call. With no account or no open_id, userId becomes null, and
	 * the add, delete and clear methods then return without doing anything or calling their
	 * listener.
	 */
	public void changeUser() {
		Map<String, Object> userInfo = userApi.getAccoutInfo();
		if (userInfo != null && userInfo.containsKey("open_id")) {
			userId = (String) userInfo.get("open_id");
			setTpToken();
		} else {
			userId = null;
		}
		System.out.println("user id ---> " + userId);
	}

	private void setTpToken() {
		final String token = userApi.getToken("ACCESS");
		if (CTools.isEmpty(token)) {
			return;
		}
		// A cached non-empty tp_token for this access token means the exchange already succeeded,
		// so no thread is started.
		if (tokenMap.containsKey(token) && !CTools.isEmpty(tokenMap.get(token))) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					// Up to three attempts. The first response whose body parses and holds
					// tp_token ends the loop through the return; a null result or a parse error
					// moves on to the next attempt.
					for (int i = 0; i < 3; i++) {
						Log.i("token", "get token");
						Map<String, String> map = new HashMap<String, String>();
						map.put("access_token", token);
						HttpResult result = HttpUtilSimple
								.post("https://"
										+ SkyGeneralProperties
												.getProperty("CURRENT_PASSPORT_SERVER")
										+ "/api/user/exchange-tp-token?", map);
						if (result != null) {
							try {
								JSONObject json = new JSONObject(
										result.result);
								// This local shadows the field and holds the tp_token, not a user
								// id.
								String userId = json.get("tp_token").toString();
								if (tokenMap.containsKey(token)) {
									tokenMap.remove(token);
								}
								Log.i("token", "set token");
								tokenMap.put(token, userId);
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	};

	/**
	 * Returns null until the background exchange in setTpToken has stored a value for this token.
	 */
	public String getTpToken(String token) {
		return tokenMap.get(token);
	}

	/**
	 * Counts as logged in whenever the account API returns any account info, even without an
	 * open_id.
	 */
	public boolean isLogined() {
		Map<String, Object> userInfo = userApi.getAccoutInfo();
		return userInfo != null;
	}

	public void getCollectStatus(final String id,
			final SkyCollectBrowser.onGetCollectListener listener) {
		// With nothing cached, the status is answered from inside the refresh callback once the
		// collection list has been fetched; otherwise it is answered at once from the cache.
		if (collectCache == null || collectCache.size() == 0) {
			// refreshCollectData does not use its pageSize; CollectThread fetches up to 100
			// records and reports pages of 12, and only the completion of that callback matters
			// here.
			refreshCollectData(0, 100, new BrowserBase.IMovieBrowser() {
				@Override
				public void onRefreshTitle(ListData title) {
				};

				@Override
				public void onPageFished(ListData[] page, int currentPage,
						int total, int focus) {
					if (listener != null) {
						// If the fetch returned nothing, collectCache stays null and hasContainsId
						// reports false.
						listener.onGetCollcetStatus(hasContainsId(id), id);
					}
				};

				@Override
				public void onPageFault(int currentPostion) {

				}
				
				public void onExit(){};
			});
		} else {
			if (listener != null) {
				listener.onGetCollcetStatus(hasContainsId(id), id);
			}
		}

	}

	/**
	 * This matches the whole id or a prefix ending at "/". Collection rsPaths are stored as "id/provider", so a bare content id
	 * such as "1001" matches "1001/xyz".
	 */
	private static boolean matchesId(ListData d, String id) {
		return d.id.equals(id) || d.id.startsWith(id + "/");
	}

	/**
	 * Uses the same prefix rule as matchesId, so a bare content id is found even though stored ids
	 * carry a provider suffix.
	 */
	private boolean hasContainsId(String id) {
		if (collectCache != null && collectCache.size() > 0) {
			for (ListData d : collectCache) {
				if (matchesId(d, id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The loop breaks right after remove. The for-each runs over a snapshot of the list.
	 * Only the first match is removed.
	 */
	private void delCollectCache(String id) {
		if (collectCache != null && collectCache.size() > 0) {
			for (ListData d : collectCache) {
				if (matchesId(d, id)) {
					Log.i(tag, "remove cache collect id : " + d.id);
					collectCache.remove(d);
					break;
				}
			}
		}
	}

	/**
	 * Removes the first history entry whose rsPath begins with id, and drops its day bucket when
	 * that empties it. Unlike matchesId there is no "/" boundary, so id "10" also matches an
	 * rsPath starting "100/". Returning right after the removal keeps both loops from going on
	 * over a list and map that were just changed.
	 */
	private void delHistoryCache(String id) {
		if (cache != null && cache.size() > 0) {
			for (String date : cache.keySet()) {
				List<HistoryDomain> list = cache.get(date);
				if (list != null && list.size() > 0) {
					for (HistoryDomain d : list) {
						if (d.getRsPath().startsWith(id)) {
							Log.e(tag, "del history cache , id : "
									+ d.getRsPath());
							list.remove(d);
							if (list.size() == 0) {
								cache.remove(date);
							}
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the server-side collection id for a content id in the cache. It returns -1 when
	 * nothing matches or the matching entry holds no CollectionDomain, and delCollect treats that
	 * as a failure.
	 */
	private long getCollectId(String id) {
		if (collectCache != null && collectCache.size() > 0) {
			for (ListData d : collectCache) {

				if (matchesId(d, id) && d.getUserData() instanceof CollectionDomain) {
					return ((CollectionDomain) d.getUserData())
							.getCollectionId();
				}
			}
		}
		return -1;
	}

	public void clearCollect(final SkyCollectBrowser.onDelCollectListener listener) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Clears every VIDEO collection for the user. On success the cache becomes null,
				// so the next status or page request refetches.
				boolean res = collectionProcess.clearCollection(userId,
						"VIDEO", "");
				System.out.println("clear collection result : " + res);
				if (res) {
					collectCache = null;
				}
				if (listener != null) {
					if (res) {
						listener.onDelCollectSuccess("");
					} else {
						listener.onDelCollectFailed("", "清除收藏失败 ！");
					}
				}
			}
		}.start();
	}

	public void getCollectData(final int currentPage, final int pageSize,
			BrowserBase.IMovieBrowser listener) {
		// Page 0 is a full reload: the user is found again, the cache is dropped and a fresh
		// CollectThread fetches and reports. Other pages come straight from collectCache on the
		// calling thread.
		if (currentPage == 0) {
			collectCache = null;
			changeUser();
			// Only the newest worker is kept in collectThread; the earlier one is interrupted and
			// its reference dropped.
			if (collectThread != null) {
				collectThread.interrupt();
				collectThread = null;
			}
			collectThread = new CollectThread(currentPage, listener);
			collectThread.start();
		} else {
			getCollect(currentPage, pageSize, listener);
		}
	}

	/**
	 * Does the same as the page 0 branch of getCollectData, but for any currentPage, which
	 * CollectThread then serves from the freshly loaded cache.
	 */
	public void refreshCollectData(final int currentPage, final int pageSize,
			BrowserBase.IMovieBrowser listener) {
		collectCache = null;
		changeUser();
		if (collectThread != null) {
			collectThread.interrupt();
			collectThread = null;
		}
		collectThread = new CollectThread(currentPage, listener);
		collectThread.start();
	}

	public void delCollect(final ListData d, final CollectionDomain data,
			final SkyCollectBrowser.onDelCollectListener listener) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		new Thread() {
			public void run() {
				long hid;
				// The id comes from the passed CollectionDomain when there is one; otherwise it is
				// looked up by d.id in the cache, which then has to be loaded.
				if (data == null) {
					hid = getCollectId(d.id);
				} else {
					hid = data.getCollectionId();
				}
				// A -1 from getCollectId means no match, so no request is sent and the failure
				// callback fires.
				if (hid > -1) {
					long res = collectionProcess.deleteCollection(userId, hid);
					System.out.println("del collection result : " + res);
					if (listener != null) {
						// A positive result from deleteCollection counts as success, and the
						// matching entry then leaves the cache so status checks see the change
						// without a reload.
						if (res > 0) {
							if (collectCache != null && collectCache.size() > 0) {
								delCollectCache(d.id);
							}
							listener.onDelCollectSuccess(d.id);
						} else {
							listener.onDelCollectFailed(d.id, d.name
									+ " 影片取消收藏失败 ！");
						}
					}

				} else {
					if (listener != null) {
						listener.onDelCollectFailed(d.id, d.name + " 影片取消收藏失败 ！");
					}
				}
			}
		}.start();
	}

	public void addCollect(final DetailData data,
			final SkyCollectBrowser.OnAddCollectListener listener) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				CollectionDomain domain = new CollectionDomain();
				domain.setIconUrl(data.getIcon());
				domain.setProvider(data.content_providers);
				// The rsPath has the form "id/provider", which is the shape matchesId relies on
				// when it finds this entry again by bare id.
				domain.setRsPath(data.id + "/" + data.content_providers);
				domain.setTitle(data.name);
				domain.setType("VIDEO");
				domain.setUrl("");
				domain.setUrlType("");

				long res = collectionProcess.addCollection(userId, domain);
				System.out.println("add collection result : " + res);
				if (listener != null) {
					if (res > 0) {
						// The returned positive value is stored as the collection id so
						// getCollectId, and through it delCollect, can find the entry later. If
						// the cache is not loaded, nothing is appended.
						if (collectCache != null) {
							domain.setCollectionId(res);
							collectCache.add(dealCollect(domain));
						}
						listener.onAddCollectSuccess(data.id);
					} else {
						listener.onAddCollectFailed(data.id, data.name
								+ " 影片收藏失败 ！");
					}
				}

			}
		}.start();
	}

	public void addHistory(final SkyPlayerItem item) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		// Items without a duration are not recorded.
		if (CTools.isEmpty(item.duration)) {
			return;
		}
		new Thread() {
			public void run() {
				HistoryDomain d = new HistoryDomain();
				d.setType("VIDEO");
				d.setUrl(item.url);
				d.setUrlType(item.urlType);

				d.setUserId(userId);
				d.setTitle(item.name);
				// An empty childId counts as index 0; any other value must parse as an int.
				d.setIndex(Integer.parseInt(CTools.isEmpty(item.childId) ? "0"
						: item.childId));
				d.setProvider(item.provider);
				// The rsPath joins content id, url type and index; for example id 1001, type "x"
				// and index 3 give "1001/x/3". delHisttory later matches cached entries by prefix
				// against this.
				d.setRsPath(item.id + "/" + d.getUrlType() + "/" + d.getIndex());
				d.setCreateTime(System.currentTimeMillis());
				d.setIconUrl(item.iconUrl);
				d.setPoint(item.position);
				d.setTotalLength(item.duration);
				System.out.println("addHistory --- > " + item.position);
				System.out.println("addHistory --- > " + item.iconUrl);
				System.out.println("addHistory --- > "
						+ SkyJSONUtil.getInstance().compile(d));

				AddResult res = historyProcess.addHistory(userId, d);
				if (res == null) {
					return;
				}
				System.out.println("addHistory --- > hid:" + res.getHid());
				// After the add, the play position is sent again through updatePoint, but only
				// when a positive hid came back.
				if (res.getHid() > 0) {
					historyProcess.updatePoint(res.getHid(), item.position);
				}
			};
		}.start();
	}

	public void clearHistory(final SkyHistoryBrowser.OnDeleteItemListener listener) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		new Thread() {
			public void run() {
				int res = 0;
				// History id 0 is sent for the clear-all request, and the local cache is left as
				// it is here.
				res = historyProcess.deleteHistory(userId, Long.parseLong("0"));
				System.out.println("clear all History --- > " + userId
						+ "; res = " + res);
				if (listener != null) {
					if (res > 0) {
						listener.onDeleteItemSuccess("");
					} else {
						listener.onDeleteItemFailed("");
					}
				}
			};
		}.start();
	}

	public void delHisttory(final String id, final HistoryDomain d,
			final SkyHistoryBrowser.OnDeleteItemListener listener) {
		if (CTools.isEmpty(userId)) {
			return;
		}
		new Thread() {
			public void run() {
				int res = 0;
				// The server delete uses d's history id, while the cache is pruned by the separate
				// id string through delHistoryCache on success.
				res = historyProcess.deleteHistory(userId, d.getHistoryId());
				System.out.println("delHistory --- > " + id + "; hid"
						+ d.getHistoryId() + "; res = " + res);
				if (listener != null) {
					if (res > 0) {
						delHistoryCache(id);
						listener.onDeleteItemSuccess(id);
					} else {
						listener.onDeleteItemFailed(id);
					}
				}
			};
		}.start();
	}

	public void getHistoryData(int vPage, BrowserBase.IMovieBrowser listener) {
		// Page 0 finds the user again, empties the cache and starts a new HistoryThread, which
		// delivers page 0 itself. Other pages are built from cache, and the total passed is the
		// number of day buckets, not the number of entries.
		if (vPage == 0) {
			changeUser();
			if (cache != null) {
				cache.clear();
			}
			if (historyThread != null) {
				historyThread.interrupt();
				historyThread = null;
			}
			historyThread = new HistoryThread(userId, this, listener);
			historyThread.start();
		} else {
			// This branch relies on cache having been built by an earlier load.
			listener.onPageFished(getHistoryData(vPage, cache), vPage,
					cache.size(), -1);
		}
	}

	/**
	 * The key is a yyyyMMdd day key. The method returns that day's entries converted for display,
	 * or null when there is no cache or no non-empty entry for the key.
	 */
	public ListData[] getHistoryByLine(String key) {
		if (cache != null) {
			ArrayList<HistoryDomain> list = cache.get(key);
			if (list != null && list.size() > 0) {
				ListData[] datas = new ListData[list.size()];
				for (int i = 0; i < list.size(); i++) {
					datas[i] = dealHistoryItem(list.get(i));
				}
				return datas;
			}
		}
		return null;
	}

	@Override
	public void onLoadSuccess(String type, Object data) {
		loadCompleted = true;

		// An existing map is cleared and refilled rather than replaced, which keeps its
		// newest-first comparator.
		if (cache != null) {
			cache.clear();
		} else {
			// yyyyMMdd keys, newest date first
			cache = new TreeMap<String, ArrayList<HistoryDomain>>(
					new Comparator<String>() {
						@Override
						public int compare(String lhs, String rhs) {
							// Keys are compared as integers in reverse, so a later day, which is a
							// larger yyyyMMdd number, sorts first.
							Integer o2 = Integer.parseInt(rhs);
							Integer o1 = Integer.parseInt(lhs);
							return o2.compareTo(o1);
						}
					});
		}
		// Only a TreeMap payload is copied; any other type leaves the cache empty.
		if (data instanceof TreeMap) {
			cache.putAll((TreeMap<String, ArrayList<HistoryDomain>>) data);
		}
	}

	@Override
	public void onLoadFailed() {
		loadCompleted = true;
		if (cache != null)
			cache.clear();
	}

	private ListData[] getHistoryData(int page,
			TreeMap<String, ArrayList<HistoryDomain>> treeMap) {
		ListData[] datas;
		// Each page holds 7 day buckets. For page 1 of 10 buckets, start is 7 and end is 14, cut
		// to 10, which gives three buckets. A start at or past the bucket count returns null.
		int start = page * 7;
		int end = (page + 1) * 7;
		if (treeMap.size() <= start) {
			datas = null;
		} else {
			if (treeMap.size() < end) {
				end = treeMap.size();
			}
			System.out.println(end + "--" + start);
			datas = new ListData[end - start];
			int i = 0;
			int x = 0;
			// Keys are walked in the map's newest-first order, skipping the first start buckets.
			// Here i counts keys seen and x counts array slots filled.
			for (String key : treeMap.keySet()) {
				if (i < start) {
					i++;
					continue;
				} else if (i >= end) {
					break;
				}
				ListData datax = new ListData();
				String date = key;
				// The name shows the relative day label from getDaysX, and the subtitle keeps the
				// raw yyyyMMdd key.
				String dataTap = getDaysX(date);
				int resCount = treeMap.get(key).size();
				datax.name = dataTap;
				datax.setSubTitle(date);
				datax.setCurrentPage(0);
				datax.totalChildCount = resCount;
				com.elraro.media.api.Log.v("System.out", date
						+ " has total [" + resCount + "]records");
				if (treeMap.get(key) != null) {
					for (int j = 0; j < treeMap.get(key).size(); j++) {
						HistoryDomain domain = treeMap.get(key).get(j);
						datax.addData(dealHistoryItem(domain));
					}
				}
				datas[x] = datax;
				i++;
				x++;
			}
		}
		return datas;
	}

	/**
	 * Gives midnight at the start of the current day in the default time zone, in milliseconds.
	 */
	public long getDayBegin() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Parses the key to that day's midnight. A day on or after today's midnight gets the today
	 * label; otherwise whole days back are counted, so for yesterday the gap is 86,400,000 ms and
	 * x is 1.
	 */
	public String getDaysX(String day) {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		long timestamp = cal.getTimeInMillis();
		String s;
		long curDayBegin = getDayBegin();
		if (timestamp >= getDayBegin()) {
			s = "今天";
		} else {
			int x = (int) ((curDayBegin - timestamp) / (24 * 60 * 60 * 1000));
			s = x + "天前";
		}
		return s;
	}

	/**
	 * Wraps a history record for display. The id takes the rsPath and userData keeps the record
	 * itself.
	 */
	private ListData dealHistoryItem(HistoryDomain domain) {
		ListData data = new ListData();
		data.name = domain.getTitle();
		data.setIcon(domain.getIconUrl());
		data.fileType = MediaNode.FileType.FILE;
		data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
		data.id = domain.getRsPath();
		data.setUserData(domain);
		com.elraro.media.api.Log.v("System.out", "info curTime = "
				+ domain.getPoint() + ";info.totalTime = "
				+ domain.getTotalLength() + ";info icon = "
				+ domain.getIconUrl());
		// The percentage is point times 100 divided by total length in long arithmetic before
		// Math.rint, so a point of 1799 in 3600 gives "49%". A missing or zero total skips the
		// percentage, and a value that does not parse is caught and logged.
		try {
			if (domain.getTotalLength() != null
					&& Long.parseLong(domain.getTotalLength()) != 0) {
				data.setHistoryPercent((int) Math.rint(Long.parseLong(domain
						.getPoint())
						* 100
						/ Long.parseLong(domain.getTotalLength()))
						+ "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		com.elraro.media.api.Log.v("System.out", "data ==  " + data.name
				+ ";historyPercent = " + data.getHistoryPercent());
		return data;
	}

	/**
	 * Copies display fields of a detail item into a MemberInfo of type VIDEO. Provider and id also
	 * go into extra, and the id serves as the uri.
	 */
	private MemberInfo getMemberInfo(DetailData data) {
		MemberInfo info = new MemberInfo();
		info.icon = data.getIcon();
		info.name = data.name;
		info.extra.put("content_providers", data.content_providers);
		info.extra.put("id", data.id);
		info.uri = data.id;

		info.type = "VIDEO";
		com.elraro.media.api.Log.i("movie_platform_collect",
				SkyJSONUtil.getInstance().compile(info));
		return info;
	}

	/**
	 * The id takes the rsPath so matchesId can find the entry by bare content id, and userData
	 * keeps the domain for getCollectId.
	 */
	public ListData dealCollect(CollectionDomain info) {
		ListData data = new ListData();
		data.name = info.getTitle();
		data.setIcon(info.getIconUrl());
		data.fileType = MediaNode.FileType.FILE;
		data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
		data.id = info.getRsPath();
		data.setUserData(info);
		com.elraro.media.api.Log.v("movie_platform_collect", "data ==  "
				+ data.name);
		return data;
	}

	private void getCollect(int currentPage, int pageSize,
			BrowserBase.IMovieBrowser listener) {
		com.elraro.media.api.Log.v("movie_platform_collect", "getCollect ==  "
				+ currentPage);
		try {
			// Cuts the requested page from an array copy of the cache. When a page past the first
			// comes back empty, the method retries one page earlier: page 3 of 30 items at 12 per
			// page starts at 36 and falls back to page 2, which returns items 24 to 29. A null or
			// empty cache reports null data with a total of 0.
			if (collectCache != null && collectCache.size() > 0) {
				ListData[] datas = getPage(currentPage, pageSize,
						collectCache.toArray(new ListData[collectCache.size()]));
				int myCurrentPage = currentPage;
				int total = collectCache.size();
				// The retry stops at page 0 because the currentPage > 0 test fails there.
				if (currentPage > 0 && datas.length == 0) {
					int temb = myCurrentPage - 1;
					getCollect(temb, pageSize, listener);
				} else {
					if (listener != null) {
						listener.onPageFished(datas, myCurrentPage, total, -1);
					}
				}
			} else {
				if (listener != null) {
					listener.onPageFished(null, currentPage, 0, -1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Worker for page 0 and for refresh: it fetches the user's VIDEO collections, then reports the
	 * requested page through getCollect, always with a page size of 12.
	 */
	public class CollectThread extends Thread {
		private BrowserBase.IMovieBrowser listener;
		private int currentPage;

		public CollectThread(int page, BrowserBase.IMovieBrowser l) {
			super("CollectThread");
			listener = l;
			currentPage = page;
		}

		@Override
		public void run() {
			super.run();
			// Reads the outer userId field when it runs, so a changeUser before that point changes
			// which user is fetched.
			List<CollectionDomain> listCollect = collectionProcess
					.getCollection(userId, "VIDEO", "", 0, 100);
			// Replaces the whole cache; a null or empty result makes it null.
			collectCache = dealCollectList(listCollect);
			getCollect(currentPage, 12, listener);
		}

		private List<ListData> dealCollectList(List<CollectionDomain> list) {
			List<ListData> list1 = null;
			if (list != null && list.size() > 0) {
				// A copy-on-write list lets the loops in the cache helpers iterate over a snapshot
				// while other threads add or remove entries.
				list1 = new CopyOnWriteArrayList<ListData>();
				for (int i = 0; i < list.size(); i++) {
					ListData data = dealCollect(list.get(i));
					list1.add(data);
				}
			}
			return list1;
		}
	}

	/**
	 * Returns null for a null or empty array. When the page starts past the end, an empty array
	 * comes back.
	 */
	private ListData[] getPage(int page, int pageSize, ListData[] datas) {
		if (datas != null && datas.length > 0) {
			// For example, page 2 of size 12 over 30 items gives start 24 and end 36, cut to 30,
			// so six items.
			int start = page * pageSize;
			int end = (page + 1) * pageSize;
			if (datas.length > start) {
				if (datas.length < end) {
					end = datas.length;
				}
				ListData[] datasx = new ListData[end - start];
				for (int i = 0; i < end - start; i++) {
					datasx[i] = datas[start + i];
				}
				datas = datasx;
			} else {
				datas = new ListData[0];
			}
		} else {
			return null;
		}
		return datas;
	}

	/**
	 * Loads history for the user id fixed at construction, whereas CollectThread reads the outer
	 * field when it runs.
	 */
	public class HistoryThread extends Thread {
		private OnHCLoadListener listener;
		private BrowserBase.IMovieBrowser ll;
		private String userId = "";

		public HistoryThread(String userId, OnHCLoadListener listener,
				BrowserBase.IMovieBrowser ll) {
			super("hitoryThread");
			this.userId = userId;
			this.listener = listener;
			this.ll = ll;
		}

		@Override
		public void run() {
			super.run();
			List<HistoryDomain> result = null;
			System.out.println("load history by userId : " + userId);
			try {
				// Fetch errors are caught, so the thread still reports through the failure path.
				result = historyProcess.getHistoryList(userId, "VIDEO", 0,
						100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null && result.size() > 0) {
				// Uses the same newest-first comparator as the cache, so page 0 built here matches
				// what later pages read from cache.
				TreeMap<String, ArrayList<HistoryDomain>> treeMap = new TreeMap<String, ArrayList<HistoryDomain>>(
						new Comparator<String>() {
							@Override
							public int compare(String lhs, String rhs) {
								Integer o2 = Integer.parseInt(rhs);
								Integer o1 = Integer.parseInt(lhs);
								return o2.compareTo(o1);
							}
						});
				for (HistoryDomain d : result) {
					System.out.print(d.getTitle() + ":" + d.getLastViewDate()
							+ ";[" + d.getCreateTime() + d.getIconUrl()
							+ "] \t");
					// Each entry is bucketed by the calendar day of its createTime in the default
					// time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String sd = sdf.format(new Date(d.getCreateTime()));
					System.out.println(sd);
					if (treeMap.containsKey(sd)) {
						treeMap.get(sd).add(d);
					} else {
						ArrayList<HistoryDomain> value = new ArrayList<HistoryDomain>();
						value.add(d);
						treeMap.put(sd, value);
					}
				}
				for (String key : treeMap.keySet()) {
					System.out.println("--------- date ：" + key + "-----------");
					for (HistoryDomain h : treeMap.get(key)) {
						System.out.print(h.getTitle() + ";" + h.getIconUrl()
								+ "\n");
					}
					System.out.println("");
				}
				// The listener, this instance, copies the map into cache before the browser gets
				// page 0, so its later requests for page 1 onward find data.
				if (listener != null) {
					listener.onLoadSuccess("history", treeMap);
				}
				if (ll != null) {
					ll.onPageFished(
							getHistoryData(0, treeMap),
							0, treeMap.size(), -1);
				}
			} else {
				// An empty or failed load clears the cache and reports null data with a total of
				// 0.
				if (listener != null) {
					listener.onLoadFailed();
				}
				if (ll != null) {
					ll.onPageFished(null, 0, 0, -1);
				}
			}
		}
	}
}
