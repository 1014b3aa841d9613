/*
 * Reads and writes ad configuration kept in two layers: static maps on AdConstants act as an
 * in-memory cache in front of PrefsManager storage, and most readers try the cache first and fall
 * back to preferences when the entry is missing, null or zero. loadValues fills both layers from
 * an AdParams object. A second group keeps per show-type and ad-type counters and timestamps in a
 * KeyValueStore, which shouldShow compares against limits held in preferences. The rest are
 * parsing, joining and string-cleaning helpers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ConfigUtils {
	
	/**
	 * Obtiene el flag 0/1 para el identificador dado.
	 * @return true si el valor es 1
	 */
	public static boolean isFlagSet(PrefsManager prefUtils,String key){
		// The key is the identifier plus the flags suffix, the same key loadValues writes.
		String flagKey = TextUtil.joinTwo(key,AdConstants.flagsKey);
		boolean flag = false;
		try {
			int flagValue;
			if(AdConstants.intCache != null && AdConstants.intCache.containsKey(flagKey) ){
				Integer cachedFlag = AdConstants.intCache.get(flagKey);
				// A cached null becomes 0 and yields false without reading preferences.
				flagValue = cachedFlag != null ? cachedFlag : 0;
			}else{
				flagValue = prefUtils.getInt(flagKey);
			}
			if(flagValue == 1){
				flag = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 返回cacheTimeKey对应的值
	 * @param prefUtils
	 * @param type 广告类型
	 * @return 缓存值为1时返回true；缓存中没有时，存储值为1或-1返回true
	 */
    public static boolean isFlagOn(PrefsManager prefUtils,String type){
		boolean flag = false;
		int cacheTime = 0;
		if(AdConstants.intCache.containsKey(TextUtil.joinTwo(type,AdConstants.cacheTimeKey))){
			Integer cacheTimeValue = AdConstants.intCache.get(TextUtil.joinTwo(type,AdConstants.cacheTimeKey));
			if(cacheTimeValue != null){
				cacheTime = cacheTimeValue;
			}
			
		}
		// A cached 1 gives true and any other nonzero cached value gives false; only a missing or
		// zero entry falls back to preferences, where both 1 and -1 count as on. Example: cache 2
		// gives false, no entry with stored -1 gives true.
		if(cacheTime != 0){
			if(cacheTime == 1){
				flag = true;
			}
		}else{
			int cacheTimeFromPref = prefUtils.getInt(TextUtil.joinTwo(type,AdConstants.cacheTimeKey));
			flag = (cacheTimeFromPref == -1||cacheTimeFromPref == 1);
		}
		return flag;
	}
    
    // Falls back to 6000 when the configured value is below 3000
    public static int getCachedThreshold(PrefsManager prefUtils,String adsType){
    	int valueThreshold = 6000;
    	String thresholdKey = TextUtil.joinTwo(adsType,AdConstants.strategyKey);
    	
    	int thresholdValue = 0;
    	if(AdConstants.intCache.containsKey(thresholdKey)){
    		Integer threshIntValue = AdConstants.intCache.get(thresholdKey);
    		if(threshIntValue != null){
    			thresholdValue = threshIntValue;
    		}
    		
    	}
    	// Only a cached -1 sends the lookup to preferences; a missing entry stays 0 and ends at
    	// the default. Example: cache 4500 returns 4500, cache -1 with 2000 stored returns 6000.
    	if(thresholdValue == -1){
    		thresholdValue = prefUtils.getInt(thresholdKey);
    	}
    	if(thresholdValue >= 3000){
    		valueThreshold = thresholdValue;
    	}
    	return valueThreshold;
    }

    /**
     * 返回adTypeKey对应的值是否为1
     * @param prefUtils
     * @param adsType
     * @return
     */
    public static boolean isExplicitOne(PrefsManager prefUtils,String adsType){
    	boolean flag = false;
    	int value = 0;
		String keyType = TextUtil.joinTwo(adsType,AdConstants.adTypeKey);
		
		if(AdConstants.intCache.containsKey(keyType)){
			Integer breakEnabled = AdConstants.intCache.get(keyType);
			if(breakEnabled != null){
				value = breakEnabled;
			}
		}
		// A nonzero cached value decides alone, so cached 2 gives false; unlike isFlagOn, a stored
		// -1 does not count as set.
		if(value != 0){
			if(value == 1){
				flag = true;
			}
		}else{
			int type = prefUtils.getInt(keyType);
			flag = (type==1);
		}
    	return flag;
    }
    
    public static boolean isBlocked(Context context,String adsType){
		PrefsManager prefUtils = PrefsManager.getInstance(context);
		// Without a preferences instance the answer is true, without consulting any flag.
		if(prefUtils==null){
			return true;
		}
		return isFlagOn(prefUtils, adsType);
    }

    /**
     * 获取key对应的值，先查缓存
     * @param prefUtils
     * @param key
     * @return
     */
   	public static String getStringValue(PrefsManager prefUtils,String key){
   		String cachedValue = AdConstants.valueCache.get(key);
   		// The cache is keyed by the bare key while preferences use the key plus the value suffix,
   		// matching putConfig; an empty cached string counts as absent.
   		if(!TextUtils.isEmpty(cachedValue)){
   			return cachedValue;
   		}
   		return prefUtils.getString(TextUtil.joinTwo(key, AdConstants.valueSuffix));
   	}
   	
    /**
     * 直接使用key获取对应的value
     * 首先从缓存中去取，缓存中没有再从prefUtils去取，都为空时由OfflineCache读取
     * @param context
     * @param key
     * @return
     */
   	public static String getConfigString(Context context,String key){
   		PrefsManager prefUtils = PrefsManager.getInstance(context);
   		String cachedValue = AdConstants.valueCache.get(key);
   		if(!TextUtils.isEmpty(cachedValue)){
   			return cachedValue;
   		}
   		String value;
   		
   		// This one key is read under its own preference name instead of the suffixed form.
   		if(AdConstants.directKey.equals(key)){
   			value = prefUtils.getString(AdConstants.directValueKey);
   		}else{
   			value = prefUtils.getString(TextUtil.joinTwo(key, AdConstants.valueSuffix));
   		}
   		if(!TextUtils.isEmpty(value)){
   			return value;
   		}
   		// Only when cache and preferences are both empty does it fall back to OfflineCache, which
   		// is given the context but not the key.
   		return OfflineCache.readCache(context);
   	}
   	
   	/**
   	 * 安全的方式获取对应的value
   	 * @param context
   	 * @param key
   	 * @return
   	 */
   	public static String getConfigStringSafe(Context context,String key){
   		if(context == null||TextUtils.isEmpty(key)){
   			return "";
   		}
   		return getConfigString(context,key);
   	}
   	
   	/**
   	 * 记录当前时间
   	 * @param storage
   	 * @param showType
   	 * @param adsType
   	 */
   	public static void recordTime(KeyValueStore storage,String showType,String adsType){
   		long currentTimeMillis = System.currentTimeMillis();
   		storage.put(TextUtil.joinThree(showType, adsType, AdConstants.timeSuffix), currentTimeMillis);
   	}
   	/**
   	 * 更新对应的总次数
   	 * @param storage
   	 * @param showType
   	 * @param adsType
   	 */
   	public static void incrementCount(KeyValueStore storage,String showType,String adsType){
   		String key = TextUtil.joinThree(showType, adsType, AdConstants.countSuffix);
   		// A missing key yields the default 0, so the first call stores 1; the cast expects an
   		// Integer to be stored.
   		int storedCount = (Integer) storage.getValue(key, 0);
   		int newCount = storedCount + 1;
   		storage.put(key, newCount);
   	}
   	
   	/**
   	 * 更新对应的当天次数
   	 * @param storage
   	 * @param showType 
   	 * @param adsType
   	 */
   	public static void incrementDailyCount(KeyValueStore storage,String showType,String adsType){
   		String key = TextUtil.joinThree(showType, adsType, AdConstants.dailySuffix);
   		int dailyCount = (Integer) storage.getValue(key, 0)+1;
   		storage.put(key, dailyCount);
   	}
   	
   	/**
   	 * 判断总次数是否达到限制
   	 * @param storage
   	 * @param prefUtils
   	 * @param showType
   	 * @param adsType
   	 * @return
   	 */
   	public static boolean hasReachedLimit(KeyValueStore storage,PrefsManager prefUtils,String showType,String adsType){
   		int clickCount = (Integer) storage.getValue(TextUtil.joinThree(showType, adsType, AdConstants.countSuffix), 0);
   		int maxCount = prefUtils.getInt(TextUtil.joinThree(showType, adsType,AdConstants.limitSuffix));
   		// Reaching the maximum counts as at the limit: with max 5, a count of 5 returns true.
   		return clickCount >= maxCount;
   	}

   	/**
   	 * 判断当天次数是否达到配置的值
   	 * @param storage
   	 * @param prefUtils
   	 * @param showType
   	 * @param adsType
   	 * @return
   	 */
   	public static boolean isCountAboveMin(KeyValueStore storage,PrefsManager prefUtils,String showType,String adsType){
   		int dailyCount = (Integer) storage.getValue(TextUtil.joinThree(showType, adsType, AdConstants.dailySuffix), 0);
   		int minCount = prefUtils.getInt(TextUtil.joinThree(showType, adsType, AdConstants.minSuffix));

   		// shouldShow treats true here as a reason not to show, so the daily count must stay below
   		// this value.
   		return dailyCount >= minCount;
   	}

   	public static boolean isTimeExpired(KeyValueStore storage,PrefsManager prefUtils,String showType,String adsType){
   		long storedTime = (Long) storage.getValue(TextUtil.joinThree(showType, adsType, AdConstants.timeSuffix), 0L);
   		// The setting is in minutes; multiplying by the long 60000L keeps the product from
   		// overflowing int. Example: 30 gives 1,800,000 ms.
   		long expirationMillis = prefUtils.getInt(TextUtil.joinThree(showType, adsType, AdConstants.expireSuffix)) * 60000L;
   		// A missing timestamp defaults to 0, so elapsed time equals the current epoch time; the
   		// strict comparison means exactly the interval elapsed is not yet expired.
   		return System.currentTimeMillis() - storedTime > expirationMillis;
   	}
   	
   	/**
   	 * 检测时间间隔、总次数和当天次数
   	 * @param storage
   	 * @param prefUtils
   	 * @param showType
   	 * @param adsType
   	 * @param checkExpiration 
   	 * @return
   	 */
   	public static boolean shouldShow(KeyValueStore storage,PrefsManager prefUtils,String showType,String adsType,boolean checkExpiration){
   		// Checks run interval, total limit, daily count, and the first failure returns false; with
   		// checkExpiration false, a show recorded a moment ago does not block.
   		if(checkExpiration&&!isTimeExpired(storage, prefUtils, showType, adsType)){
   			return false;
   		}
   		if(hasReachedLimit(storage, prefUtils, showType, adsType)){
   			return false;
   		}
   		if(isCountAboveMin(storage, prefUtils, showType, adsType)){
   			return false;
   		}
   		return true;
   	}
   	
    public static boolean canDisplay(Context context, KeyValueStore storage, PrefsManager prefUtils, String showType,String adsType){
        // Always checks the interval; the context is not consulted.
        return shouldShow(storage, prefUtils, showType, adsType,true);
    }

    public static void loadValues(PrefsManager prefUtils,String adsType,AdParams params){
   		String type;
   		// Every name in keyNames is persisted with its AdParams value; the five recognised names
   		// are also mirrored into intCache, where isFlagSet, isFlagOn, getCachedThreshold,
   		// isExplicitOne and isNotDisabled look first.
   		for(String key:AdConstants.keyNames){
   			type = TextUtil.joinTwo(adsType, key);
   			if(AdConstants.cacheTimeKey.equals(key)){
   				AdConstants.intCache.put(type, params.getCacheTime());
   			}
   			if(AdConstants.strategyKey.equals(key)){
   				AdConstants.intCache.put(type, params.getStrategy());
   			}
   			if(AdConstants.adTypeKey.equals(key)){
   				AdConstants.intCache.put(type, params.getAdType());
   			}
   			if(AdConstants.flagsKey.equals(key)){
   				AdConstants.intCache.put(type, params.getFlags());
   			}
   			if(AdConstants.maxAttemptsKey.equals(key)){
   				AdConstants.intCache.put(type, params.getMaxAttempts());
   			}
   			prefUtils.putObject(type, params.getParamValue(key));
   		}
   	}
    public static void putConfig(PrefsManager prefUtils, String key, String value){
		prefUtils.putString(TextUtil.joinTwo(key, AdConstants.valueSuffix), value);
   	}
    
   	public static int parseInt(String value){
   		// Input failing the digit check returns 0 unparsed; a digit string beyond int range makes
   		// valueOf throw, which is caught and also gives 0.
   		if(!DigitsValidator.isDigits(value)){
   			return 0;
   		}
   		int num = 0;
   		try {
			num = Integer.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
   		return num;
   	}
   	
   	public static long parseLong(String value){
   		if(!DigitsValidator.isDigits(value)){
   			return 0L;
   		}
   		long num = 0L;
   		try {
   			num = Long.valueOf(value);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   		return num;
   	}
   	
   	public static String[] splitString(String value, String key){
   		// split treats key as a regular expression and drops trailing empty strings, e.g. "a,b,"
   		// on "," gives [a, b]; without the key the value comes back as one element.
   		if(!value.contains(key)){
   			return new String[]{value};
   		}
   		return value.split(key);
   	}
	
   	/**
   	 * 去掉值中的双引号以及首尾的标记
   	 * @param value
   	 * @return
   	 */
   	public static String stripQuotes(String value){
   		if(TextUtils.isEmpty(value)){
   			return value;
   		}
   		// Every occurrence of the one-character string built from the byte array is removed first,
   		// and each later step rechecks emptiness so an emptied value returns as is.
   		if(value.contains(new String(new byte[]{34}))){
   			value  = value.replaceAll(new String(new byte[]{34}), "");
   		}
   		if(TextUtils.isEmpty(value)){
   			return value;
   		}
   		if(value.startsWith(Delimiters.leadingMark)){
   			// At most one character is removed at each end.
   			value = value.substring(1);
   		}
   		if(TextUtils.isEmpty(value)){
   			return value;
   		}
   		if(value.endsWith(Delimiters.trailingMark)){
   			value = value.substring(0,value.length()-1);
   		}
   		return value;
   	}
	
	public static String getCachedValue(String adType,String tag1,String tag2){
		ConcurrentHashMap<String, String> cache = AdConstants.stringCache;
		if(cache == null){
			return "";
		}
		String key = TextUtil.joinFour(adType, tag1, tag2, AdConstants.cacheSuffix);
		// Missing keys give an empty string rather than null; the four-part key matches
		// putCachedValue.
		return AdConstants.stringCache.containsKey(key)?AdConstants.stringCache.get(key):"";
	}
	public static void putCachedValue(String adType,String tag1,String tag2,String value){
		if(AdConstants.stringCache ==  null){
			return ;
		}
		String key = TextUtil.joinFour(adType, tag1, tag2, AdConstants.cacheSuffix);
		AdConstants.stringCache.put(key, value);
	}
	
	public static void putConfigEntry(PrefsManager preferences, String key, String value, String status){
		// Key and value are joined with keySeparator as the preference key, so getJoinedValue with
		// the same two strings reads this status back.
		preferences.putString(TextUtil.joinArray(AdConstants.keySeparator, new String[] { key, value }), status);
	}
	
	public static String getJoinedValue(PrefsManager pref,String key,String joiner){

		return pref.getString(TextUtil.joinArray(AdConstants.keySeparator, new String[] { key, joiner }));
	}
	
	public static boolean isNotDisabled(PrefsManager prefUtils,String showType){
		boolean flag = false;
		int value = 0;
		String key = TextUtil.joinTwo(showType,AdConstants.maxAttemptsKey);
		if(AdConstants.intCache != null){
			if(AdConstants.intCache.containsKey(key)){
				Integer valueInt = AdConstants.intCache.get(key);
				if(valueInt != null){
					value = valueInt;
				}
			}
		}
		
		// A cached 1 gives false and any other nonzero cached value true; a missing or zero entry
		// defers to preferences with the same test, so a stored 0 gives true.
		if(value != 0){
			if(value != 1){
				flag = true;
			}
		}else{
			int maxAttempts = 0;
			maxAttempts = prefUtils.getInt(key);
			flag = (maxAttempts != 1);
		}
		return flag;
	}
	public static String joinJsonArray(JSONArray array){
		String adProviders = "";
		if(array == null){
			return adProviders;
		}
	
		int length;
		if((length = array.length()) > 0){
			
			StringBuilder providersBuilder = new StringBuilder();
			
			for(int i =0;i < length ;i++){
				try {
					// optString defaults to empty, and empty texts are skipped. Example:
					// ["a","","b"] gives a, separator, b.
					String text = array.optString(i, "");
					if(!TextUtils.isEmpty(text)){
						// The separator goes between texts only, so empty entries leave none.
						if(providersBuilder.length() > 0){
							providersBuilder.append(Delimiters.separator);
						}
						providersBuilder.append(text);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An exception stops the loop, keeping whatever was joined so far.
					break;
				}
			}
			adProviders = providersBuilder.toString();
		}
		return adProviders;
	}
	/**
	 * 缓存值到intCache中，并写入prefUtils
	 * @param prefUtils
	 * @param value
	 */
	public static void putIntValue(PrefsManager prefUtils,int value){
		if(AdConstants.intCache != null){
			// Cache and preferences are written together so readStoredInt finds the value in
			// either.
			AdConstants.intCache.put(AdConstants.intValueKey, value);
		}
		prefUtils.putInt(AdConstants.intValueKey, value);
		
	}
	
	public static int readStoredInt(PrefsManager prefUtils){
		if(AdConstants.intCache != null && AdConstants.intCache.containsKey(AdConstants.intValueKey)){
			Integer valueInt = AdConstants.intCache.get(AdConstants.intValueKey);
			if(valueInt != null){
				try {
					return valueInt;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Without a non-null cached value the preference value is returned.
		return prefUtils.getInt(AdConstants.intValueKey);
	}
}
