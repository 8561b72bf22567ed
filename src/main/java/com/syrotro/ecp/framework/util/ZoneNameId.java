/*
 * Holds one display name and zone id pair from TimeZoneUtil's map; the constructor sets both
 * fields, and only getters expose them.
 */
package com.syrotro.ecp.framework.util;

public class ZoneNameId {

    private String name;
    private String id;

    /**
     * 构造函数
     * @param theName 名字
     * @param theId id
     */
    public ZoneNameId (String theName, String theId) {
        this.name = theName;
        this.id = theId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

}
