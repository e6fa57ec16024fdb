/*
 * Turns a device capability bean and user settings kept in LongStore into a choice of playable
 * stream for a list of video sources. applyAboutUsData stores priority, mapping and
 * default-definition settings, then hands the nested capability bean to applyAboutTermAbility,
 * which builds an ordered rate/codec preference list. selectPlayParameters filters the sources
 * against that list, maps each to a definition type through DefinitionUtil, keeps one entry per
 * definition name by the stored priority, and flags the chosen entry. The chosen entries sit in
 * the shared parameterMap, which every selection clears and refills and which the getters then
 * read. If no capability bean was applied in this process, selection restores one from the JSON
 * cached in LongStore.
 */
package cn.braletor.paysdk.player;

import android.util.Log;

import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.bean.AboutTermAbilityBean;
import cn.braletor.paysdk.base.bean.AboutUsDataBean;
import cn.braletor.paysdk.base.bean.VideoPrameterBean;
import cn.braletor.paysdk.base.bean.VideoUrlBean;
import cn.braletor.paysdk.base.util.DefinitionUtil;
import cn.braletor.paysdk.base.util.Logger;
import cn.braletor.paysdk.base.util.LongStore;
import cn.braletor.paysdk.player.bean.DefinitionType;
import cn.braletor.paysdk.player.bean.PlayerParameterBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds selection state per instance, but applyAboutUsData always writes through getInstance(), so
 * callers that want that state must use the singleton.
 */
public class PlayerParameterUtils {
	private final String tag = "PlayerParameterUtils";
	/**
	 * Created on the first getInstance call and reused afterwards; the null check and creation are
	 * not locked.
	 */
	private static PlayerParameterUtils instance;

	/**
	 * Public, so separate instances can exist, each with its own parameterMap and preference list.
	 */
	public PlayerParameterUtils() {
	}

	public static PlayerParameterUtils getInstance() {
		if (instance == null) {
			instance = new PlayerParameterUtils();
		}
		return instance;
	}

	/**
	 * 分辨率cache文件
	 */
	private AboutTermAbilityBean aboutTermAbility = null;

	private int decodeState = 0;

	/**
	 * Restores the bean from the JSON that applyAboutTermAbility persisted; if nothing was stored,
	 * the field stays null and selection falls back to unfiltered sources.
	 */
	private void loadAboutTermAbility() {
		if (aboutTermAbility == null) {
			String aboutDate = cacheAboutDate(null, false);
			if (aboutDate != null) {
				aboutTermAbility = JSON.parseObject(aboutDate, AboutTermAbilityBean.class);
			}
		}
	}

	/**
	 * When save is true it writes value under the key and returns value unchanged. When save is
	 * false, value is the default returned if the key is missing, so cacheAboutDate(null, false)
	 * yields null on a fresh install.
	 */
	public String cacheAboutDate(String value, boolean save) {
		if (save) {// 保存
			LongStore.put(aboutDateKey, value);
		} else {// 获取
			return LongStore.get(aboutDateKey, value);
		}
		return value;
	}

	private final String aboutDateKey = "aboutdate";

	/**
	 * 将上层传递的分辨率cache 文件
	 * 
	 * @param aboutTermAbility
	 */
	public void applyAboutTermAbility(AboutTermAbilityBean aboutTermAbility) {
		// Only the first bean to arrive is kept and persisted; later calls still use their own
		// argument below, but they no longer replace the cached copy.
		if (this.aboutTermAbility == null) {
			this.aboutTermAbility = aboutTermAbility;
			if (aboutTermAbility != null) {
				cacheAboutDate(JSON.toJSONString(aboutTermAbility), true);
			}
		}
		// Runs only while parameterList is null. buildRateCodecList leaves it null unless both
		// rate and codec lists are non-empty, so in that case this block runs again on every call.
		if (parameterList == null && aboutTermAbility != null) {
			Log.d(tag, " AboutTermAbility------>>" + aboutTermAbility.toString());
			// 构建码率列表数据
			buildRateCodecList(aboutTermAbility);

			// 软硬解码
			if (aboutTermAbility.getDecode() != null) {// 初始化软硬解功能
				// Maps "native" to 0, "hard" to 1 and "soft" to 2; any other string leaves
				// decodeType at its previous value, initially -1, so nothing is stored.
				if (aboutTermAbility.getDecode().equals("native")) {
					decodeType = 0;
				} else if (aboutTermAbility.getDecode().equals("hard")) {
					decodeType = 1;
				} else if (aboutTermAbility.getDecode().equals("soft")) {
					decodeType = 2;
				}

				if (decodeType >= 0) {// 首次初始化软硬解功能
					// Writes the decoder setting only when none exists yet, so a choice the user
					// already stored is never overwritten.
					if (LongStore.get("SETTING_VIDEO_SWICH", -1) == -1) {
						LongStore.put("SETTING_VIDEO_SWICH", decodeType);
					}
				}
			}
			// These keys are rewritten each time this block runs. The bitmap mode is written only
			// when non-empty, so an empty value keeps whatever was stored earlier.
			LongStore.put(this.smallScreenKey, aboutTermAbility.getSmallscreen());
			LongStore.put(this.lowRamDeviceKey, aboutTermAbility.getLowRamDevice());
			if (aboutTermAbility.getBitmapColorMode() != null && !aboutTermAbility.getBitmapColorMode().equals("")) {
				LongStore.put(this.bitmapColorModeKey, aboutTermAbility.getBitmapColorMode());
			}
		}
	}

