/*
 * Maps display names to java.util.TimeZone ids and resolves either one to a TimeZone object. The
 * static block fills the map once during class initialization, first with named zones and then,
 * through initGeneralTimeZone, with fixed-offset GMT entries; after that the map is only read.
 * getAvailableTimeZones turns each entry into a ZoneNameId, and getTimeZoneByName looks up the id
 * before delegating to getTimeZoneById.
 */
package com.syrotro.ecp.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class TimeZoneUtil {

	private TimeZoneUtil() {
	}

	private static final Map<String, String> NAMES_IDS;
	static {
		NAMES_IDS = new HashMap<String, String>();
		NAMES_IDS.put("中央标准时间（北领地）", "ACT");
		NAMES_IDS.put("东部标准时间（新南威尔斯）", "AET");
		NAMES_IDS.put("阿根廷时间", "AGT");
		NAMES_IDS.put("东欧时间", "ART");
		NAMES_IDS.put("阿拉斯加标准时间", "AST");
		NAMES_IDS.put("巴西利亚时间", "BET");
		NAMES_IDS.put("孟加拉时间", "BST");
		NAMES_IDS.put("中非时间", "CAT");
		NAMES_IDS.put("纽芬兰标准时间", "CNT");
		NAMES_IDS.put("中央标准时间", "CST");
		NAMES_IDS.put("中国标准时间", "CTT");
		NAMES_IDS.put("东非时间", "EAT");
		NAMES_IDS.put("中欧时间", "ECT");
		// This key is put again below with EST, and "Mountain 标准时间" is also put twice; each later
		// put replaces the value, so lookups by these names return EST and MST.
		NAMES_IDS.put("东部标准时间", "IET");
		NAMES_IDS.put("印度标准时间", "IST");
		NAMES_IDS.put("日本标准时间", "JST");
		NAMES_IDS.put("西萨摩亚时间", "MIT");
		NAMES_IDS.put("亚美尼亚时间", "NET");
		NAMES_IDS.put("新西兰标准时间", "NST");
		NAMES_IDS.put("巴基斯坦时间", "PLT");
		NAMES_IDS.put("Mountain 标准时间", "PNT");
		NAMES_IDS.put("大西洋标准时间", "PRT");
		NAMES_IDS.put("太平洋标准时间", "PST");
		NAMES_IDS.put("所罗门群岛时间", "SST");
		NAMES_IDS.put("印度支那时间", "VST");
		NAMES_IDS.put("东部标准时间", "EST");
		NAMES_IDS.put("Mountain 标准时间", "MST");
		NAMES_IDS.put("夏威夷标准时间", "HST");
		initGeneralTimeZone();
	}

	private static void initGeneralTimeZone() {
		NAMES_IDS.put("零时区", "Z");
		NAMES_IDS.put("西1区", "GMT-1");
		NAMES_IDS.put("西2区", "GMT-2");
		NAMES_IDS.put("西3区", "GMT-3");
		NAMES_IDS.put("西4区", "GMT-4");
		NAMES_IDS.put("西5区", "GMT-5");
		NAMES_IDS.put("西6区", "GMT-6");
		NAMES_IDS.put("西7区", "GMT-7");
		NAMES_IDS.put("西8区", "GMT-8");
		NAMES_IDS.put("西9区", "GMT-9");
		NAMES_IDS.put("西10区", "GMT-10");
		NAMES_IDS.put("西11区", "GMT-11");
		NAMES_IDS.put("西12区", "GMT-12");
		NAMES_IDS.put("东1区", "GMT+1");
		NAMES_IDS.put("东2区", "GMT+2");
		NAMES_IDS.put("东3区", "GMT+3");
		NAMES_IDS.put("东4区", "GMT+4");
		NAMES_IDS.put("东5区", "GMT+5");
		NAMES_IDS.put("东6区", "GMT+6");
		NAMES_IDS.put("东7区", "GMT+7");
		NAMES_IDS.put("东8区", "GMT+8");
		NAMES_IDS.put("东9区", "GMT+9");
		NAMES_IDS.put("东10区", "GMT+10");
		NAMES_IDS.put("东11区", "GMT+11");
		NAMES_IDS.put("东12区", "GMT+12");
	}


	public static List<ZoneNameId> getAvailableTimeZones() {
		List<ZoneNameId> rt = new ArrayList<ZoneNameId>();
		// HashMap iteration order is unspecified, so the list need not follow insertion order;
		// each call builds a fresh list.
		Iterator<String> it = NAMES_IDS.keySet().iterator();
		while (it.hasNext()) {
			String name = it.next();
			String id = NAMES_IDS.get(name);
			rt.add(new ZoneNameId(name, id));
		}
		return rt;
	}

	public static TimeZone getTimeZoneById(final String id) {
		// TimeZone.getTimeZone returns the GMT zone for an id it does not recognise instead of
		// throwing; ids such as GMT+8 are parsed as fixed offsets.
		return TimeZone.getTimeZone(id);
	}

	/**
	 * A name that is not in the map yields GMT, as an unknown id does.
	 */
	public static TimeZone getTimeZoneByName(String name) {
		String id = NAMES_IDS.getOrDefault(name, "GMT");
		return getTimeZoneById(id);
	}
}
