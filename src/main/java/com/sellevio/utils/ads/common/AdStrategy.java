/*
 * Holds the ad selection rules parsed from a JSON ad node as a single shared instance, and chooses
 * which network to show for a given ad type and page. loadAdStrategy turns each per-type entry
 * under "strategy" into base, level and layer rule lists, kept in three maps keyed by type. It
 * also builds the per-type AdData lists, the delay, gift and click settings, and the network ids
 * that setAdFixedConfig writes out. At show time getAdData advances a per-type order counter, then
 * either asks for a self ad or walks getEffectiveAdData, selectAdInLayer, getAdDataFromNode and
 * getLayerAdData. That walk combines fixed order, live adapter prices and weighted random draws,
 * checked against the adapters that AdManager2 reports as loaded. Until loadAdStrategy has run,
 * the lookups return only defaults or null; orderCountMap is the one counter every order lookup
 * reads.
 */
package com.sellevio.utils.ads.common;

import android.text.TextUtils;

import com.sellevio.utils.common.AppUtils;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.adapter.admob.AdmobNativeAdSecond;
import com.sellevio.utils.ads.adapter.facebook.FacebookBiddingAd;
import com.sellevio.utils.ads.facebook.FacebookNativeManager;
import com.sellevio.utils.ads.inmobi.InMobiSdkManager;
import com.sellevio.utils.ads.model.AdAppConfig;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.model.AdLayer;
import com.sellevio.utils.ads.model.AdLevelConfig;
import com.sellevio.utils.ads.model.AdRule;
import com.sellevio.utils.ads.model.AdSlotConfig;
import com.sellevio.utils.ads.model.AdTaskGroup;
import com.sellevio.utils.ads.model.AdTaskGroup.AdTask;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.ads.model.CustomAdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.WeightedRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategy {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the maps, limits and counters below.
	 */
	private static AdStrategy instance = new AdStrategy();

    /**
     * Per ad type, one AdData per distinct network name, built by buildAdDataList and extended by
     * addLayerAdData unless adStrategyCtrl is 0; hasAdNamed searches it across all types.
     */
    public Map<String,List<AdData>> adDataMap=new HashMap<String, List<AdData>>();
    
    /**
     * Null until a load finds a matching click rule, and then kept: the parse methods only fill it
     * while it is still null.
     */
    private ClickConfig interstitialClickConfig;
    private ClickConfig nativeClickConfig;

    /**
     * The three rule maps are keyed by ad type and written together for each loaded type;
     * selection methods check containsKey before reading, and a type missing from a new load keeps
     * its earlier entries.
     */
    private Map<String,List<WeightedRule>> baseStrategyMap=new HashMap<String, List<WeightedRule>>();
    private Map<String,List<WeightedRule>> levelStrategyMap=new HashMap<String, List<WeightedRule>>();
    private Map<String,List<WeightedRule>> layerStrategyMap=new HashMap<String, List<WeightedRule>>();
    
    /**
     * The "id" node: per type, per network name, a "level:adId,..." string that buildAdDataList
     * resolves by ecpm level, with "default" as the fallback.
     */
    private JSONObject adIdConfig = new JSONObject();
    /**
     * The optional "layerid" node: per type and network, an array of conditional objects holding
     * layer ids and prices; when a load lacks this key, the previous value stays.
     */
    private JSONObject layerIdConfig = new JSONObject();
    
    /**
     * Created on the first interstitial load; its maps are replaced only when a delay rule
     * matches.
     */
    public DelayConfig delayConfig;
    /**
     * Show count compared with interstitialLimit and videoLimit by the two ad-type pickers; this
     * class only reads it.
     */
    public int adShowCount;
    
    /**
     * Taken from the matched gift rule's "before" value, e.g. "interstitial:2" sets this to 2; at
     * 0 the limit check is off.
     */
    private int interstitialLimit;
    private int videoLimit;
    /**
     * The matched gift rule's "video" string, read as "videoWeight:interstitialWeight" by
     * getRandomAdType and isAdTypeEnabled.
     */
    private String adWeightRatio;
    
    /**
     * Network ids gathered by applyAdIdConfig while AdData lists are built, and written by
     * setAdFixedConfig after all types load; nothing here clears them between loads.
     */
    private String mobvistaAppKey = "";
    private String mobvistaAppId = "";
    
    private String adcolonyAppId = "";
    private String adcolonyZoneId = "";
    
	private String innerActiveAppId="";
	
    /**
     * Per ad type, the number of getAdData calls made from any page other than "home"; order
     * strings are indexed with it, so the n-th counted call uses the n-th order entry.
     */
    private Map<String, Integer> orderCountMap=new HashMap<String, Integer>();

    
    private AdStrategy(){}

    /**
     * Returns the instance created at class load; the constructor is private, so no other instance
     * exists.
     */
    public static AdStrategy getInstance(){
        return instance;
    }

	/**
	 * Returns 1 while interstitialLimit is positive and adShowCount is still below it, else 0
	 * under the same test for videoLimit, else -1. Example: with interstitialLimit 3, an
	 * adShowCount of 2 gives 1; at 3 the video limit is checked instead, so the interstitial limit
	 * wins while both apply.
	 */
	public int getLimitedAdType(){
		if(interstitialLimit>0&&interstitialLimit>adShowCount){
			return 1;
		}else if(videoLimit>0&&videoLimit>adShowCount){
			return 0;
		}else{
			return -1;
		}
	}
    
	/**
	 * Applies the same limit checks as getLimitedAdType, then falls back to a weighted coin from
	 * adWeightRatio: 0 means video, 1 interstitial and -1 none.
	 */
	public int getRandomAdType(){
		if(interstitialLimit>0&&interstitialLimit>adShowCount){
			return 1;
		}else if(videoLimit>0&&videoLimit>adShowCount){
			return 0;
		}else if(!TextUtils.isEmpty(adWeightRatio)){
			// With "3:1", nextInt(4) yields 0 to 3 and values below 3 pick video, so video comes
			// up three times in four. A -1 on one side forces the other type, but only if the two
			// sides are not both at or below 0. Non-numeric parts throw to the caller.
			String[] values=adWeightRatio.split(":");
			if(values.length==2){
				int videoValue=Integer.parseInt(values[0]);
				int interstitialValue=Integer.parseInt(values[1]);
				
				if(videoValue<=0&&interstitialValue<=0){
					return -1;
				}else if(videoValue==-1){
					return 1;
				}else if(interstitialValue==-1){
					return 0;
				}else if(new Random().nextInt(videoValue+interstitialValue)<videoValue){
					return 0;
				}else{
					return 1;
				}
			}
		}
		
		return -1;
	}

	/**
	 * True only when the side of adWeightRatio that matches adtype is positive. An empty ratio,
	 * one without exactly two parts, or any adtype other than "video" or "interstitial" gives
	 * false; the limits play no part here.
	 */
	public boolean isAdTypeEnabled(String adtype){
		if(!TextUtils.isEmpty(adWeightRatio)){
			String[] values=adWeightRatio.split(":");
			if(values.length==2){
				int videoValue=Integer.parseInt(values[0]);
				int interstitialValue=Integer.parseInt(values[1]);
				
				if("video".equals(adtype)){
					return videoValue>0;
				}else if("interstitial".equals(adtype)){
					return interstitialValue>0;
				}
			}
		}
		return false;
	}

    /**
     * Splits target by seperator, a regular expression as String.split takes it, then splits each
     * piece at its first colon. Example: "a:3,b:x:1,c,d:" gives {a=3, b=x:1}, because c has no
     * colon and d has an empty value. A later duplicate key overwrites an earlier one. An
     * exception, such as a null target, is logged and the entries collected so far are returned.
     */
    private HashMap<String,String> parseMap(String target,String seperator){
        HashMap<String,String> resultMap=new HashMap<String, String>();
        try{
            String[] adStrs=target.split(seperator);
            for(String adStr:adStrs){
                int index=adStr.indexOf(":");
                if(index==-1){
                    continue;
                }
                String key=adStr.substring(0,index);
                String value=adStr.substring(index+1);
                if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                    continue;
                }
                resultMap.put(key,value);
            }
        }catch(Exception e){
            Logger.logError("parse map error",e);
        }
        return resultMap;
    }
    
    /**
     * For each type under "strategy", parses its rule arrays, stores them and rebuilds that type's
     * AdData list. A failure in one type is logged and the loop moves on to the next type. A null
     * data only logs a warning and changes nothing.
     */
    public void loadAdStrategy(JSONObject data) {
        if(data == null) {
            Logger.logWarn("config of ad node is not found!");
        } else {
            String tId=data.optString("tid");
            String tName = data.optString("tname");
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "loadAdStrategy",null, null, null, "adtest tid=" + tId + ",tname=" + tName);
            // Replaced on every load, with null when the node is absent, unlike layerIdConfig
            // below, which is replaced only when its key is present.
            adIdConfig = data.optJSONObject("id");
            if(data.has("layerid")) {
            	layerIdConfig = data.optJSONObject("layerid");
            }
            
            JSONObject strategyConfig = data.optJSONObject("strategy");
            if(strategyConfig != null) {
                Iterator<String> typeIterator = strategyConfig.keys();
                while(typeIterator.hasNext()) {
                    String type = typeIterator.next();
                    try {
                        JSONObject childConfig = strategyConfig.optJSONObject(type);
                        if(childConfig != null) {
                            JSONArray baseArray = childConfig.optJSONArray("base");
                            JSONArray levelArray = childConfig.optJSONArray("level");
                            JSONArray layerArray = childConfig.optJSONArray("layer");
                            
                            // Only interstitial carries delay, gift and close-button settings, and
                            // native carries image-click settings. These are parsed before the
                            // rule lists, so they take effect even when the type is skipped below.
                            if("interstitial".equals(type)){
                            	//delay
                            	parseDelayConfig(childConfig.optJSONArray("delay"));
                            	//gift
                            	parseGiftConfig(childConfig.optJSONArray("gift"));
                            	//close button
                            	parseInterstitialClickConfig(childConfig.optJSONArray("click"));
                            	
                            }
                            if("native".equals(type)){
                            	//image click
                            	parseNativeClickConfig(childConfig.optJSONArray("click"));
                            }
                            
                            List<WeightedRule> baseList = ConditionMatcher.filterByType(parseBaseList(baseArray),type);
                            List<WeightedRule> levelList = ConditionMatcher.filterByType(parseLevelList(levelArray),type);
                            List<WeightedRule> layerList = ConditionMatcher.filterByType(parseLayerList(layerArray),type);
                            
                            // Level rules alone do not make a type usable: with both base and
                            // layer lists empty, nothing is stored for the type and any earlier
                            // entries stay.
                            if(baseList.size() == 0 && layerList.size() == 0) {
                                continue;
                            }

                            // The three puts run together, so any type key present in one rule map
                            // is present in the other two.
                            baseStrategyMap.put(type, baseList);
                            levelStrategyMap.put(type,levelList);
                            layerStrategyMap.put(type, layerList);
                            //build base adData list
                            List<AdData> adArray = buildAdDataList(baseList, type);

                            //build layerAd adData list
                            if(AppConfig.getInstance().adStrategyCtrl != 0) {
                                // Layer tasks add AdData only for network names the base rules did
                                // not already produce.
                                adArray = addLayerAdData(layerList, adArray, type);
                            }
                            adDataMap.put(type, adArray);
                        }
                    } catch (Exception e) {
                        Logger.logError("Receive opt data Error!!!",e);
                    }
                }
                // Runs once, after every type, so ids collected from all types are written
                // together; without a "strategy" node it is not called.
                setAdFixedConfig();
            }
        }
    }

    /**
     * Writes each collected id that is not empty through AppInitializer.prefs under a fixed key,
     * then has InMobiSdkManager save the ids registered with it during the build.
     */
    private void setAdFixedConfig() {
        if(!TextUtils.isEmpty(this.mobvistaAppKey)) {
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "setAdFixedConfig",null, null, null, "set mobvistaAppKey==>" + this.mobvistaAppKey);
            AppInitializer.prefs.putString("mobvistaAppKey",this.mobvistaAppKey);
        }
        if(!TextUtils.isEmpty(this.mobvistaAppId)) {
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "setAdFixedConfig",null, null, null, "set mobvistaAppId==>" + this.mobvistaAppId);
            AppInitializer.prefs.putString("mobvistaAppId",this.mobvistaAppId);
        }
        if(!TextUtils.isEmpty(this.adcolonyAppId)) {
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "setAdFixedConfig",null, null, null, "set adcolonyAppId==>" + this.adcolonyAppId);
            AppInitializer.prefs.putString("adcolonyAppId",this.adcolonyAppId);
        }
        if(!TextUtils.isEmpty(this.adcolonyZoneId)) {
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "setAdFixedConfig",null, null, null, "set adcolonyZoneId==>" + this.adcolonyZoneId);
            AppInitializer.prefs.putString("adcolonyZoneId",this.adcolonyZoneId);
        }
        if(!TextUtils.isEmpty(this.innerActiveAppId)) {
            if(Logger.isEnabled()) Logger.logDebug("AdStrategy", "setAdFixedConfig",null, null, null, "set innerActiveAppID==>" + this.innerActiveAppId);
            AppInitializer.prefs.putString("innerActiveAppID",this.innerActiveAppId);
        }
        
        InMobiSdkManager.saveIds();
    }

    /**
     * Pulls app-level ids out of the underscore-separated adId of certain network names into the
     * fields that setAdFixedConfig writes. Example: for the name that needs three parts, an adId
     * "k_a_u" sets the app key to "k" and the app id to "a"; with fewer parts nothing changes.
     */
    private void applyAdIdConfig(AdData adData) {
        if(adData != null) {
            if("nvungle".equals(adData.name) && !TextUtils.isEmpty(adData.adId)) {
                // index > 0 demands at least one character before the first underscore; an adId
                // starting with "_" or lacking one leaves the app id untouched.
                int index = adData.adId.indexOf("_");
                if(index > 0) {
                    VungleConfig.nvungleAppId = adData.adId.substring(0, index);
                }
            }
            if("mobvista".equals(adData.name) && !TextUtils.isEmpty(adData.adId)) {
                String[] mobvistaIds = adData.adId.split("_");
                if(mobvistaIds.length >= 3) {
                    this.mobvistaAppKey = mobvistaIds[0];
                    this.mobvistaAppId = mobvistaIds[1];
                }
            }
            if("adcolony".equals(adData.name) && !TextUtils.isEmpty(adData.adId)) {
                String[] adcolonyIds = adData.adId.split("_");
                if(adcolonyIds.length >= 2) {
                	this.adcolonyAppId = adcolonyIds[0];
                    // Zone ids build up across entries as a comma-terminated list such as
                    // "z1,z2,", while the app id is overwritten by the latest entry.
                    if(!this.adcolonyZoneId.contains(adcolonyIds[1])) {
                    	this.adcolonyZoneId += adcolonyIds[1] + ",";
                    }
                }
            }
            if("inmobi".equals(adData.name)) {
            	InMobiSdkManager.registerAdId(adData);
            } else if("inneractive".equals(adData.name) && !TextUtils.isEmpty(adData.adId)) {
                String[] inneradIDs = adData.adId.split("_");
                if(inneradIDs.length >= 2) {
                    // Only the first app id seen is kept; later entries leave it alone.
                    if(TextUtils.isEmpty(this.innerActiveAppId)) {
                        this.innerActiveAppId = inneradIDs[0];
                    }
                }
            }
        }
    }

    /**
     * Builds delay rules from the array, reusing AdAppConfig fields as carriers: posweight goes in
     * appId, delaytime in unitId, delaytype in placement and startpos in extra. The rule chosen by
     * ConditionMatcher.matchIndex fills the three maps; when no rule is chosen, the previous maps
     * stay.
     */
    private void parseDelayConfig(JSONArray array){
    	if(delayConfig==null){
    		delayConfig=new DelayConfig();
    	}

    	//delay rules
		List<WeightedRule> delayList = new ArrayList<WeightedRule>();
		if(array != null && array.length() > 0) {
			try{
				for(int i = 0; i < array.length(); i++) {
					// A non-object element throws a ClassCastException, which is caught; the rules
					// added before it are kept and the rest are dropped.
					JSONObject object =(JSONObject) array.get(i);
					AdAppConfig adDelay = new AdAppConfig();
					adDelay.expression=object.optString("condition");
					adDelay.priority=object.optInt("priority",1);
					adDelay.appId = object.optString("posweight");
					adDelay.unitId = object.optString("delaytime");
					adDelay.placement = object.optString("delaytype");
					adDelay.extra = object.optString("startpos");
					delayList.add(adDelay);
				}
			}catch(Exception e){
				Logger.logException(e);
			}
		}
		
		// -1 means no rule was chosen, which leaves delayConfig's maps and start position as they
		// were.
		int delayRule=ConditionMatcher.matchIndex(delayList,null,null,null);
		if(delayRule!=-1){
			AdAppConfig adAppConfig=(AdAppConfig) delayList.get(delayRule);
			delayConfig.posWeightMap=parseMap(adAppConfig.appId,",");
			delayConfig.delayTimeMap=parseMap(adAppConfig.unitId,",");
			delayConfig.delayTypeMap=parseMap(adAppConfig.placement,",");
			
			// startpos has the form "<word>:<n>": "before:3" gives startBefore true and startPos
			// 3, while "after:3" gives false and 3. A non-numeric n throws out of this method into
			// loadAdStrategy's per-type catch, which skips the rest of the interstitial type.
			if(!TextUtils.isEmpty(adAppConfig.extra)){
				String[] values=adAppConfig.extra.split(":");
				if(values.length==2){
					delayConfig.startBefore=adAppConfig.extra.contains("before");
					delayConfig.startPos=Integer.parseInt(values[1]);
				}
			}
		}
    }
    
    /**
     * Builds close-button rules reusing AdSlotConfig fields: hideclose goes in adSlot, clickctrl
     * in adPlatform and action in adFormat. Each is later parsed as a "key:value,..." map.
     */
    private void parseInterstitialClickConfig(JSONArray array){
		List<WeightedRule> clickList = new ArrayList<WeightedRule>();
		if(array != null && array.length() > 0) {
			try{
				for(int i = 0; i < array.length(); i++) {
					JSONObject object =(JSONObject) array.get(i);
					AdSlotConfig adClick = new AdSlotConfig();
					adClick.expression=object.optString("condition");
					adClick.priority=object.optInt("priority",1);
					adClick.adSlot = object.optString("hideclose");
					adClick.adPlatform = object.optString("clickctrl");
					adClick.adFormat = object.optString("action");
					clickList.add(adClick);
				}
			}catch(Exception e){
				Logger.logException(e);
			}
		}
		
		int clickRule=ConditionMatcher.matchIndex(clickList,null,null,null);
		// The null check makes the first matched rule permanent for the process; later loads
		// cannot replace it.
		if(clickRule!=-1&&interstitialClickConfig==null){
			interstitialClickConfig=new ClickConfig();
			AdSlotConfig adSlotConfig=(AdSlotConfig) clickList.get(clickRule);
			interstitialClickConfig.clickCtrlMap=parseMap(adSlotConfig.adPlatform, ",");
			interstitialClickConfig.hideCloseMap=parseMap(adSlotConfig.adSlot, ",");
			interstitialClickConfig.actionMap=parseMap(adSlotConfig.adFormat, ",");
		}
    }
    
    /**
     * Works like the interstitial version but reads only clickctrl, into adPlatform; the result is
     * likewise set at most once.
     */
    private void parseNativeClickConfig(JSONArray array){
		List<WeightedRule> clickList = new ArrayList<WeightedRule>();
		if(array != null && array.length() >  0) {
			try{
				for(int i = 0; i < array.length(); i++) {
					JSONObject object =(JSONObject) array.get(i);
					AdSlotConfig adClick = new AdSlotConfig();
					adClick.expression=object.optString("condition");
					adClick.priority=object.optInt("priority",1);
					adClick.adPlatform = object.optString("clickctrl");
					clickList.add(adClick);
				}
			}catch(Exception e){
				Logger.logException(e);
			}
		}
		
		int clickRule=ConditionMatcher.matchIndex(clickList,null,null,null);
		if(clickRule!=-1&&nativeClickConfig==null){
			nativeClickConfig=new ClickConfig();
			AdSlotConfig adSlotConfig=(AdSlotConfig) clickList.get(clickRule);
			nativeClickConfig.clickCtrlMap=parseMap(adSlotConfig.adPlatform, ",");
		}
    }    
    
    /**
     * Reuses the base-rule parser, so "before" and "video" land in AdRule.beforeAd and
     * AdRule.videoFlag. Example: before "video:2" and video "1:3" give videoLimit 2 and
     * adWeightRatio "1:3". A malformed count or an unknown prefix is silently ignored, yet
     * adWeightRatio is still taken from the matched rule, and limits from earlier loads are not
     * reset.
     */
    private void parseGiftConfig(JSONArray array){
    	List<WeightedRule> giftList = parseBaseList(array);
    	if(giftList==null||giftList.size()<=0){
    		return;
    	}
    
        int giftRule=ConditionMatcher.matchIndex(giftList,null,null,null);
        if(giftRule!=-1){
        	AdRule adRule=(AdRule) giftList.get(giftRule);
        	try{
	        	if (!TextUtils.isEmpty(adRule.beforeAd)) {
	    			String[] arr = adRule.beforeAd.split(":");
	    			if (arr.length == 2) {
	    				if ("interstitial".equals(arr[0])) {
	    					this.interstitialLimit = Integer.parseInt(arr[1]);
	    				} else if ("video".equals(arr[0])) {
	    					this.videoLimit = Integer.parseInt(arr[1]);
	    				}
	    			}
	    		}
        	}catch(Exception e){
        		
        	}
    		this.adWeightRatio = adRule.videoFlag;
    	}
    }
    
    /**
     * Turns each element into an AdRule. Missing strings become "" through optString, priority
     * defaults to 1 and switch to 0. A null array gives an empty list, and a parse failure keeps
     * the rules read before it.
     */
    private List<WeightedRule> parseBaseList(JSONArray baseArray){
    	List<WeightedRule> baseList = new ArrayList<WeightedRule>();
        if(baseArray != null) {
            try{
                for(int i = 0; i < baseArray.length(); i++) {
                    JSONObject object =(JSONObject) baseArray.get(i);
                    AdRule adData = new AdRule();
                    adData.expression=object.optString("condition");
                    adData.priority=object.optInt("priority",1);
                    adData.order = object.optString("order");
                    adData.weight = object.optString("weight");
                    adData.ecpmLevel=object.optString("ecpmlevel");
                    adData.videoFlag=object.optString("video");
                    adData.beforeAd=object.optString("before");
                    adData.switchFlag=object.optInt("switch");
                    baseList.add(adData);
                }
            }catch(Exception e){
            	Logger.logException(e);
            }
        }
        
        return baseList;
    }
    
    /**
     * Each level rule carries show_ad_level and show_ad_index as "page:value,..." strings, which
     * getAdLevelInfo reads and setAdShowTimes matches against.
     */
    private List<WeightedRule> parseLevelList(JSONArray levelArray){
    	List<WeightedRule> levelList = new ArrayList<WeightedRule>();
        if(levelArray != null){
            try{
                for(int i = 0; i < levelArray.length(); i++) {
                    JSONObject levelObject =(JSONObject) levelArray.get(i);
                    AdLevelConfig levelConfig = new AdLevelConfig();
                    levelConfig.expression=levelObject.optString("condition");
                    levelConfig.priority=levelObject.optInt("priority", 1);
                    levelConfig.adName = levelObject.optString("show_ad_level");
                    levelConfig.adValue=levelObject.optString("show_ad_index");
                    levelList.add(levelConfig);
                }
            }catch(Exception e){
            	Logger.logException(e);
            }
        }
        return levelList;
    }
    
    /**
     * Each element becomes an AdTaskGroup whose own weight string chooses among its layers, and
     * each key containing "layer" becomes an AdTask with its own network weight and order. Unlike
     * the other parsers, priority defaults to 0 here.
     */
    private List<WeightedRule> parseLayerList(JSONArray layerArray){
    	List<WeightedRule> layerList = new ArrayList<WeightedRule>();
		if(layerArray != null) {
			try {
                for(int i = 0; i < layerArray.length(); i++) {
                	
					List<AdTask> layerArrays = new ArrayList<AdTask>();
                    JSONObject layerObject =(JSONObject) layerArray.get(i);
                    AdTaskGroup layerConfig = new AdTaskGroup();
					layerConfig.expression = layerObject.optString("condition");
					layerConfig.priority = layerObject.optInt("priority");
					layerConfig.weight = layerObject.optString("weight");

					Iterator<String> iterator = layerObject.keys();
					while (iterator.hasNext()) {
						String name = iterator.next();
						// The test is a substring match, so keys such as "layer2" or "toplayer"
						// both become tasks named by the full key.
						if(name.contains("layer")) {
							AdTask layerType = new AdTask();
							layerType.taskName = name;
							JSONObject layerJB = layerObject.optJSONObject(name);
							layerType.weight = layerJB.optString("weight");
							layerType.order = layerJB.optString("order");
							layerArrays.add(layerType);
						}
					}
					layerConfig.adTasks = layerArrays;
					layerList.add(layerConfig);
				}
				
			} catch (Exception e) {
            	Logger.logException(e);
			}
		}
		return layerList;
    }

    /**
     * For each base rule, resolves one adId per network at the rule's ecpm level. It then adds an
     * AdData for each network that has a positive weight, has an entry in adIdMap and is not yet
     * in the list, so the first rule naming a network wins. Any exception, including a non-numeric
     * weight, is logged and makes the whole result null.
     */
    private List<AdData> buildAdDataList(List<WeightedRule> baseArray, String type) {
        ArrayList<AdData> adDatas = new ArrayList<AdData>();
        try{
            for (WeightedRule weightedRule : baseArray) {
                AdRule  child = (AdRule) weightedRule;
                HashMap<String, String> adIdMap=new HashMap<String,String>();

                HashMap<String,String> ecpmLevelMap=parseMap(child.ecpmLevel,",");
                JSONObject adIdChildConfig = adIdConfig.optJSONObject(type);
                JSONObject layerIdChildConfig = null;
                if(layerIdConfig!=null){
                	layerIdChildConfig=layerIdConfig.optJSONObject(type);
                }
                
                //new build adIdMap
                if(adIdChildConfig!=null){
	                Iterator<String> adIdIterator = adIdChildConfig.keys();
	                while(adIdIterator.hasNext()){
	                	// Example: an id entry "n1":"default:A1,high:A2" with ecpmlevel "n1:high"
	                	// resolves A2. Without an ecpmlevel entry, or with a level missing from
	                	// the id string, it resolves the "default" id, which may itself be absent
	                	// and then stored as null.
	                	String levelName=adIdIterator.next();
	                	Map<String,String> levelAdIds=parseMap(adIdChildConfig.optString(levelName), ",");
	                	String ecpmLevel;
	                	if(ecpmLevelMap.containsKey(levelName)){
	                		ecpmLevel=ecpmLevelMap.get(levelName);
	                	}else{
	                		ecpmLevel="default";
	                	}
	                	
	                	if(levelAdIds.containsKey(ecpmLevel)){
	                		adIdMap.put(levelName, levelAdIds.get(ecpmLevel));
	                	}else{
	                		adIdMap.put(levelName, levelAdIds.get("default"));
	                	}
	                }
                }

                //build weight ads
                Map<String,String> weightMap=parseMap(child.weight,",");
                for(Entry<String,String> weightEntry:weightMap.entrySet()){
                    // A weight must be numeric: 0 and negatives drop the network here, while text
                    // aborts the build through the outer catch.
                    if(Integer.parseInt(weightEntry.getValue())<=0){
                        continue;
                    }

                    AdData adArr;

                    boolean adNameExist=false;

                    // Scanning the entries already built makes a network named by several rules
                    // appear once, from the first rule.
                    for(AdData adData:adDatas){
                        adNameExist=adData.name.equals(weightEntry.getKey())||adNameExist;
                    }

                    // A network needs a key in adIdMap to get an AdData, though its value there
                    // can be null when neither its level nor "default" resolves.
                    if(!adIdMap.containsKey(weightEntry.getKey())||adNameExist){
                        continue;
                    }else{
                        adArr=new AdData();
                    }
                    adArr.name=weightEntry.getKey();
                    adArr.type=type;

                    Map<String, String> adIds = new HashMap<String, String>();
                    // adIds keeps the network's full level map, so its "default" id can fill
                    // layers below and the closing default layer.
                    if(adIdChildConfig!=null){
                    	//build adIds map of android
                    	adIds=parseMap(adIdChildConfig.optString(weightEntry.getKey()), ",");
                    }

                    if(adIdMap.get(weightEntry.getKey())!=null){
	                    //build adId of android
	                    adArr.adId=adIdMap.get(weightEntry.getKey()).trim();
                    }

                    
                    if(layerIdChildConfig!=null&&layerIdChildConfig.has(weightEntry.getKey())){
                    	JSONArray adArray=layerIdChildConfig.optJSONArray(weightEntry.getKey());
                    //build adIds map of layer
                    JSONObject adObject=null;
                    // The first array element is the starting choice, taken without a condition
                    // check. A later element replaces it only when its condition matches and its
                    // priority is strictly higher, so among equal priorities the earliest stays.
                    if(adArray!=null&&adArray.length()>0){
                    	adObject =(JSONObject) adArray.get(0);
                    	//根据子策略匹配条件
                        for(int j=1;j<adArray.length();j++){
                            JSONObject tempObject=(JSONObject) adArray.get(j);
                            if(ConditionMatcher.matches(tempObject.optString("condition"),type)&&tempObject.optInt("priority")>adObject.optInt("priority")){
                                adObject=tempObject;
                            }
                        }
                    }
                    
	                if(adObject!=null){
	                	// "layer" maps layer name to adId; only layers with a non-empty id are
	                	// kept in the loop below, and with no layers at all adIds stays unset.
	                	Map<String, String> layerIds=parseMap(adObject.optString("layer"), ",");
	                	if(layerIds.size()>0){
	                		JSONObject layerPrice=null;
	                		try{
	                			if(adObject.has("price")){
	                				layerPrice=adObject.getJSONObject("price");
	                			}
	                		}catch(Exception e){
	                			Logger.logException(e);
	                		}
	                		
		                    List<AdLayer> layerDataArray=new ArrayList<AdLayer>();
	                		for(Entry<String, String> layerIdObject:layerIds.entrySet()){
	                			AdLayer adLayer=new AdLayer();
	                			//get adId of layerIds
	                			adLayer.adId=TextUtils.isEmpty(layerIdObject.getValue())?adIds.containsKey("default")?adIds.get("default"):"":layerIdObject.getValue();
	                			if(!TextUtils.isEmpty(adLayer.adId)){
	                				adLayer.layerName=layerIdObject.getKey();
		                			
		                			if(layerPrice==null){
		                				adLayer.price=0.0F;
		                			}else{
		                				try{
		                					// A layer's price string maps geo code to price, e.g.
		                					// "US:1.5,default:0.8": the current Config.geoCode
		                					// wins, else "default". A missing key or an empty
		                					// string gives price 0. A missing default or a
		                					// non-numeric price throws and is caught, also giving
		                					// 0 with a warning.
		                					String layerPriceStr=layerPrice.has(layerIdObject.getKey())?layerPrice.getString(layerIdObject.getKey()):"";
		                					if(TextUtils.isEmpty(layerPriceStr)){
		                						adLayer.price=0.0F;
		                					}else{
			                					Map<String,String> priceMap=parseMap(layerPriceStr, ",");
			                					if(priceMap.containsKey(com.sellevio.utils.plugin.Config.geoCode)){
			                						adLayer.price=Float.parseFloat(priceMap.get(com.sellevio.utils.plugin.Config.geoCode));
			                					}else{
			                						adLayer.price=Float.parseFloat(priceMap.get("default"));
			                					}
		                					}
		                				}catch(Exception e){
		                					Logger.logWarn("config of "+type+" ad price is not found!");
		                					adLayer.price=0.0F;
		                				}
		                			}
		                			
		                			layerDataArray.add(adLayer);
	                			}
	                    	}
	                		
	                		
	                		// PriceComparator runs before the default layer is appended, so the
	                		// entry with price 0 and the network's default id always comes last.
	                		Collections.sort(layerDataArray, new PriceComparator(this));

                            AdLayer adLayer=new AdLayer();
	                		adLayer.adId=adIds.get("default");
                            adLayer.layerName="default";
	                		adLayer.price=0.0F;
	                		layerDataArray.add(adLayer);
                            adArr.adIds=layerDataArray;
	                	}
	                }
                    
                     }
                    
                    // Every base entry reports the "default" layer, the same name the base branch
                    // of getLayerAdData requires of loaded adapters.
                    adArr.layerName="default";
                    adArr.weight=Integer.parseInt(weightEntry.getValue());
                    
                    // Called before the entry joins the list, so app ids are harvested from each
                    // accepted AdData.
                    applyAdIdConfig(adArr);
                    adDatas.add(adArr);
                }
            }
            
        }catch(Exception e){
        	Logger.logException(e);
            adDatas=null;
        }
        return adDatas;
    }

    /**
     * 添加包含有layer中的广告 
     * @param layerAd 层
     * @param adDatas 母广告列表
     * @return 包含子策略的广告列表
     */
    private List<AdData> addLayerAdData(List<WeightedRule> layerAd, List<AdData> adDatas, String type) {
        // Mutates and returns the same list it was given, running every task of every layer group
        // through addLayerAds in turn. Any failure, including a null input list, is logged and
        // returns null.
        try {
            JSONObject adIdChildConfig = adIdConfig.optJSONObject(type);
            JSONObject layerIdChildConfig = null;
            if(layerIdConfig!=null){
                layerIdChildConfig=layerIdConfig.optJSONObject(type);
            }
            for (WeightedRule weightedRule : layerAd) {
                if(weightedRule instanceof AdTaskGroup){
                    AdTaskGroup one = (AdTaskGroup) weightedRule;
                    //获取layer数组
                    List<AdTask> layerArray = one.adTasks;
                    for (AdTask adTask : layerArray) {
                        addLayerAds(adTask,adDatas,adIdChildConfig,layerIdChildConfig,type);
                    }
                }
            }
        } catch (Exception e) {
            adDatas=null;
            Logger.logException(e);
        }
        return adDatas;
    }
    
    /**
     * Unlike the base build, a network needs no entry in adIdMap; its adId is the "default" id
     * from the id node and may be null. Names already in the list, from base rules or an earlier
     * task, are skipped, and a non-numeric weight throws to addLayerAdData.
     */
    private void addLayerAds(AdTask layerObject,List<AdData> adDatas,JSONObject adIdChildConfig,JSONObject layerIdChildConfig,String type){

		if (!TextUtils.isEmpty(layerObject.weight)) {
			Map<String, String> weightMap = parseMap(layerObject.weight, ",");
			for (Entry<String, String> weightEntry : weightMap.entrySet()) {
				if (Integer.parseInt(weightEntry.getValue()) <= 0) {
					continue;
				}

				AdData adArr;
				
                boolean adNameExist=false;

                for(AdData adData:adDatas){
                    adNameExist=adData.name.equals(weightEntry.getKey())||adNameExist;
                }

                if(adNameExist){
                    continue;
                }else{
                    adArr=new AdData();
                }
				
				Map<String, String> adIds = new HashMap<String, String>();
				if(adIdChildConfig!=null){
					adIds=parseMap(adIdChildConfig.optString(weightEntry.getKey()), ",");
				}
				
				adArr.name = weightEntry.getKey();
				adArr.type = type;
				adArr.adId=adIds.get("default");
				if(!TextUtils.isEmpty(adArr.adId)){
					adArr.adId=adArr.adId.trim();
				}
				if(layerIdChildConfig!=null&&layerIdChildConfig.has(weightEntry.getKey())){
	                JSONArray adArray=layerIdChildConfig.optJSONArray(weightEntry.getKey());
	                //build adIds map of layer
	                JSONObject adObject=new JSONObject();
	                // Starting from an empty object means every candidate, the first included,
	                // must match its condition and have a priority above 0, since optInt of the
	                // missing key gives 0. With no such candidate the layer map is empty and only
	                // the default layer is added.
	                if(adArray!=null) {
	                	for(int i=0;i<adArray.length();i++) {
	                		try {
	                			JSONObject tempObject=(JSONObject) adArray.get(i);
	                    		//根据子策略匹配条件
	                            if(ConditionMatcher.matches(tempObject.optString("condition"),type)&&tempObject.optInt("priority")>adObject.optInt("priority")) {
	                            	adObject = tempObject;
	                            }
	                		}catch(Exception e) {
	                            Logger.logException(e);
	                		}
	                	}
	                }
	                
	                Map<String, String> layerIds=parseMap(adObject.optString("layer"), ",");
	            		JSONObject layerPrice=null;
	        			try {
	        				if(adObject.has("price")) {
	        					layerPrice = adObject.getJSONObject("price");
	        				}
	        			}catch(Exception e) {
	                        Logger.logException(e);
	        			}
	        			
	                    List<AdLayer> layerDataArray=new ArrayList<AdLayer>();
	                    for(Entry<String, String> layerIdObject:layerIds.entrySet()) {
	            			AdLayer adLayer=new AdLayer();
	            			// Every entry from the layer map is kept here, without the non-empty
	            			// id filter that buildAdDataList applies.
	            			adLayer.adId=TextUtils.isEmpty(layerIdObject.getValue())?adIds.get("default"):layerIdObject.getValue();
            				adLayer.layerName=layerIdObject.getKey();
            				if(layerPrice==null){
            					adLayer.price=0.0F;
        					}else{
	        					try{
	            					String layerPriceStr=layerPrice.has(layerIdObject.getKey())?layerPrice.getString(layerIdObject.getKey()):"";
	    	    					if(TextUtils.isEmpty(layerPriceStr)){
	    	    						adLayer.price=0.0F;
	    	    					}else{
	        	    					Map<String,String> priceMap=parseMap(layerPriceStr, ",");
	        	    					if(priceMap.containsKey(com.sellevio.utils.plugin.Config.geoCode)){
	        	    						adLayer.price=Float.parseFloat(priceMap.get(com.sellevio.utils.plugin.Config.geoCode));
	        	    					}else{
	        	    						adLayer.price=Float.parseFloat(priceMap.get("default"));
	        	    					}
	    	    					}
	            				}catch(Exception e){
	            					Logger.logWarn("config of "+type+" ad price is not found!");
	            					adLayer.price=0.0F;
	            				}
        					}
        					
            				layerDataArray.add(adLayer);
	                    	}
	                
	                	// As in buildAdDataList, the default layer is appended after sorting, so
	                	// it always comes last.
	                	Collections.sort(layerDataArray, new PriceComparator(this));
	                	
                		AdLayer adLayer=new AdLayer();
                		adLayer.adId=adIds.get("default");
                        adLayer.layerName="default";
                		adLayer.price=0.0F;
                		layerDataArray.add(adLayer);
	                
	                adArr.adIds=layerDataArray;
				}
				
                adArr.layerName="default";
				adArr.weight = Integer.parseInt(weightEntry.getValue());
                
                applyAdIdConfig(adArr);
				
				adDatas.add(adArr);

			}
		}


    }
    
    /**
     * Records a show count for a network under the level rule whose hashCode equals index, the
     * value getAdLevelInfo returns as ad_condition_index. Index -1 instead gives every level rule
     * of the type a fresh empty map, clearing all counts. Only rules whose show_ad_level map names
     * adname are updated.
     */
    public void setAdShowTimes(String type, String adname, int index, int level) {

    	if(levelStrategyMap.containsKey(type)){
    		List<WeightedRule> levelArray=levelStrategyMap.get(type);
    		
    		for(WeightedRule adLevel:levelArray){
    			if(index == -1){
    				((AdLevelConfig)adLevel).levelsByType=new HashMap<String, Integer>();
    				continue;
    			}
	    		if(adLevel.hashCode() == index && parseMap(((AdLevelConfig)adLevel).adName, ",").containsKey(adname)){
	        		((AdLevelConfig)adLevel).levelsByType.put(adname, level);
	        	}
    		}
    	}
    }

    /**
     * Returns ad_level and ad_index for a page, defaulting to 1 and 0. With matching level rules,
     * it sorts them with LevelComparator and uses the first. When that rule's show_ad_level names
     * the page, it also adds ad_condition_index and ad_show_times, the count recorded by
     * setAdShowTimes or else 1. Example: show_ad_level "exit:3" and show_ad_index "exit:2" for
     * page "exit" give ad_level 3 and ad_index 2.
     */
    public Map<String,Integer> getAdLevelInfo(String type, String adtype) {
    	Map<String,Integer> rsMap=new HashMap<String,Integer>();
		rsMap.put("ad_level", 1);
		rsMap.put("ad_index", 0);
		try{
	    	if(levelStrategyMap.containsKey(type)){
	    		List<WeightedRule> levelArray=ConditionMatcher.filterByPage(levelStrategyMap.get(type),type,adtype);

		        if(levelArray.size()==0){
		        	// With no matching rule, interstitial falls back to AppConfig.showAdLevels for
		        	// the page; other types keep the defaults.
		        	if(type.equals("interstitial")){
			            if(AppConfig.getInstance().showAdLevels.containsKey(adtype)){
			                rsMap.put("ad_level", Integer.parseInt(AppConfig.getInstance().showAdLevels.get(adtype)));
			            }
		        	}
		            return rsMap;
		        }
	    		
		        if(levelArray.size() > 1){
		            Collections.sort(levelArray, new LevelComparator(this));
		        }
		
		        if(levelArray.size()>0){
					AdLevelConfig adLevel = (AdLevelConfig) levelArray.get(0);
					String adName = adLevel.adName;
					String adValue = adLevel.adValue;
					if(!TextUtils.isEmpty(adName)){
						Map<String, String> adNames= parseMap(adName, ",");
						if(adNames.containsKey(adtype)){
							rsMap.put("ad_level", Integer.parseInt(adNames.get(adtype)));
							rsMap.put("ad_condition_index", adLevel.hashCode());
							rsMap.put("ad_show_times", adLevel.levelsByType.containsKey(adtype)?adLevel.levelsByType.get(adtype):1);
							if(!TextUtils.isEmpty(adValue)){
								Map<String, String> adValues= parseMap(adValue, ",");
								if(adValues.containsKey(adtype)){
									rsMap.put("ad_index", Integer.parseInt(adValues.get(adtype)));
								}
							}
						}
					}
				}
	    	}else{
	        	if(type.equals("interstitial")){
		            if(AppConfig.getInstance().showAdLevels.containsKey(adtype)){
		                rsMap.put("ad_level", Integer.parseInt(AppConfig.getInstance().showAdLevels.get(adtype)));
		            }
	        	}
	    	}
		}catch(Exception e){
			// A parse error is logged and the map built so far is returned; the two defaults were
			// put before the try, so they are always present.
			Logger.logException(e);
		}
        return rsMap;
    }

    /**
     * Lists every positive-weight network named by the rule matched for this page: from base rules
     * when adStrategyCtrl is not 1, and from layer groups when it is not 0, sorted with
     * WeightComparator. For a layer group the weights of all its tasks are flattened, so a name
     * weighted in two tasks appears twice. A null from filterList ends the method early with what
     * has been collected.
     */
    public List<AdInfo> getAdCandidates(String type, String adtype){
        List<AdInfo> adWeights = new ArrayList<AdInfo>();
        
        if(AppConfig.getInstance().adStrategyCtrl != 1 && baseStrategyMap != null) {
	        if (baseStrategyMap.containsKey(type)) {
	            List<WeightedRule> baseArray = baseStrategyMap.get(type);
	
	            baseArray = ConditionMatcher.filterList(baseArray,type);
	            if(baseArray==null){
	            	return adWeights;
	            }
	
	            List<AdInfo> weightArray = buildAdInfoList(baseArray, type, adtype);
	
	            if(weightArray != null && weightArray.size() > 0) {
	                for(AdInfo weightData:weightArray) {
	                    if(weightData.weight>0){
	                        adWeights.add(weightData);
	                    }
	                }
	            }
	        }
        }
        
        if(AppConfig.getInstance().adStrategyCtrl != 0 && layerStrategyMap != null) {
        	if(layerStrategyMap.containsKey(type)){
	            List<WeightedRule> layerArray = layerStrategyMap.get(type);
	
	            layerArray=ConditionMatcher.filterList(layerArray,type);
	            if(layerArray==null){
	            	return adWeights;
	            }
	            List<AdInfo> weightArray = buildAdInfoList(layerArray, type, adtype);
	
	            if(weightArray != null && weightArray.size() > 0) {
	                for(AdInfo weightData:weightArray) {
	                    if(weightData.weight>0){
	                        adWeights.add(weightData);
	                    }
	                }
	            }
	        }
        }
        
        Collections.sort(adWeights, new WeightComparator(this));

        return adWeights;
    }

    /**
     * Lets ConditionMatcher.findMatch choose one rule for the page and turns its "name:weight" map
     * into AdInfo entries, including zero and negative weights. A non-numeric weight becomes 1
     * rather than failing; name, type and page are set before the parse, so they survive it. No
     * match gives an empty list, and an unexpected failure gives null.
     */
    private List<AdInfo> buildAdInfoList(List<WeightedRule> baseArray, String type, String adtype) {
        List<AdInfo> adWeightDatas = new ArrayList<AdInfo>();
        try{
            WeightedRule one = ConditionMatcher.findMatch(baseArray,adtype);
            AdInfo aWeightData;
            Map<String, String> weightMap;
            if(one!=null){
                // A layer group contributes the entries of every task, not just one chosen layer.
                if(one  instanceof AdTaskGroup){
                    AdTaskGroup aTest = (AdTaskGroup) one;
                    List<AdTask> myArray = aTest.adTasks;
                    if(myArray!=null&&myArray.size()>0){
                    	for(AdTask adTask:myArray){
                            weightMap=parseMap(adTask.weight,",");
                            for (Entry<String, String> weightEntry : weightMap.entrySet()) {
                                aWeightData=new AdInfo();
                                try{
                                    aWeightData.name= weightEntry.getKey();
                                    aWeightData.type=type;
                                    aWeightData.page=adtype;
                                    aWeightData.weight=Integer.parseInt(weightEntry.getValue());
                                }catch(Exception e){
                                    aWeightData.weight=1;
                                }
                                adWeightDatas.add(aWeightData);
                            }

                        }
                    }
                }else{
                    weightMap=parseMap(one.weight,",");
                    for (Entry<String, String> weightEntry : weightMap.entrySet()) {
                        aWeightData=new AdInfo();
                        try{
                            aWeightData.name=weightEntry.getKey();
                            aWeightData.type=type;
                            aWeightData.page=adtype;
                            aWeightData.weight=Integer.parseInt(weightEntry.getValue());
                        }catch(Exception e){
                            aWeightData.weight = 1;
                        }
                        adWeightDatas.add(aWeightData);
                    }
                }
                Collections.sort(adWeightDatas, new WeightComparator(this));
            }

        }catch(Exception e){
        	Logger.logException(e);
            adWeightDatas=null;
        }
        return adWeightDatas;
    }

    /**
     * Returns null when AppUtils is not ready or the slot is not available for this page.
     * Otherwise it keeps, from the base rule matched for the page, only names that createCustomAd
     * can build and whose loader reports ready. A given adName found among those candidates is
     * built directly; otherwise a weighted random draw decides.
     */
    public CustomAdData getCustomAd(String type, String adName, String page) {
        if(!AppUtils.isReady()){
            return null;
        }
        if(!AppConfig.getInstance().isAdAvailable(type, page)){
            return null;
        }

        List<AdInfo> effectList = new ArrayList<AdInfo>();
        
        // Without a base strategy for the type, no candidates are collected and the method ends
        // with null.
        if (baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
            List<WeightedRule> child = baseStrategyMap.get(type);
            List<AdInfo> effectAds=buildAdInfoList(child, type, page);
            
            if(effectAds==null||effectAds.size()==0){
            	return null;
            }

            for (int i = 0; i < effectAds.size(); i++) {
                AdInfo adData = (AdInfo) effectAds.get(i);
                if (adData != null) {
                    // Names outside the groups that createCustomAd handles never become
                    // candidates, whatever their weight.
                    if("facebook".equals(adData.name)){
                        if(FacebookNativeManager.getInstance().isAdsLoaded()){
                            effectList.add(adData);
                        }
                    }
                    if("adnative".equals(adData.name)
                    		||"admob".equals(adData.name)){
                        if(AdmobNativeAdSecond.getInstance().isReady()){
                        	effectList.add(adData);
                        }
                    }
                }
            }
        }
        
		// A caller-named network wins only if it is among the ready candidates, and its weight is
		// then ignored.
		if (!TextUtils.isEmpty(adName)) {
			for (AdInfo adInfo : effectList) {
				if (adName.equals(adInfo.name)) {
					return createCustomAd(adName);
				}
			}
		}
		// Example: ready weights 2 and 3 give a total of 5, so a random 0 or 1 picks the first and
		// 2 to 4 pick the second.
		int total = 0;

		for (AdInfo adInfo : effectList) {
			if (adInfo != null && adInfo.weight > 0) {
				total = total + adInfo.weight;
			}
		}

		// The first candidate whose running weight sum exceeds the random number is built. With no
		// positive weight, nothing is picked.
		int randomnum = total > 0 ? new Random().nextInt(total) : 0;

		int nextTotal = 0;

		for (int i = 0; i < effectList.size(); i++) {
			AdInfo adInfo = (AdInfo) effectList.get(i);
			if (adInfo != null && adInfo.weight > 0) {
				nextTotal += adInfo.weight;
				if (randomnum < nextTotal) {
					return createCustomAd(adInfo.name);
				}
			}
		}

        return null;
    }

    /**
     * Maps a network name to its native builder; empty names and names outside the switch give
     * null.
     */
    private CustomAdData createCustomAd(String name) {
        CustomAdData ad=null;
        if(TextUtils.isEmpty(name)){
            return ad;
        }
        switch(name){
            case "admob":
            case "adnative":
                ad=AdmobNativeAdSecond.getInstance().buildCustomAd(AdmobNativeAdSecond.getInstance().getAdUnitId());
                break;
            case "facebook":
                ad=FacebookNativeManager.getInstance().buildCustomAdData();
                break;
        }
        return ad;
    }

    /**
     * Builds the self-ad AdInfo under the name "fineadboost" and returns it only when that
     * adapter, in the AdManager2 map for the type, reports ready. Interstitial readiness is
     * checked per page. Video, and any type other than interstitial, native or banner, give null.
     */
    private AdInfo createSelfAd(String type, String adType) {
        AdInfo adData=null;
    	if("video".equals(type)){
            return adData;
        }
    	adData=new AdInfo();
    	adData.name = "fineadboost";
    	adData.type=type;
    	adData.page=adType;
    	Logger.logDebug("AdStrategy","createSelfAdData","fineadboost", type, adType, "start create self of ad");
    	if("interstitial".equals(type) && AdManager2.interstitialAds.get(adData.name).isReady(adType)) {
        	Logger.logDebug("AdStrategy","createSelfAdData","fineadboost", type, adType, "ready is true! create self of ad finished");
        } else if("native".equals(type) && AdManager2.nativeAds.get(adData.name).isAdReady()) {
        	Logger.logDebug("AdStrategy","createSelfAdData","fineadboost", type, adType, "ready is true! create self of ad finished");
        } else if("banner".equals(type) && AdManager2.bannerAds.get(adData.name).isAdReady()) {
        	Logger.logDebug("AdStrategy","createSelfAdData","fineadboost", type, adType, "ready is true! create self of ad finished");
        } else {
        	Logger.logDebug("AdStrategy","createSelfAdData","fineadboost", type, adType, "has no ad to show！create self of ad finished");
            adData=null;
        }
        return adData;
    }

    public ClickConfig getInterstitialClickConfig(){
    	return interstitialClickConfig;
    }
    
    public ClickConfig getNativeClickConfig(){
    	return nativeClickConfig;
    }

    /**
     * Searches the AdData lists of every type for the name; an error during the scan is swallowed
     * and reads as false.
     */
    public boolean hasAdNamed(String adName){
    	if(TextUtils.isEmpty(adName)){
    		return false;
    	}
    	
    	try{
	    	for(Entry<String,  List<AdData>> dataList:adDataMap.entrySet()){
	    		
	    		for(AdData adData:dataList.getValue()){
	    			if(adName.equals(adData.name)){
	    				return true;
	    			}
	    		}
	    	}
    	}catch(Exception e){
    		
    	}
    	
    	return false;
    }
    
    /**
     * True when some task in the type's layer groups gives adName a positive weight. If a group
     * has its own weight string, tasks missing from it or weighted 0 or less there are skipped
     * first. Example: group weight "layer1:0,layer2:5" ignores layer1 even if layer1 weights
     * adName at 10.
     */
    public boolean hasLayerAdWeight(String type,String adName){
    	List<WeightedRule> lAdGroups=layerStrategyMap.get(type);
    	if(lAdGroups==null){
    		return false;
    	}
    	for(WeightedRule weightedRule:lAdGroups){
	    	if(weightedRule instanceof AdTaskGroup){
	    		AdTaskGroup levelGroup=(AdTaskGroup) weightedRule;
	    		Map<String, String> levelWeight =null;
	    		if(!TextUtils.isEmpty(weightedRule.weight)){
	    			levelWeight=parseMap(weightedRule.weight, ",");
	    		}
	    		
	            List<AdTask> layerList=levelGroup.adTasks;
	            if(layerList!=null&&layerList.size()>0){
	            	for(AdTask adTask:layerList){
	            		if(levelWeight!=null){
	            			if(!levelWeight.containsKey(adTask.taskName)){
	            				continue; 
	            			}else if(Integer.parseInt(levelWeight.get(adTask.taskName))<=0){
	            				continue;
	            			}
	            		}
	            		Map<String, String> layerWeight =parseMap(adTask.weight, ",");
	            		if(layerWeight!=null&&layerWeight.containsKey(adName)&&Integer.parseInt(layerWeight.get(adName))>0){
	            			return true;
	            		}
	            	}
	            }

	    	}
    	}
    	
    	return false;
    }
    
    /**
     * 1. get adData with ad strategy
     * 2. if adData is null though strategy, start create self ad
     */
    public AdInfo getAdData(String type, String page, boolean enableSelfAd){
    	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page," includeSelf = "+enableSelfAd);
    	// The value stored below is the old count plus one, so the first counted call for a type
    	// makes order lookups use position 1.
    	Integer orderCount=orderCountMap.get(type);
    	if(orderCount==null){
    		orderCount=0;
    	}
    	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page," current orderCount = "+(orderCount+1));
    	AdInfo adData = null;
        try {
        	//the home page does not advance the order count
        	if(!"home".equals(page)){
        		orderCountMap.put(type, orderCount+1);
        	}
        	
            // The self ad goes first only when the caller allows it, the type is not video and
            // AppConfig enables ads for this page; otherwise the platform path runs first.
            boolean selectSelfAd = (enableSelfAd&&!"video".equals(type)&&AppConfig.getInstance().isAdEnabled(type, page)); 
            if(selectSelfAd) {
                if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page," according to ad_weight, selfAd is selected!");
                adData = createSelfAd(type, page);
                //create self ad failed, create ad by getEffectiveAdData
                if(adData == null) {
                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, " self ad has not found, start find platform ad!");
                    adData = getEffectiveAdData(type, page);
                }
            } else {
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page," according to ad_weight, Ad is selected!");
            	adData = getEffectiveAdData(type, page);
            }
            //getEffectiveAdData failed, create ad by createSelfAd
            if(adData == null && AppConfig.getInstance().isSelfAdEnabled(type, page)) {
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, " platform ad has not found, start find self ad!");
                // This second self-ad attempt is gated by isSelfAdEnabled instead, and it can
                // repeat a self-ad attempt that already failed above.
                adData = createSelfAd(type, page);
            }
        } catch (Exception e) {
        	// The exception is logged and whatever adData held is returned, null if the failure
        	// came before any pick.
        	Logger.logException(e);
        }

        if(adData==null){
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, " has no ad to show！");
        }else if(TextUtils.isEmpty(adData.layerName)){
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, " adData of name = "+adData.name+" is selected！");
        }else{
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, " adData of name = "+adData.name+", layerName = "+adData.layerName+" is selected！");
        }
        
        if(adData != null) {
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData",null, type, page, adData.toString());
        }
        return adData;
    }

    /**
     * Looks for an ad among the loaded adapters, trying the layer strategy first and then the base strategy.
     */
    private AdInfo getEffectiveAdData(String type, String page) {
        // Returns null at once when AdManager2 lists no loaded adapter for the type and page.
        try {
            List<AdLoadInfo> effectiveAdList = AdManager2.getInstance().getEffectiveAdList(type,page);
            
            if(effectiveAdList.size()==0){
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getEffectiveAdData1",null, type, page," getEffectiveAdList return size is 0");
            	return null;
            }

            //start find layer ad adData
            if(AppConfig.getInstance().adStrategyCtrl != 0 && layerStrategyMap != null && layerStrategyMap.containsKey(type)) {
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getEffectiveAdData1",null, type, page, " start find layer adData!");
                List<WeightedRule> layerList = layerStrategyMap.get(type);
                AdInfo result = selectAdInLayer(layerList,effectiveAdList,type, page);
                // The layer result is final here even when null; a retry on base rules only
                // happens inside getAdDataFromNode, when adStrategyCtrl is 2.
                return result;
            }
            //start find base ad adData
            else if(AppConfig.getInstance().adStrategyCtrl != 1 && baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getEffectiveAdData1",null, type, page," start find base adData!");
            	List<WeightedRule> baseList = baseStrategyMap.get(type);
                return selectAdInLayer(baseList,effectiveAdList,type, page);
            }
        } catch(Exception e) {
        	Logger.logException(e);
        }
        return null;
    }
    
    /**
     * Returns selectAd when an adapter with the same name is loaded and either has no layer name
     * or belongs to layerNAME; a null selectAd passes through as null.
     */
    private AdInfo checkAdEffective(List<AdLoadInfo> effectiveAdList,AdInfo selectAd,String type, String page,String layerNAME) {
        if(selectAd!=null){
        	for(AdLoadInfo adAdapter:effectiveAdList){
        		Logger.logDebug("AdStrategy", "checkAdDateEffective",null, type, page,"adAdapter name: "+adAdapter.getName()+", layername: "+adAdapter.getLayerName()+" adData name: "+selectAd.name+", layerNAME: "+layerNAME);
        		if(adAdapter.getName().equals(selectAd.name)&&(TextUtils.isEmpty(adAdapter.getLayerName())||(TextUtils.isEmpty(adAdapter.getLayerName())||adAdapter.getLayerName().equals(layerNAME)))){
        			if(Logger.isEnabled())Logger.logDebug("AdStrategy", "checkAdDateEffective",null, type, page," current layer is "+layerNAME+", adData of name = "+selectAd.name+", ad is effective!");
        			return selectAd;
        		}
        	}
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "checkAdDateEffective",null, type, page," current layer is "+layerNAME+", adData of name = "+selectAd.name+", ad is invalid!");
        	return null;
        }
        return selectAd;
    }
    
    /**
     * Narrows the rules with ConditionMatcher.filterList for the type, asks findMatch for the one
     * that applies to the page, and extracts an ad from it; the result is null when either step
     * yields nothing.
     */
    private AdInfo selectAdInLayer(List<WeightedRule> levelData,List<AdLoadInfo> effectiveAdList,String type, String page) {
		AdInfo adData = null;
    	List<WeightedRule> cLevelData=ConditionMatcher.filterList(levelData,type);
		if(cLevelData==null||cLevelData.size()==0){
			return adData;
		}

		WeightedRule one = ConditionMatcher.findMatch(cLevelData,page);
		
		if (one != null) {
			adData = getAdDataFromNode(effectiveAdList, one,type, page);
		}
		
		return adData;
    }

    /**
     * Picks an ad from one matched strategy node (a layer group or a base rule).
     */
    private AdInfo getAdDataFromNode(List<AdLoadInfo> effectiveAdList, WeightedRule node,String type, String page) {

        // For a layer group the steps run in order: a ready bidding ad, then the layer chosen by
        // selectLayer, then the other layers, then the base strategy when adStrategyCtrl is 2. A
        // base rule goes straight to getLayerAdData and is tagged with the "default" layer. When
        // selectLayer returns null, none of the fallbacks run.
        AdInfo adData=null;
        try{
	        if (node instanceof AdTaskGroup) {
	            //step 1. check if there is facebook bidding ad
	            if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page," start check facebook bidding ad!");
	            // getBiddingAd yields something only for interstitial, so other types go straight
	            // to layer selection.
	            adData = getBiddingAd(type,page);
	            if(adData!=null){
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page," bidding has ad and adName = "+adData.name);
	            } else {
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " no facebook bidding ad found start check layer weight!");
		            //step2. start check which layer is to show
		            AdTask layer = selectLayer((AdTaskGroup)node);
		            if (layer == null) {
		            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " layer not found!");
		            } else {
		            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layer.taskName+", start find adData!");
		                //Layer Start select ads
		                adData = getLayerAdData(layer,effectiveAdList,type, page);
		                if(adData!=null){
		                	// The layer name is written onto the returned AdInfo, and getAdData
		                	// later logs it with the network name.
		                	adData.layerName=layer.taskName;
		                }else{
		                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layer.taskName+", not effective adData is found! start find adData from next layer");
		                	List<AdTask> layerArray=((AdTaskGroup) node).adTasks;
		                	// A group with one layer has nothing else to try but still reaches the
		                	// base fallback below.
		                	if(layerArray == null || layerArray.size() == 1) {
		                		if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layer.taskName+", has no next layer!");
			                }else{
			                	// Without group weights, the remaining layers are tried in list
			                	// order, the order selectLayer sorted them into with
			                	// LayerComparator.
			                	if(TextUtils.isEmpty(node.weight)){
			                		for(AdTask layerT:layerArray){
			        	                if(layer.equals(layerT)){
			    		                	continue;
			    		                }
			    		                if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layerT.taskName+", start find adData!");
			    		                adData=getLayerAdData(layerT,effectiveAdList,type,page);
			    		                if(adData==null){
			    		                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layerT.taskName+", not effective adData is found! start find adData from next layer");
			    		                }else{
			    		                	adData.layerName=layerT.taskName;
			    		                	return adData;
			    		                }
			        	            }
			                	}else{
			                		// With group weights, the layers are retried in the order
			                		// EntryWeightComparator gives the entries, skipping weights of
			                		// 0 or less and the layer already tried. Example: weights
			                		// "layer1:5,layer2:0,layer3:2" with layer1 tried first lead to
			                		// a retry of layer3 only.
			                		Map<String,String> levelMap =parseMap(node.weight, ",");
					                List<Entry<String, String>> levelWeighttList = new ArrayList<Entry<String, String>>(levelMap.entrySet());
					                Collections.sort(levelWeighttList, new EntryWeightComparator(this));
					                AdTask layerT = null;
					                for (Map.Entry<String, String> mapping : levelWeighttList) {
					                    if(Integer.parseInt(mapping.getValue())>0){
					                    	String key = mapping.getKey();
							                //find the right layer by key, the previous one stays when none matches
							                for (AdTask adLayer : layerArray) {
							                    if(key.equals(adLayer.taskName)){
							                    	layerT = adLayer;
							                        break;
							                    }

							                }
							                // When a key names no task, layerT still holds the
							                // previous layer, which was already tried, so retrying
							                // it repeats that attempt.
							                if(layerT!=null&&!layer.equals(layerT)){
							                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layerT.taskName+", start find adData!");
										        adData=getLayerAdData(layerT,effectiveAdList,type,page);
										        if(adData!=null){
									                	adData.layerName=layerT.taskName;
									                	return adData;
										        }else{
									                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " current layer is "+layerT.taskName+", not effective adData is found! start find adData from next layer");
										        }
							                }
					                    }
					                }

			                	}
			                }
			                
			                // 0 base only, 1 layer only, 2 layer then base
			                if (AppConfig.getInstance().adStrategyCtrl == 2 && baseStrategyMap != null && baseStrategyMap.containsKey(type)) {
			                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " layerList has not effective adData, start find adData from base!");
				                // Reached only when every layer attempt failed, since successful
				                // retries return earlier. Base rules are parsed as AdRule and
				                // never as layer groups, so this call ends in the base branch of
				                // getAdDataFromNode instead of coming back here.
				                List<WeightedRule> baseList = baseStrategyMap.get(type);
				                adData = selectAdInLayer(baseList,effectiveAdList,type, page);
				                if(adData == null) {
				                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " no effective adData found from base");
				                }
				            } else {
				            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " ad_strategy_ctrl = "+AppConfig.getInstance().adStrategyCtrl+" ,can`t find ad adData from base!");
							}
		                }
		            }
	            }
	        } else {
	        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " start find adData from base!");
	            adData = getLayerAdData(node,effectiveAdList,type, page);
	            if(adData==null){
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdData1",null, type, page, " this ad is not effective from base");
	            }else{
	            	adData.layerName="default";
	            }
	            
	        }
        }catch(Exception e){
        	Logger.logException(e);
        }
        return adData;
    }
    
    /**
     * Resolves one ad from a layer task or a base rule. A task keeps only positive weights, then
     * mixes three strategies: fixed order (the entry at the current counter position), live price
     * among loaded adapters, and a weighted random draw. With adFlowCtrl 1, order goes before
     * price; otherwise price comes first. When all three give nothing, it takes the first loaded
     * network in weight order.
     */
    private AdInfo getLayerAdData(WeightedRule child,List<AdLoadInfo> effectiveAdList,String type, String page){
    	AdInfo adData=null;
    	if(child==null){
            return adData;
        }else if(child instanceof AdTask){
        	AdTask layer=(AdTask) child;
        	
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page," layer.weight = " + layer.weight);
        	Map<String, String> layerWeight =parseMap(layer.weight, ",");
	        Map<String, String> layerWeightMap = new HashMap<String, String>();
	        try {
                for (Map.Entry<String, String> mapping : layerWeight.entrySet()) {
                    // A non-numeric weight stops the filter with what was accepted before it,
                    // rather than failing the layer.
                    if (Integer.parseInt(mapping.getValue().toString()) > 0) {
                        layerWeightMap.put(mapping.getKey(), mapping.getValue());
                    }
                }
            } catch (Exception e) {
            	Logger.logException(e);
            }
                
	        String[] orderArray=null;
	        if(!TextUtils.isEmpty(layer.order)){
	        	orderArray=layer.order.split(",");
	        }

	        // With no positive weight the task yields nothing, so none of the order, price or
	        // weight steps run.
	        if (layerWeightMap.size() == 0) {
	        	return adData;
	        }

            for (AdLoadInfo adAdapter : effectiveAdList) {
                Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page,"adAdapter name: "+adAdapter.getName());
            }
        
	        
	        if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " ad_flow_ctrl = "+AppConfig.getInstance().adFlowCtrl);
	        if(AppConfig.getInstance().adFlowCtrl == 1) {
	            // The order applies while the counter has not passed its length; a null counter
	            // means only "home" calls so far and is treated as position 1. Example: order
	            // "a,b,c" covers counted calls 1 to 3, and from the fourth call on the order is
	            // over.
	            if(orderArray!=null&&(orderCountMap.get(type)==null||orderArray.length>=orderCountMap.get(type))) {
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page," current layer is "+layer.taskName+", find order adData, length of orderArray = "+orderArray.length);
	            	adData=checkAdEffective(effectiveAdList,getOrderAdDataByWeight(layerWeightMap, orderArray, type, page),type,page,layer.taskName);
	                if(adData != null) {
	                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from order is selected!");
	                    return adData;
	                }
	                // Also reached when the order entry is not loaded in this layer or has no
	                // positive weight.
	                adData = getPriceAd(layerWeightMap, effectiveAdList, type, page, layer.taskName,layer.order);
	                if(adData != null) {
	                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from price is selected!");
	                }
	            } else {
             	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", order is over, start find adData from price!");
            	adData = getPriceAd(layerWeightMap, effectiveAdList, type, page, layer.taskName,layer.order);
                if(adData != null) {
                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from price is selected!");
                }
	            }
	            if(adData!=null){
	            	return adData;
	            }else{
	                if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page," current layer is "+layer.taskName+", has no ad is effective with price! start find ad from weight!");

		            // The weighted pick is checked against loaded adapters of this layer; a pick
		            // that is not loaded gives null rather than a new draw.
		            adData = checkAdEffective(effectiveAdList,getCalculateWeightData(layerWeightMap, type, page),type,page,layer.taskName);
	                if(adData != null) {
	                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from weight is selected!");
		                return adData;
		            }
	            }
	            
	        } else {
	        	adData = getPriceAd(layerWeightMap, effectiveAdList, type, page, layer.taskName,layer.order);
	            if(adData != null) {
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from price is selected!");
	                return adData;
	            }
	            
	            if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", has no ad is effective with price!");
	            // After price fails, order and weight are alternatives here: within the order's
	            // length only the order entry is tried, with no weighted draw.
	            if(orderArray!=null&&(orderCountMap.get(type)==null||orderArray.length>=orderCountMap.get(type))) {
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page," current layer is "+layer.taskName+", find order adData, length of orderArray = "+orderArray.length);
	            	adData=checkAdEffective(effectiveAdList,getOrderAdDataByWeight(layerWeightMap, orderArray, type, page),type,page,layer.taskName);
	                if(adData != null) {
	                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from order is selected!");
	                    return adData;
	                }
	            } else {
                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", order is over, start find adData from weight! layer.weight = "+layer.weight);
                    
                    adData = checkAdEffective(effectiveAdList,getCalculateWeightData(layerWeightMap, type, page),type,page,layer.taskName);
	                if(adData != null) {
	                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", adData of name = "+adData.name+" from weight is selected!");
	                    return adData;
	                }
	            }
	        }
	        if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is "+layer.taskName+", this ad is not effective, start find other fill adData!");
            // Last resort: the first network, in WeightComparator order, that is loaded under this
            // layer name.
            adData = getAdWeightData(layerWeightMap, effectiveAdList,type, page, layer.taskName);
        } else { 
            // Base rules use the raw weight map, but both pickers skip weights of 0 or less. The
            // picked name must be loaded with layer "default"; otherwise the weighted fallback
            // takes the first loaded one.
            AdRule baseStrategy = (AdRule) child;
            Map<String, String> baseWeightMap=parseMap(baseStrategy.weight,",");
            String[] orderArray=null;
            if(!TextUtils.isEmpty(baseStrategy.order)){
            	orderArray=baseStrategy.order.split(",");
            }
            if(baseWeightMap.size()==0){
		    	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, no weight found!");
            }else{
            	// Unlike layer tasks, base rules never consult live prices.
            	if(orderArray!=null&&(orderCountMap.get(type)==null||orderArray.length>=orderCountMap.get(type))){
            		if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, find order adData, length of orderArray = "+orderArray.length);
            		adData=getOrderAdDataByWeight(baseWeightMap,orderArray,type, page);
            	}else{
            		if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, order is over, start find adData from weight!layer.weight = "+child.weight);
            		adData = getCalculateWeightData(baseWeightMap, type, page);
            	}
            	
            	if(adData != null) {
            		boolean adEnable=false;
            		for(AdLoadInfo adAdapter:effectiveAdList){
            			if(adAdapter.getName()==null){
			            	if(Logger.isEnabled())Logger.logInfo("AdStrategyadAdapter.getName():"+adAdapter);
            			}
            			// Only adapters under layer "default" count for base rules; instances of
            			// the same network loaded for other layers do not.
            			if(adAdapter.getName()!=null&&adAdapter.getName().equals(adData.name)&&"default".equals(adAdapter.getLayerName())){
                        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, adData of name = "+adData.name+" is selected!");
                            adEnable=true;
                            break;
                        }
            		}
            		if(adEnable){
	            		return adData;
            		}else{
                        if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, this ad is not effective, start find other fill adData!");
            			return getAdWeightData(baseWeightMap, effectiveAdList,type, page,"default");
            		}
                } else {
                    if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayerAdData",null, type, page, " current layer is base, this ad is not effective, start find other fill adData!");
                    adData = getAdWeightData(baseWeightMap, effectiveAdList,type, page,"default");
                }
            }
            
        }
    	return adData;
    }
    
    /**
     * Draws a network by weight: it totals the positive weights, takes a random number below the
     * total and walks the map until the running sum passes it. A non-numeric weight throws to the
     * caller, and a total of 0 gives null.
     */
    private AdInfo getCalculateWeightData(Map<String, String> weightValueMap, String type,String page) {
        if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getCalculateWeightData",null, type, page," weightValueMap = " + weightValueMap.toString());
        AdInfo adinfo = new AdInfo();
        AdInfo adData = null;
        int total = 0;
        for (Entry<String, String> entry : weightValueMap.entrySet()) {
            int weightValue = Integer.parseInt(entry.getValue());
            total = weightValue > 0 ? (total + weightValue) : total;
        }

        if (total > 0) {
            // Example: {a=3, b=0, c=2} totals 5, so if the map yields a before c, a number from 0
            // to 2 gives a and 3 or 4 gives c; b is never picked.
            int randomnum = new Random().nextInt(total);
            if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getCalculateWeightData",null, type, page," ranNum = " + randomnum);

            int nextTotal = 0;

            for (Entry<String, String> entry : weightValueMap.entrySet()) {
                int weightValue = Integer.parseInt(entry.getValue());
                if (weightValue > 0) {
                    nextTotal += weightValue;
                    // The first entry whose running sum exceeds the random number is picked, in
                    // HashMap order.
                    if(nextTotal > randomnum) {
                        adinfo.name= entry.getKey();
                        adinfo.type=type;
                        adinfo.page=page;
                        adinfo.weight=weightValue;
                        // Drawing the bidding network while it has a price but no loaded ad starts
                        // its load and returns null for this request, instead of drawing again.
                        if("fbidding".equals(adinfo.name) && FacebookBiddingAd.getInstance().getPrice()>0&&!FacebookBiddingAd.getInstance().isReady()) {
                            FacebookBiddingAd.getInstance().load();
                            if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getCalculateWeightData",null, type, page," fbidding is selected,start load ad!");
                        } else {
                        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getCalculateWeightData",null, type, page," according to Calculate adName = " + adinfo.name);
                        	adData = adinfo;
                        }
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }

        return adData;
    }
    
    /**
     * Returns the order entry at the current counter position when the weight map gives it a
     * positive weight, filled with type and weight but no page. Example: with counter 2, order
     * "a,b" picks b. Past the end of the order, or without a positive weight, it returns null.
     */
    private AdInfo getOrderAdDataByWeight(Map<String, String> weightMap,String[] orderArray,String type, String page) {
        AdInfo orderData = null;
        AdInfo adInfo = null;
        int orderCount;
        if(orderCountMap.get(type)==null){
        	orderCount=1;
        }else{
        	orderCount=orderCountMap.get(type);
        }
        
        if(orderArray.length >= orderCount) {
            if(weightMap.containsKey(orderArray[orderCount - 1])&&Integer.parseInt(weightMap.get(orderArray[orderCount - 1]))>0) {
                adInfo = new AdInfo();
                adInfo.name= orderArray[orderCount - 1];
                adInfo.type=type;
                adInfo.weight=Integer.parseInt(weightMap.get(orderArray[orderCount - 1]));
            }else{
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getOrderAdDataByWeight",null, type, page," order, weight not contains "+orderArray[orderCount - 1]);
            }
            if(!"home".equals(page)){
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getOrderAdDataByWeight",null, type, page, " order, orderCount = "+orderCount+" and the order of ad name = " + orderArray[orderCount - 1]);
            }
        }
        
        // The bidding network, when it has a price but is not ready, has its load started and also
        // yields null.
        if(adInfo!=null&&"fbidding".equals(adInfo.name) && FacebookBiddingAd.getInstance().getPrice()>0&&!FacebookBiddingAd.getInstance().isReady()) {
        	FacebookBiddingAd.getInstance().load();
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getOrderAdDataByWeight",null, type, page, " order, current ad is fbidding, fbidding start load");
        }  else{
        	orderData = adInfo;
        }

        return orderData;
    }

    /**
     * Walks the positive weights in WeightComparator order and returns the first that is the self
     * ad or has a loaded adapter with exactly this layer name. The self-ad name matches without an
     * adapter, as long as the loaded list is not empty. An empty layerName gives null.
     */
    private AdInfo getAdWeightData(Map<String, String> levelWeightMap,List<AdLoadInfo> effectiveAdList,String type, String page, String layerName) {
        AdInfo newAd = null;
        
    	if(TextUtils.isEmpty(layerName)){
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdWeightData",null, type, page," layerName = null");
        	return newAd;
        }
    	
        try{
            // A non-numeric weight throws inside buildWeightedAds and is caught below, giving
            // null.
            List<AdInfo>  adWeights = buildWeightedAds(levelWeightMap, type, page);
            for(AdInfo adWeightData : adWeights){
                for(AdLoadInfo adAdapter:effectiveAdList){
                	if("fineadboost".equals(adWeightData.name)
                			||(adAdapter.getName().equals(adWeightData.name)&&layerName.equals(adAdapter.getLayerName()))) {
                    	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdWeightData",null, type, page, " AdData filled, name = "+adWeightData.name+" layName = "+layerName);
                        newAd = adWeightData;
                        break;
                    }
                }
                if(newAd != null){
                    break;
                }
            }
        }catch(Exception e){
        	Logger.logException(e);
        }

        return newAd;
    }
    
    /**
     * Collects the loaded adapters of this layer that have a positive price, looking up each
     * weighted name in the AdManager2 map for the type, and lets getAdDataWithPrice choose among
     * them. Types other than interstitial, native, banner and video collect nothing, so the result
     * is null.
     */
    private AdInfo getPriceAd(Map<String, String> weightValueMap, List<AdLoadInfo> effectiveAdList,String type, String page,String layerName,String layerOrder) {
        AdInfo newAd=null;
        
        if(TextUtils.isEmpty(layerName)){
        	return newAd;
        }

        List<AdLoadInfo> priceList=new ArrayList<AdLoadInfo> ();

        for(Entry<String, String> entry : weightValueMap.entrySet()) {
            if("interstitial".equals(type)) {
                // For interstitial, the bidding instance joins once whenever it has a price and at
                // least one name is weighted, whatever its layer or weight key.
                if(FacebookBiddingAd.getInstance().getPrice() > 0&&!priceList.contains(FacebookBiddingAd.getInstance())) {
                    priceList.add(FacebookBiddingAd.getInstance());
                }
                AbstractInterstitialAd adAd = AdManager2.interstitialAds.get(entry.getKey());
                if(adAd != null && effectiveAdList.contains(adAd)&&layerName.equals(adAd.getLayerName())&&adAd.getPrice()>0) {
                    priceList.add(adAd);
                }
            }
            if("native".equals(type)) {
                AdProvider adAd = AdManager2.nativeAds.get(entry.getKey());
                if(adAd != null && effectiveAdList.contains(adAd)&&layerName.equals(adAd.getLayerName())&&adAd.getPrice()>0) {
                    priceList.add(adAd);
                }
            }
            if("banner".equals(type)) {
                AbstractBannerAd adAd = AdManager2.bannerAds.get(entry.getKey());
                if(adAd != null && effectiveAdList.contains(adAd)&&layerName.equals(adAd.getLayerName())&&adAd.getPrice()>0) {
                    priceList.add(adAd);
                }
            }
            if("video".equals(type)) {
                AbstractVideoAd adAd = AdManager2.videoAds.get(entry.getKey());
                if(adAd != null && effectiveAdList.contains(adAd)&&layerName.equals(adAd.getLayerName())&&adAd.getPrice()>0) {
                    priceList.add(adAd);
                }
            }
        }

        newAd = getAdDataWithPrice(priceList,weightValueMap,type,page,layerOrder);

        return newAd;
    }
    
    /**
     * Turns positive weights into AdInfo entries sorted with WeightComparator; null or empty input
     * gives an empty list. The parse in the filter sits outside the try, so a non-numeric weight
     * throws to the caller.
     */
    private List<AdInfo> buildWeightedAds(Map<String, String> levelWeightMap, String type, String page) {
        List<AdInfo>  adWeights = new ArrayList<AdInfo> ();

        if(levelWeightMap != null && levelWeightMap.size() != 0){
            for (Entry<String, String> mapping : (levelWeightMap.entrySet())) {
                if (Integer.parseInt(mapping.getValue()) > 0) {
                    AdInfo adWeight= new AdInfo() ;
                    try{
                        adWeight.name=mapping.getKey();
                        adWeight.type=type;
                        adWeight.page=page;
                        adWeight.weight=Integer.parseInt(mapping.getValue());
                    }catch(Exception e){
                        adWeight.weight = 1;
                    }

                    adWeights.add(adWeight);
                }
            }
            Collections.sort(adWeights, new WeightComparator(this));
        }

        return adWeights;
    }

    /**
     * Chooses by price. The first adapter after AdPriceComparator sorting sets the top price, and
     * every adapter at that price with a weight entry joins the top set. A single top adapter wins
     * outright, unless it is the bidding one: that one is told to load and the next adapter is
     * used instead. Ties go to getAdDataWhenPriceIsEqual. Example: prices a=2.0, b=2.0, c=1.0 with
     * all weighted give the tie {a,b}.
     */
    private AdInfo getAdDataWithPrice(List<AdLoadInfo> adArray,Map<String, String> weightValueMap,String type, String page,String layerOrder){

        if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, " the length of ad Array which has price == " + adArray.size());
        //Ad show by price
        AdInfo newAd = null;
        // With no priced adapter the result is null, so the caller moves on to order or weight.
        if(adArray == null || adArray.size() == 0){
        }else{
            newAd = new AdInfo();
            Map<String, String> maxPriceMap =new HashMap<String,String>();
            try{
                if(adArray.size() > 1) {
                    StringBuilder data = new StringBuilder();
                    for (AdLoadInfo adAdapter : adArray) {
                        data.append(", adName = " + adAdapter.getName() + " price = " + adAdapter.getPrice());
                    }
                    if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, data.toString());
                    Collections.sort(adArray, new AdPriceComparator(this));
                    float maxValue = adArray.get(0).getPrice();
                    // The first adapter always enters the set, even without a weight entry, in
                    // which case its value is null.
                    maxPriceMap.put(adArray.get(0).getName(), weightValueMap.get(adArray.get(0).getName()));
                    for (AdLoadInfo adAdapterly : adArray) {
                        if (adAdapterly.getPrice() == maxValue && weightValueMap.containsKey(adAdapterly.getName())) {
                            maxPriceMap.put(adAdapterly.getName(), weightValueMap.get(adAdapterly.getName()));
                        }
                    }
                    
                    if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, " the length of maxPriceMap = " + maxPriceMap.size());
                    if(maxPriceMap.size() == 1) {
                         // Here the set holds only the first adapter, so the branch depends only
                         // on whether that one is the bidding network.
                         if("fbidding".equals(adArray.get(0).getName())) {
                             FacebookBiddingAd.getInstance().load();
                             if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, " the only ad is Facebook bidding，get the second highest priceMap");
                             // With more than two priced adapters, the second price level is
                             // collected the same way; with exactly two, the second adapter is
                             // taken directly.
                             if(adArray.size()>2){
                            	 float secondValue = adArray.get(1).getPrice();
                                 Map<String, String> secondMap = new HashMap<String, String> ();
                                 secondMap.put(adArray.get(1).getName(), weightValueMap.get(adArray.get(1).getName())); 
                                 for (AdLoadInfo adAdapterly : adArray) {
                                     if (adAdapterly.getPrice() == secondValue && weightValueMap.containsKey(adAdapterly.getName())) {
                                    	 secondMap.put(adAdapterly.getName(), weightValueMap.get(adAdapterly.getName()));
                                    }
                                 }
                                 if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, " the length of second highest priceMap = " + secondMap.size());
                                 if(secondMap.size() == 1) {
                                     newAd.name= adArray.get(1).getName();
                                     newAd.type=type;
                                     newAd.page=page;
                                     return newAd;
                                 }else{
                                	 return getAdDataWhenPriceIsEqual(secondMap, type, page,layerOrder);
                                 }
                             }else{
                                 newAd.name= adArray.get(1).getName();
                                 newAd.type=type;
                                 newAd.page=page;
                                 return newAd;
                             }
                         }else{
                             newAd.name= adArray.get(0).getName();
                             newAd.type=type;
                             newAd.page=page;
                             return newAd;
                         }
                    }else{
                    	// A tie never returns the bidding network: it is removed before the order
                    	// or weighted tie-break.
                    	maxPriceMap.remove("fbidding");
                    	return getAdDataWhenPriceIsEqual(maxPriceMap, type, page,layerOrder);
                    }
                }else if(adArray.size() == 1) {
                	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWithPrice",null, type, page, " adName = " + adArray.get(0).getName()+" price = "+adArray.get(0).getPrice());
                	// A lone bidding price starts its load; any other lone price wins.
                	if("fbidding".equals(adArray.get(0).getName())) {
                		FacebookBiddingAd.getInstance().load();
                	} else {
                		newAd.name= adArray.get(0).getName();
                		newAd.type=type;
                		newAd.page=page;
                		return newAd;
                	}
                }
            }catch(Exception e){
            	Logger.logException(e);
            }
            // Reached when the try block threw or the lone price is bidding's: the caller falls back
            // to order or weight.
            newAd= null;
        }

        return newAd;
    }
    
    /**
     * Settles a price tie. The order entry at the current counter position wins when it is one of
     * the tied names; otherwise getCalculateWeightData draws among them by weight. Example: with
     * tie {a,b} and order "b,a", counter 1 picks b; counter 3 is past the order, so a weighted
     * draw decides.
     */
    private AdInfo getAdDataWhenPriceIsEqual(Map<String, String> weightMap,String type, String page,String layerOrder) {
        AdInfo adData=null;
        
        AdInfo adInfo = new AdInfo();
        if(!TextUtils.isEmpty(layerOrder)){
        	String[] orderArray=layerOrder.split(",");
        	// Like the other order lookups, a counter never set, because only "home" calls were
        	// made, counts as position 1.
        	int orderCount=orderCountMap.get(type)==null?1:orderCountMap.get(type);
        	if(orderArray.length>=orderCount){
        		if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWhenPriceIsEqual",null, type, page, " current layerOrder = " + orderArray[orderCount - 1]);
        		for(Entry<String, String> entry:weightMap.entrySet()){
        			if(entry.getKey().equals(orderArray[orderCount - 1])){
        				adInfo.name= entry.getKey();
                        adInfo.type=type;
                        adInfo.page=page;
                        return adInfo;
        			}
        		}
        	}else{
            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWhenPriceIsEqual",null, type, page, " current excess layerOrder is over!");
        	}
        }else{
        	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getAdDataWhenPriceIsEqual",null, type, page, " current layerOrder is not found!");
        }
        
        adInfo=getCalculateWeightData(weightMap, type, page);
        
        if(adInfo!=null&&!TextUtils.isEmpty(adInfo.name)){
    		adData=adInfo;
        }
        
        return adData;
    }

    /**
     * Returns the bidding adapter as an AdInfo only for interstitial and only when it reports
     * ready; in every other case it returns null.
     */
    private AdInfo getBiddingAd(String type, String page) {
        AdInfo result = new AdInfo();
        
        if("interstitial".equals(type)) {
            if(FacebookBiddingAd.getInstance().isReady()) {
            	result.name= FacebookBiddingAd.getInstance().getName();
                result.type=type;
                result.page=page;
            }
        }

        if(TextUtils.isEmpty(result.name)) {
            result=null;
        }

        return result;
    }

    /**
     * Picks the layer to try first. Without group weights, the tasks are sorted in place with
     * LayerComparator and the first is taken. With weights, a weighted draw over the group's
     * "layerName:weight" map picks a key, which is matched to a task by name; taskCount records
     * that task's list index.
     */
    private AdTask selectLayer(AdTaskGroup levelData) {
        AdTask selectedLayer = null;
        if(levelData==null||levelData.adTasks==null||levelData.adTasks.size()==0){
        	return selectedLayer;
        }
         
        try{
            String levelData_weight = levelData.weight;
            if(TextUtils.isEmpty(levelData_weight)){
            	Collections.sort(levelData.adTasks,new LayerComparator(this));
            	selectedLayer=levelData.adTasks.get(0);
            	// taskCount is 0 because the chosen task is first in the list after the sort.
            	selectedLayer.taskCount=0;
            }else{
	            Map<String, String> map = parseMap(levelData_weight, ",");
	            Iterator<Entry<String, String>> ite = map.entrySet().iterator();
	            int total = 0;
	
	            while (ite.hasNext()) {
	                Entry<String, String> entry = ite.next();
	                int weightValue = Integer.parseInt(entry.getValue());
	
	                if(weightValue > 0) {
	                    total=Integer.parseInt(entry.getValue())+total;
	                }
	            }
	
	            if(total > 0) {
	            	if(Logger.isEnabled())Logger.logDebug("AdStrategy", "getLayer",null,null, null," get layer，weight total = "+total+" weight = "+levelData_weight);
	                int randomnum = new Random().nextInt(total);
	
	                int nextTotal = 0;
	                ite = map.entrySet().iterator();
	
	                while (ite.hasNext()) {
	                    Entry<String, String> entry = ite.next();
	                    int weightValue = Integer.parseInt(entry.getValue());
	                    if (weightValue > 0) {
	                        nextTotal += weightValue;
	                        // Each positive weight extends a running sum, and the first layer
	                        // whose sum exceeds the random number is chosen. Which entry comes
	                        // first follows HashMap iteration order, not the config order.
	                        if (nextTotal > randomnum) {
	                            String key = entry.getKey();
	                            // If the drawn key names no task, the walk goes on, and the next
	                            // positive-weight key also passes the number and is tried. The
	                            // result is therefore the first matching layer at or after the
	                            // draw. Example: in map order "layer1:4,other:3,layer2:3", a
	                            // random 5 lands on other and yields layer2; keys past the last
	                            // match give null.
	                            if(!TextUtils.isEmpty(key)) {
	                                for (AdTask adLayer : levelData.adTasks ) {
	                                    if(key.equals(adLayer.taskName)) {
	                                        selectedLayer = adLayer;
	                                        // indexOf searches with equals and so returns the
	                                        // first equal task, the one just matched by name
	                                        // unless two tasks are equal.
	                                        selectedLayer.taskCount=levelData.adTasks.indexOf(selectedLayer);
	                                        break;
	                                    }
	                                }
	                                if(selectedLayer != null) {
	                                    break;
	                                }
	                            }
	
	                        }
	
	                    }
	                }
	            }
            }
            
        }catch(Exception e){
        	// A non-numeric weight lands here and yields null, which getAdDataFromNode treats as
        	// no layer found.
        	Logger.logException(e);
            selectedLayer = null;
        }

        return selectedLayer;
    }

}