	/**
	 * 构建码率列表数据
	 * 
	 * @param aboutTermAbility
	 */
	private void buildRateCodecList(AboutTermAbilityBean aboutTermAbility) {
		// 组装码率列表
		if ((aboutTermAbility.getRate() != null && aboutTermAbility.getRate().size() > 0) && (aboutTermAbility.getCodec() != null && aboutTermAbility.getCodec().size() > 0)) {
			// Codec list i belongs to rate i, giving pairs in preference order. For rates [1080P,
			// 720P] and codecs [[h265, h264]], the result is (1080P,h265), (1080P,h264),
			// (720P,""); an empty codec later matches any coding.
			parameterList = new ArrayList<>();
			rateList = aboutTermAbility.getRate();

			if (rateList != null) {
				for (int i = 0; i < rateList.size(); i++) {
					if (aboutTermAbility.getCodec().size() > i) {
						for (int c = 0; c < aboutTermAbility.getCodec().get(i).size(); c++) {
							parameterList.add(new PlayerParameterBean(rateList.get(i), aboutTermAbility.getCodec().get(i).get(c)));
						}
					} else {
						parameterList.add(new PlayerParameterBean(rateList.get(i), ""));
					}
				}
			}
		}
	}

	/**
	 * 定义码率
	 */
	private final String defaultDefinition = "高清";

	/**
	 * 码率列表
	 */
	private List<String> rateList = null;

	/**
	 * Returns null rather than an empty list when nothing was selected; the order is map insertion
	 * order, and the flag marks the entry chosen by the last selection.
	 */
	public List<VideoPrameterBean> getVideoParameterList() {
		List<VideoPrameterBean> rps = null;
		if (parameterMap.size() > 0) {
			rps = new ArrayList<>();
			Iterator<Map.Entry<String, PlayerParameterBean>> iterator = parameterMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, PlayerParameterBean> entry = iterator.next();
				rps.add(new VideoPrameterBean(entry.getKey(), parameterMap.get(entry.getKey()).isPlayarFlag()));
			}
			Log.d(tag, "getVideoRP---------->>" + rps.toString());
		}
		return rps;
	}

	/**
	 * Hands out the same bean objects held in parameterMap, in insertion order, or null when the
	 * map is empty.
	 */
	public List<PlayerParameterBean> getPlayerParameterList() {
		List<PlayerParameterBean> rps = null;
		if (parameterMap.size() > 0) {
			rps = new ArrayList<>();
			Iterator<Map.Entry<String, PlayerParameterBean>> iterator = parameterMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, PlayerParameterBean> entry = iterator.next();
				rps.add(entry.getValue());
			}
			Log.d(tag, "getVideoRP---------->>" + rps.toString());
		}
		return rps;
	}

	/**
	 * Rebuilds parameterMap through selectPlayerParameter, then looks up the requested definition
	 * name. When that name is missing or has no URL, it uses the first entry; the result is null
	 * only when the map is empty.
	 */
	public String getPlayUrl(List<VideoUrlBean> urls, String definition, boolean paied) {
		PlayerParameterBean parameter = selectPlayerParameter(urls, paied);
		String url = null;
		if (parameterMap.get(definition) != null) {
			url = parameterMap.get(definition).getUrl();
		}
		if (url == null) {
			Iterator<Map.Entry<String, PlayerParameterBean>> iterator = parameterMap.entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<String, PlayerParameterBean> entry = iterator.next();
				url = entry.getValue().getUrl();
			}
		}
		return url;
	}

	/**
	 * 选择播放地址，视频清晰度码率
	 * 
	 * @param videos
	 * @return
	 */
	public PlayerParameterBean selectPlayerParameter(List<VideoUrlBean> videos, boolean paied) {
		// Works on a copy because selectPlayParameters removes matched sources from the list it
		// receives; urls must be non-null, since addAll(null) throws.
		List<VideoUrlBean> videospp = new ArrayList<VideoUrlBean>();
		videospp.addAll(videos);
		return selectPlayParameters(videospp, 0, paied);
	}

	/**
	 * 选择播放地址，返回选中码率的URL，无结果时返回字符串"null"
	 * 
	 * @param videos
	 * @return
	 */
	public String getDefaultPlayUrl(List<VideoUrlBean> videos) {
		// Uses status 0, the WIFI default, with paied true, so definitions that need login are not
		// skipped.
		List<VideoUrlBean> videospp = new ArrayList<VideoUrlBean>();
		videospp.addAll(videos);
		PlayerParameterBean parameter = selectPlayParameters(videospp, 0, true);
		if (parameter != null) {
			return parameter.getUrl();
		}
		// A literal four-character string, not a null reference, so callers must compare text.
		return "null";
	}

	/**
	 * 码率与codec
	 */
	private List<PlayerParameterBean> parameterList = null;

	/**
	 * 传递上层的码率回调接口
	 */
	public interface PlayerParameterListener {
		/**
		 * Called at the end of each non-empty selection with the rebuilt list from
		 * getPlayerParameterList.
		 */
		public void onPlayerParametersChanged(List<PlayerParameterBean> parameterList);
	}

	/**
	 * 回调接口实例
	 */
	private PlayerParameterListener listener;

	/**
	 * 选择播放地址，视频清晰度码率
	 * 
	 * @param videos
	 * @return
	 */
	public PlayerParameterBean selectPlayParameters(List<VideoUrlBean> videos, int status, boolean paied) {
		// Cleared first, so the getters reflect only this call; a null or empty source list leaves
		// the map empty, and the method returns null.
		parameterMap.clear();
		String curttentDefinition = null;
		PlayerParameterBean videoDefault = null;
		String playUrl = null;
		if (videos != null && videos.size() > 0) {

			// Snapshot taken before the loops below remove entries from videos; the last-resort
			// fallback picks from it.
			List<VideoUrlBean> videoList = new ArrayList<VideoUrlBean>();
			videoList.addAll(videos);

			// Covers a process where applyAboutTermAbility has not run yet, by rebuilding the
			// preference list from the cached bean.
			if (parameterList == null) {
				loadAboutTermAbility();
				if (aboutTermAbility != null && aboutTermAbility.getRate() != null) {
					// 构建码率列表数据
					buildRateCodecList(aboutTermAbility);
				}
			}

			// A copy, because the reordering by the user's default definition below must not
			// change DefinitionUtil's own list.
			List<DefinitionType> definitionTypeList = new ArrayList<>();

			if (DefinitionUtil.getDefinitionTypes() != null) {
				definitionTypeList.addAll(DefinitionUtil.getDefinitionTypes());
				Log.d(tag, "definitionTypeList-------" + definitionTypeList.toString());
			}

			List<PlayerParameterBean> rpListData = new ArrayList<>();
			List<PlayerParameterBean> rpListDate_list = new ArrayList<>();

			// Shadows the field; it reads the persisted decoder choice and defaults to 0 when none
			// was stored.
			int decodeType = LongStore.get("SETTING_VIDEO_SWICH", 0);
			long timestamp = System.currentTimeMillis();

			// The outer loop walks preferences, so rpListData is ordered by preference, then by
			// source order. Each matched source is removed (j-- compensates), so it is used once.
			// With preferences (1080P,h265), (1080P,"") and sources A=1080P/h264 and B=1080P/h265,
			// the result is [B, A].
			if (parameterList != null) {
				for (int i = 0; i < parameterList.size(); i++) {// 码率排序筛选
					for (int j = 0; j < videos.size(); j++) {
						if (videos.get(j).getDefinition() != null && videos.get(j).getDefinition().equalsIgnoreCase(parameterList.get(i).getRate())) {

							String codec = parameterList.get(i).getCodec();
							String curUrl = buildVideoUrl(videos.get(j));
							if (!isEmpty(curUrl)) {
								// A null videoCoding never equals a non-empty codec, because
								// equalsIgnoreCase(null) returns false.
								if (isEmpty(codec) || codec.equalsIgnoreCase(videos.get(j).getVideoCoding())) {
									PlayerParameterBean parameter = fillParameter(new PlayerParameterBean(videos.get(j).getDefinition(), videos.get(j).getVideoCoding()), curUrl,
											videos.get(j).getBitrate(), false);
									parameter.setTime(timestamp);
									// Sources with playertype 4 keep their own type; all others
									// take the user's decoder setting.
									if (videos.get(j).getPlayertype() != 4) {
										parameter.setPlayertype(decodeType);
									} else {
										parameter.setPlayertype(videos.get(j).getPlayertype());
									}
									rpListData.add(parameter);
									videos.remove(j);
									j--;
								}
							}
						}
					}
				}
			} else {// 码率筛选无效

				// Without a preference list, it keeps source order. Every source with a URL and a
				// definition is removed from videos, whether it is added or skipped for its
				// coding.
				for (int i = 0; i < videos.size(); i++) {

					String curUrl = buildVideoUrl(videos.get(i));
					if (!isEmpty(curUrl) && !isEmpty(videos.get(i).getDefinition())) {
						String videoCoding = null;
						if (videos.get(i).getVideoCoding() != null) {
							videoCoding = videos.get(i).getVideoCoding();
						} else {
							videoCoding = "";
						}
						if (!videoCoding.equalsIgnoreCase("rmhd") && !videoCoding.equalsIgnoreCase("librv11dec")) {
							PlayerParameterBean parameter = fillParameter(new PlayerParameterBean(videos.get(i).getDefinition(), videos.get(i).getVideoCoding()), curUrl,
									videos.get(i).getBitrate(), false);
							parameter.setTime(timestamp);
							if (videos.get(i).getPlayertype() != 4) {
								parameter.setPlayertype(decodeType);
							} else {
								parameter.setPlayertype(videos.get(i).getPlayertype());
							}
							rpListData.add(parameter);
						}

						videos.remove(i);
						i--;
					}
				}
			}
			// 将所有的码率中的定义码率
			if (rpListData.size() > 0) {
				for (int i = 0; i < rpListData.size(); i++)
					{
						// Entries that DefinitionUtil cannot map keep their default rpcode and
						// rpname, and they drop out in the matching below.
						DefinitionType definitionType = DefinitionUtil.getDefinition(rpListData.get(i).getRate(), rpListData.get(i).getBitrate());
						if (definitionType != null) {
							rpListData.get(i).setRpcode(String.valueOf(definitionType.getCode()));
							rpListData.get(i).setRpname(definitionType.getName());
						}
					}

				// The first entry in preference order, kept as the fallback if no definition type
				// matches.
				videoDefault = rpListData.get(0);

				Log.d(tag, "rpListDate.size()-------" + rpListData.size());

				if (definitionTypeList != null && definitionTypeList.size() > 0) {// 与用户的定义码率进行匹配，得到一个用户能使用到所有的码率列表

					// Regroups entries by the order of definitionTypeList and drops codes not in
					// it. An unparsable or null rpcode becomes 0 and matches only a type with code
					// 0. If definitionTypeList is empty, nothing is moved, parameterMap stays
					// empty, and videoDefault is played.
					for (int n = 0; n < definitionTypeList.size(); n++) {
						for (int m = 0; m < rpListData.size(); m++) {

							int rpcodeint = 0;
							try {
								rpcodeint = Integer.valueOf(rpListData.get(m).getRpcode());
							} catch (Exception e) {
							}
							if (definitionTypeList.get(n).getCode() == rpcodeint) {
								rpListDate_list.add(rpListData.get(m));
								rpListData.remove(m);
								m--;
							}
						}
					}

					rpListData.clear();
					if (rpListDate_list.size() > 0) {
						// 取第一个为当前播放码率
						videoDefault = rpListDate_list.get(0);
					}
				}

				Log.d(tag, "rpListDateNew-------" + rpListDate_list.size());
			}

			// 根据地区码率优先级进行筛选，名称一样的选出一个码率
			if (rpListDate_list.size() > 0) {
				List<PlayerParameterBean> lists = new ArrayList<>();
				String sortName = null;
				boolean pri = true;
				// The stored priority uses ';' between groups and ',' between items. For
				// "1080P,720P;h265,h264", the rates are [1080P, 720P] and the codecs are [h265,
				// h264]; without ';', only rates exist and the one-dimensional branch runs.
				String resolutionPriority = LongStore.get("resolutionPriority", null);// 从这里获得权重排序的数据
				String[] rpStringList_one = splitPriorityItem(resolutionPriority, 0);
				String[] rpStringList_two = splitPriorityItem(resolutionPriority, 1);
				for (int j = 0; j < rpListDate_list.size(); j++) {
					if (sortName == null) {
						sortName = rpListDate_list.get(j).getRpname();
					}
					// Consecutive entries sharing rpname form one group. When a different name
					// appears, or the list is used up, the group is reduced to a single map entry,
					// and the differing entry starts the next group.
					if (sortName.equalsIgnoreCase(rpListDate_list.get(j).getRpname())) {
						lists.add(rpListDate_list.get(j));
						rpListDate_list.remove(j);
						j--;
						pri = false;
					} else {
						pri = true;
					}

					if (lists.size() > 0 && (pri || rpListDate_list.size() == 0)) {
						if (lists.size() > 1) {

							if (rpStringList_one != null) {
								for (int k = 0; k < rpStringList_one.length; k++) {
									if (rpStringList_two != null && rpStringList_two.length > 0) {
										for (int l = 0; l < rpStringList_two.length; l++) {
											// Rate and codec strings are concatenated and compared
											// with each member's rate plus codec, and the first
											// match enters the map. When the last rate is reached
											// without a match, the group's first entry is used.
											String rateCodec = rpStringList_one[k] + rpStringList_two[l];
											for (int m = 0; m < lists.size(); m++) {
												Log.d(tag, lists.get(m).getRate() + lists.get(m).getCodec() + "---------rpStringList_two-------" + rateCodec);

												if (!parameterMap.containsKey(lists.get(m).getRpname()) && rateCodec.equalsIgnoreCase(lists.get(m).getRate() + lists.get(m).getCodec())) {
													parameterMap.put(lists.get(m).getRpname(), lists.get(m));
													break;
												}
											}

											if (parameterMap.containsKey(lists.get(0).getRpname()))
												break;
											if (k == rpStringList_one.length - 1) {
												parameterMap.put(lists.get(0).getRpname(), lists.get(0));
												break;
											}
										}
										if (parameterMap.containsKey(lists.get(0).getRpname())) {
											break;
										}
									} else {// 处理一维优先级的码率选择

										Log.d(tag, "rpStringList_one-------" + rpStringList_one[k]);
										for (int m = 0; m < lists.size(); m++) {
											// Only rates are compared here, in priority order; the
											// first group member with the earliest listed rate
											// wins.
											if (rpStringList_one[k].equalsIgnoreCase(lists.get(m).getRate())) {
												parameterMap.put(lists.get(m).getRpname(), lists.get(m));
												break;
											}
										}
										if (parameterMap.containsKey(lists.get(0).getRpname()))
											break;
										if (k == rpStringList_one.length - 1) {
											parameterMap.put(lists.get(0).getRpname(), lists.get(0));
											break;
										}
									}
								}
							}

							// Also covers the case where no priority is stored: the group's first
							// entry, in definition-type order, is used.
							if (!parameterMap.containsKey(lists.get(0).getRpname())) {
								parameterMap.put(lists.get(0).getRpname(), lists.get(0));
							}

						} else {
							parameterMap.put(lists.get(0).getRpname(), lists.get(0));
						}

						pri = false;
						lists.clear();
						if (rpListDate_list.size() > 0) {
							sortName = rpListDate_list.get(j).getRpname();
							lists.add(rpListDate_list.get(j));
							rpListDate_list.remove(j);

							j--;

						} else {

							break;
						}

					}
				}
				// 最后一组码率在循环结束时仍未加入
				if (lists.size() > 0 && !parameterMap.containsKey(lists.get(0).getRpname())) {
					parameterMap.put(lists.get(0).getRpname(), lists.get(0));
				}
			}
			// 码率权重筛选后  增加登陆、会员限制到码率
			if (parameterMap.size() > 0) {
				// A comma-separated list of rpcodes; matching map entries are flagged as needing
				// login, which affects selection when paied is false.
				String definitionLogin_string = LongStore.get("definitionLogin", null);
				List<String> definitionLoginList = new ArrayList<String>();
				List<String> definitionBuyList = new ArrayList<String>();
				
				if(!isEmpty(definitionLogin_string)){
					String[] temps = splitOrSingle(definitionLogin_string, ",");
					for (int i = 0; i < temps.length; i++) {
						definitionLoginList.add(temps[i]);
					}					
				}
				
				String definitionBuy_string = "";
				if(!isEmpty(definitionBuy_string)){
					String[] temps = splitOrSingle(definitionBuy_string, ",");
					for (int i = 0; i < temps.length; i++) {
						definitionBuyList.add(temps[i]);
					}					
				}
				
				if(definitionLoginList.size() > 0 || definitionBuyList.size() > 0){
					Iterator<Map.Entry<String, PlayerParameterBean>> iterator = parameterMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, PlayerParameterBean> entry = iterator.next();
						if(definitionLoginList.contains(entry.getValue().getRpcode()))
							entry.getValue().setDefinitionLogin(true);
						if(definitionBuyList.contains(entry.getValue().getRpcode()))
							entry.getValue().setDefinitionBuy(true);
					}
				}
			}
			
			if (parameterMap.size() > 0) {
				int definitionValue_ = 0;
				// Status 0 reads the WIFI default and status 1 the GSM default; any other status
				// leaves 0, which is then treated as a code.
				if (status == 0) {
					definitionValue_ = LongStore.get("SETTING_VIDEO_DEFINITION", -1);
				} else if (status == 1) {
					definitionValue_ = LongStore.get("SETTING_VIDEO_DEFINITION_GSM", -1);
				}

				if (definitionValue_ != -1 && definitionTypeList.size() > 1) //// 根据用户所选择的默认码率进行调整
																			//// definitionTypeList排序
				{
					List<DefinitionType> list_temp = new ArrayList<DefinitionType>();
					// Rotates the list until the user's code is first. For codes [10,11,12,13] and
					// a default of 12, the order becomes [12,13,10,11]; an unknown code leaves the
					// original order.
					while (definitionTypeList.size() > 0) {
						if (definitionTypeList.get(0).getCode() == definitionValue_)// 第一个码率就是用户选择码率
						{
							definitionTypeList.addAll(list_temp);
							break;
						} else {
							list_temp.add(definitionTypeList.get(0));
							definitionTypeList.remove(0);
							if(definitionTypeList.size() == 0){
								definitionTypeList.addAll(list_temp);
								break;
							}
							continue;
						}
					}
					list_temp.clear();
				}

				if (definitionTypeList.size() > 0) {
					// Takes the first definition present in the map; when not paied, it skips
					// names flagged for login. If every present name is flagged, the last present
					// one in rotated order remains chosen.
					for (int i = 0; i < definitionTypeList.size(); i++) {
						if (parameterMap.containsKey(definitionTypeList.get(i).getName())) {
							curttentDefinition = definitionTypeList.get(i).getName();
							if (!paied) {
								if (!parameterMap.get(curttentDefinition).isDefinitionLogin())
									break;
							} else
								break;
						}
					}
				}

				Log.d(tag, curttentDefinition + "========startName-------" + parameterMap.get(curttentDefinition).toString());
				if (curttentDefinition != null) {
					playUrl = parameterMap.get(curttentDefinition).getUrl();
					// This flag is what getVideoParameterList reports as the current definition.
					parameterMap.get(curttentDefinition).setPlayarFlag(true);
				}
			}

			// 播放当前地址
			if (playUrl == null || playUrl.equals("")) {

				// Reached when the map yielded no URL; the fallback entry is added under its own
				// rpname.
				if (videoDefault != null) { // 如果所有码率都不能播放，则直接播放默认码率的地址
					curttentDefinition = videoDefault.getRpname();
					playUrl = videoDefault.getUrl();
					parameterMap.put(videoDefault.getRpname(), videoDefault);

					Log.d(tag, "播放默认地址1：--->>" + playUrl);
				} else {
					// 将片源转换成视频播放器可识别并播放的URL地址
					VideoUrlBean videourl = videoList.get(0);
					// Prefers the first source whose playertype is not 4; if all are type 4,
					// nothing is added, and the method returns null.
					if (videourl.getPlayertype() == 4) {// 选择视频播放组件
						for (int i = 0; i < videoList.size(); ++i) {
							if (videoList.get(i).getPlayertype() != 4) {
								videourl = videoList.get(i);
								break;
							}
						}
					}
					if (videourl.getPlayertype() != 4) {
						curttentDefinition = defaultDefinition;
						PlayerParameterBean parame = fillParameter(new PlayerParameterBean(videourl.getDefinition(), videourl.getVideoCoding()), buildVideoUrl(videourl), videourl.getBitrate(),
								false);
						parame.setPlayertype(videourl.getPlayertype());// 视频播放；默认播放
						parame.setRpcode("11"); /// 设置默认清晰度
						parame.setRpname(defaultDefinition);
						parame.setPlayarFlag(true);
						// Stored under the default definition name with rpcode "11", so the return
						// lookup finds it.
						parameterMap.put(defaultDefinition, parame);
						Log.d(tag, "播放默认地址2：--->>" + playUrl);
					}

					Log.d(tag, "播放默认地址2：--->>null");
				}
				videoList.clear();
			}

			// 将码率列表回调给上层
			if (listener != null)
				listener.onPlayerParametersChanged(getPlayerParameterList());

		}

		// Returns the map entry for the chosen name, which is the same object the getters expose.
		return curttentDefinition != null ? parameterMap.get(curttentDefinition) : null;
	}

	/**
	 * With ';' present, it returns the group at index, split on ','. Without ';', only index 0
	 * yields the whole string split on ','; index 1 returns null.
	 */
	private String[] splitPriorityItem(String rpStr, int index) {
		String[] firstPriority = null;
		if (rpStr != null) {
			if (rpStr.contains(";")) {
				String[] sample = splitString(rpStr, ";");
				if (sample != null && sample.length > index) {
					if (sample[index].contains(",")) {// 字符串包含逗号
						firstPriority = splitString(sample[index], ",");
					} else {// 字符串为一个码率
						firstPriority = new String[1];
						firstPriority[0] = sample[index];
					}
				} else {// 下标超出分组数时返回全部分组
					firstPriority = sample;
				}
			} else if (index == 0) {
				if (rpStr.contains(",")) {// 字符串包含逗号
					firstPriority = splitString(rpStr, ",");
				} else {// 字符串为一个码率
					firstPriority = new String[1];
					firstPriority[0] = rpStr;
				}
			}
		}
		return firstPriority;
	}

	private String[] splitString(String sample, String strSign) {
		// String.split takes a regex; ';' and ',' match literally, and trailing empty strings are
		// dropped, so "a,b," gives [a, b].
		return sample.split(strSign);
	}
	
	private String[] splitOrSingle(String sample, String strSign) {
		// The check is always for a comma, whatever strSign is; a string without one comes back as
		// a single-element array.
		if(sample.contains(",")){
			return splitString(sample, strSign);
		}else{
			String[] temps = new String[1];
			temps[0] = sample;
			return temps;
		}
	}

	/**
	 * 填充解析器中的参数
	 * 
	 * @param parameter
	 * @param url
	 * @param bitrate
	 * @param isSetCodecNull
	 * @return
	 */
	private PlayerParameterBean fillParameter(PlayerParameterBean parameter, String url, String bitrate, boolean isSetCodecNull) {
		// Mutates and returns the same bean so it can be chained; every caller here passes false
		// for the codec flag.
		parameter.setUrl(url);
		parameter.setCodecNull(isSetCodecNull);
		parameter.setBitrate(bitrate);
		return parameter;
	}

	/**
	 * 将片源转换成视频播放器可识别并播放的URL地址
	 * 
	 * @param videourl
	 * @return
	 */
	private String buildVideoUrl(VideoUrlBean videourl) {
		// Types 2 and 4 carry a direct URL; others are built from the fid, so a fid of "abc" gives
		// SdkCore.serverUrl + "/view/abc".
		if (videourl.getPlayertype() == 2 || videourl.getPlayertype() == 4) {
			return videourl.getUrl();
		} else {
			return SdkCore.serverUrl + "/view/" + videourl.getFid();
		}
	}

	/**
	 * 清晰度循环数据
	 */
	private LinkedHashMap<String, PlayerParameterBean> parameterMap = new LinkedHashMap<>();
	/**
	 * -1 means no decode string has been recognised yet; only applyAboutTermAbility changes it.
	 */
	private int decodeType = -1;
	/**
	 * 是否只有小屏
	 */
	private final String smallScreenKey = "smallscreen";
	private final String lowRamDeviceKey = "lowRamDevice";
	private final String bitmapColorModeKey = "bitmapColorMode";

	/**
	 * 判断字符串是否为空
	 * 
	 * @param value
	 */
	public boolean isEmpty(String value) {
		// Whitespace-only strings count as non-empty.
		return value == null || value.equals("");
	}

	/**
	 * 存放 映射数据
	 */
	public final String definitionMapJson = "[{\"code\":10,\"name\":\"4K\"},{\"code\":11,\"name\":\"超清\"},{\"code\":12,\"name\":\"高清\"},{\"code\":13,\"name\":\"标清\"}]";
	/**
	 * 存放 分辨率 码率 定义 数据
	 */
	public final String definitionDefineJson = "[{p:\"480P\",bl:\"1\",bu:\"2000\",dm:\"13\"},{p:\"540P\",bl:\"1\",bu:\"1000\",dm:\"13\"},{p:\"576P\",bl:\"1\",bu:\"1000\",dm:\"13\"},{p:\"1080P\",bl:\"1\",bu:\"2200\",dm:\"12\"},{p:\"720P\",bl:\"1\",bu:\"4500\",dm:\"12\"},{p:\"576P\",bl:\"1000\",bu:\"1200\",dm:\"12\"},{p:\"720P\",bl:\"4500\",bu:\"12000\",dm:\"11\"},{p:\"1080P\",bl:\"2200\",bu:\"7500\",dm:\"11\"},{p:\"1080P\",bl:\"7500\",bu:\"12000\",dm:\"10\"},{p:\"2160P\",bl:\"7500\",bu:\"25000\",dm:\"10\"}]";

	/**
	 * 将上层获取的数据在sdk中处理 :1.分辨优先级，2.获取映射数据，3.获取分辨率（码率和定义码率对应数据）
	 * 
	 * @param get_termAbility_
	 */
	public void applyAboutUsData(AboutUsDataBean get_termAbility_) {

		// The settings below are written to LongStore before the capability bean is applied.
		if (get_termAbility_ != null) {
			Logger.error(tag, " get_termAbility_------>>" + get_termAbility_.toString());
		}
		// 获取优先级数据
		if (!getInstance().isEmpty(get_termAbility_.getResolutionPriority())) {
			LongStore.put("resolutionPriority", get_termAbility_.getResolutionPriority());
		}
		// An empty value is replaced by the built-in JSON, so the key always holds a table after
		// this call.
		if (!getInstance().isEmpty(get_termAbility_.getDefinitionMap())) {
			LongStore.put("definitionMap", get_termAbility_.getDefinitionMap());
		} else {// 默认映射数据
			LongStore.put("definitionMap", getInstance().definitionMapJson);
		}
		if (!getInstance().isEmpty(get_termAbility_.getDefinitionDefine())) {
			LongStore.put("definitionDefine", get_termAbility_.getDefinitionDefine());
		} else {
			LongStore.put("definitionDefine", getInstance().definitionDefineJson);
		}

		// Defaults are stored only the first time; a non-numeric value makes Integer.valueOf
		// throw, and because both writes share this try, a bad WIFI value also skips the GSM
		// write.
		try {
			if (LongStore.get("SETTING_VIDEO_DEFINITION", -1) == -1 && !getInstance().isEmpty(get_termAbility_.getDefaultDefinitionWIFI())) {// 默认码率为空，则设置
																																					// 默认码率；即第一次设置
				LongStore.put("SETTING_VIDEO_DEFINITION", Integer.valueOf(get_termAbility_.getDefaultDefinitionWIFI()));
			}
			if (LongStore.get("SETTING_VIDEO_DEFINITION_GSM", -1) == -1 && !getInstance().isEmpty(get_termAbility_.getDefaultDefinitionGSM())) {
				LongStore.put("SETTING_VIDEO_DEFINITION_GSM", Integer.valueOf(get_termAbility_.getDefaultDefinitionGSM()));
			}
		} catch (Exception e) {
		}
		// Written only when non-empty, so an empty value keeps the previously stored list.
		if (!getInstance().isEmpty(get_termAbility_.getDefinitionLogin())) {// 登陆
			LongStore.put("definitionLogin", get_termAbility_.getDefinitionLogin());
		}
		if (!getInstance().isEmpty(get_termAbility_.getDefinitionBuy())) {// 购买
			LongStore.put("definitionBuy", get_termAbility_.getDefinitionBuy());
		}
		
		// Goes through the singleton, so its first-bean-wins rule applies regardless of which
		// instance called this method.
		getInstance().applyAboutTermAbility(get_termAbility_.get_termAbility_());
		// Runs after every store above.
		DefinitionUtil.reset();
	}
}
