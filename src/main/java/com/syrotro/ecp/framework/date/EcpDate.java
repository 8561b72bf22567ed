package com.syrotro.ecp.framework.date;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 
 * 以天数为整数部分、当天时间为小数部分的日期时间
 * 
 */

public class EcpDate implements Serializable{
	private static final long serialVersionUID = -2898758069294956026L;
	/**
	 * Days per month, January first; row 0 is for common years and row 1 for leap years, picked
	 * with isLeapYear(year)?1:0 and indexed by month-1.
	 */
	private static final short[][] MONTHDAY = {{31,28,31,30,31,30,31,31,30,31,30,31},{31,29,31,30,31,30,31,31,30,31,30,31}};
	/**
	 * Days from 0001-01-01 up to 1899-12-30 as internalEncodeDate counts them, so subtracting it
	 * makes 1899-12-30 day 0 and 1970-01-01 day 25569.
	 */
	private static final int DATEDELTA     = 693594;
	private static final int SECSPERDAY    = 86400;//24*60*60秒
	private static final int MSECSPERDAY   = 86400000;//24*60*60毫秒
	public static final double SQLSTARTTIME = 25569.333333333332;
	/**
	 * Tolerance under which compareTo treats two encoded values as equal, absorbing rounding left
	 * by the 12-place time fraction.
	 */
	private static final double MIN_DIFF= 0.00000000005;
	
	/**
	 * SQLSTARTTIME in milliseconds, rounded: the epoch as UTC+8 wall-clock time. toSqlLong uses
	 * the default time zone instead.
	 */
	public static final long SQLSTARTMILLSECOND = Math.round(SQLSTARTTIME*MSECSPERDAY);
	
	private int year = 1899;
	private int month = 12;
	private int day = 30;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private int millisecond = 0;
	
	/**
	 * When true, fillZero(int) pads values below 10 to two digits in the string forms;
	 * milliseconds are padded to three digits either way.
	 */
	private boolean fillZeroed = true;
	/**
	 * Written between year, month and day by toDateString and the timestamp strings; the String
	 * constructor reads it while it still holds its initial '-', so parsing always splits on '-'.
	 */
	private char dateSeparate = '-';
	
	/**
	 * Stores the fields without validation; callers run checkDate and checkTime first or pass
	 * values decoded from a double.
	 */
	private void initDate(int iyear,int imonth,int iday,int ihour,int imin,int isec,int imsec){
		year = iyear;
		month = imonth;
		day = iday;
		hour = ihour;
		minute = imin;
		second = isec;
		millisecond = imsec;
	}
	
	/**
	 * Current instant, split into fields in the default time zone by Calendar; MONTH is
	 * zero-based, hence the +1 in every Calendar-based constructor and setter.
	 */
	public EcpDate(){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new java.util.Date());
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
	}

	/**
	 * The whole part is the day count from 1899-12-30 and the fraction the time of day; for
	 * example 1.5 gives 1899-12-31 12:00:00.000.
	 */
	public EcpDate(double dt){
		initFromDouble(dt);
	}
	
	
	/**
	 * Each field constructor validates with checkDate and checkTime, which throw EcpDateException,
	 * before the fields are set; omitted time parts are zero.
	 */
	public EcpDate(int iyear,int imonth,int iday){
		checkDate(iyear,imonth,iday);
		initDate(iyear,imonth,iday,0,0,0,0);
	}
	public EcpDate(int iyear,int imonth,int iday,int ihour){
		checkDate(iyear,imonth,iday);
		checkTime(ihour,0,0,0);
		initDate(iyear,imonth,iday,ihour,0,0,0);
	}
	public EcpDate(int iyear,int imonth,int iday,int ihour,int imin){
		checkDate(iyear,imonth,iday);
		checkTime(ihour,imin,0,0);
		initDate(iyear,imonth,iday,ihour,imin,0,0);
	}
	public EcpDate(int iyear,int imonth,int iday,int ihour,int imin,int isec){
		checkDate(iyear,imonth,iday);
		checkTime(ihour,imin,isec,0);
		initDate(iyear,imonth,iday,ihour,imin,isec,0);
	}
	public EcpDate(int iyear,int imonth,int iday,int ihour,int imin,int isec,int imsec){
		checkDate(iyear,imonth,iday);
		checkTime(ihour,imin,isec,imsec);
		initDate(iyear,imonth,iday,ihour,imin,isec,imsec);
	}
	
	/**
	 * Fields are read as the wall-clock values of the instant in the default time zone.
	 */
	public EcpDate(java.util.Date dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
	}
	
			
	/**
	 * Replaces all seven fields in place with the instant's wall-clock values in the default time
	 * zone.
	 */
	public void setAsDate(java.util.Date dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
		
	}
	
	/**
	 * A java.sql.Time still carries a full instant, so the date fields come from whatever date
	 * that instant falls on, not only its time of day.
	 */
	public EcpDate(Time dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
	}
	
	public void setAsTime(Time dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));		
	}
	
	/**
	 * Calendar.setTime uses getTime, so only whole milliseconds of the Timestamp reach the fields.
	 */
	public EcpDate(Timestamp dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
	}
	
	public void setAsTimestamp(Timestamp dt){
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));
	}

	/**
	 * Only the instant is copied from cl; its fields are re-read in the default time zone, so the
	 * source calendar's own zone does not carry over.
	 */
	public EcpDate(Calendar cl){
		Calendar cal = Calendar.getInstance();
		cal.setTime(cl.getTime());
		
		initDate(cal.get(Calendar.YEAR),
				 cal.get(Calendar.MONTH)+1,
				 cal.get(Calendar.DATE),
				 cal.get(Calendar.HOUR_OF_DAY),
				 cal.get(Calendar.MINUTE),
				 cal.get(Calendar.SECOND),
				 cal.get(Calendar.MILLISECOND));		
	}
	
	/*****
	 * 根据给出的指定格式由String得到日期
	 * 输入的字符串格式为yyyy-mm-dd hh:mi:ss.ms
	 *                 yyyy-mm-dd hh:mi:ss
	 *                 yyyy-mm-dd hh:mi
	 *                 yyyy-mm-dd hh
	 *                 yyyy-mm-dd 
	 **/	
	public EcpDate(String inDate)
	{
		// Null or blank input yields the day-0 value 1899-12-30 00:00:00.000.
		if(inDate==null||inDate.trim().length()==0){
			initFromDouble(0);
			return;
		}
		ArrayList<String> arlist;
		int iyear,imonth,iday;
		int ihour,iminute,isecond,imsecond;
		// Tokens are split on single spaces: the first is the date and the second, when present,
		// the time; non-numeric parts make Integer.parseInt throw NumberFormatException.
		arlist = stringToArrayList(inDate," ");
		if(arlist.size()==1)
		{
			ArrayList<String> ardate = stringToArrayList(arlist.get(0),dateSeparate);
			iyear = Integer.parseInt(ardate.get(0));
			imonth= Integer.parseInt(ardate.get(1));
			iday  = Integer.parseInt(ardate.get(2));
			checkDate(iyear,imonth,iday);
			initDate(iyear,imonth,iday,0,0,0,0);
		}
		else
		{
			ArrayList<String> ardate = stringToArrayList(arlist.get(0),dateSeparate);
			iyear = Integer.parseInt(ardate.get(0));
			imonth= Integer.parseInt(ardate.get(1));
			iday  = Integer.parseInt(ardate.get(2));
			
			// The time token may hold one to three colon-separated parts; with three, a dot in the
			// last splits seconds from milliseconds, so 10:15:30.250 gives 30 s and 250 ms.
			ArrayList<String> artime = stringToArrayList(arlist.get(1),":");
			ihour = 0;
			iminute = 0;
			isecond = 0;
			imsecond = 0;
			if(artime.size()==3)
			{
				ihour = Integer.parseInt(artime.get(0));
				iminute = Integer.parseInt(artime.get(1));
				String secMsec = artime.get(2);
				int ipos = secMsec.indexOf(".");
				if(ipos>=0)
				{
					isecond = Integer.parseInt(secMsec.substring(0,ipos));
	  			    imsecond = Integer.parseInt(secMsec.substring(ipos+1,secMsec.length()));
				}
				else
				{
				    isecond = Integer.parseInt(secMsec);
				}
			}
			else if(artime.size()==2)
			{
				ihour = Integer.parseInt(artime.get(0));
				iminute = Integer.parseInt(artime.get(1));
			}
			else if(artime.size()==1)
			{
				ihour = Integer.parseInt(artime.get(0));
			}
			// Validation runs only after both tokens are parsed, and nothing is stored unless both
			// checks pass.
			checkDate(iyear,imonth,iday);
			checkTime(ihour,iminute,isecond,imsecond);
			initDate(iyear,imonth,iday,ihour,iminute,isecond,imsecond);
		}
	}
	
	/*****
	 * 根据给定的分隔字符,把字符串分割成数组表达出
	 * @param inStr 被分割的字符串
	 * @param specialChar 字符,分割符
	 * @return ArrayList<String>
	 */
	private static ArrayList<String>  stringToArrayList(String inStr,char specialChar)
	{
		// Splits on each occurrence of the separator; adjacent separators give empty strings and
		// null or empty input gives an empty list, e.g. "2024-03-07" on '-' gives 2024, 03 and 07.
		String specialStr = String.valueOf(specialChar);
		int lastPos;
		int pos;

		ArrayList<String> result = new ArrayList<String>();
		if(inStr!=null&&inStr.length()>0)
		{
			lastPos = 0;
			pos = 0;
			pos = inStr.indexOf(specialStr);
			while(pos!=-1)
			{
				result.add(inStr.substring(lastPos,pos));
				lastPos = pos + specialStr.length();
				pos = inStr.indexOf(specialStr,lastPos);
			}
			result.add(inStr.substring(lastPos));
		}
		return result;
	}
	/*****
	 * 根据给定的分隔字符串,把输入字符串分割成数组表达出
	 * @param inStr 被分割的字符串
	 * @param specialStr 字符串,分割符
	 * @return ArrayList<String>
	 */
	private static ArrayList<String>  stringToArrayList(String inStr,String specialStr)
	{
		// Same splitting as the char overload; advancing lastPos by the separator's length lets
		// multi-character separators work.
		int lastPos;
		int pos;

		ArrayList<String> result = new ArrayList<String>();
		if(inStr!=null&&inStr.length()>0)
		{
			lastPos = 0;
			pos = 0;
			pos = inStr.indexOf(specialStr);
			while(pos!=-1)
			{
				result.add(inStr.substring(lastPos,pos));
				lastPos = pos + specialStr.length();
				pos = inStr.indexOf(specialStr,lastPos);
			}
			result.add(inStr.substring(lastPos));
		}
		return result;
	}
	
	public int getYear(){
		return year;
	}
	public void setYear(int i){
		year = i;
	}
	
	public int getMonth(){
		return month;
	}
	public void setMonth(int i){
		month = i;
	}
	
	public int getDay(){
		return day;
	}
	public void setDay(int i){
		day = i;
	}
	
	public int getHour(){
		return hour;
	}
	public void setHour(int i){
		hour = i;
	}
	
	public int getMinute(){
		return minute;
	}
	public void setMinute(int i){
		minute = i;
	}
	
	public int getSecond(){
		return second;
	}
	public void setSecond(int i){
		second = i;
	}
	
	public int getMillisecond(){
		return millisecond;
	}
	public void setMillisecond(int i){
		millisecond = i;
	}
	
	public char getDateSeparate()
	{
		return dateSeparate;
	}
	public void setDateSeparate(char c)
	{
		this.dateSeparate = c;
	}
	
	public boolean isFillZero()
	{
		return fillZeroed;
	}
	public void setFillZero(boolean b)
	{
		this.fillZeroed = b;
	}

	public long getSumDays() {
		return (long)this.getDate(this.toDouble());
	}
	
	public long getOleDate(){
		return getSumDays();
	}
	
	/**
	 * Time of day in milliseconds, truncated; 06:00 is a fraction of 0.25, giving 21600000.
	 */
	public long getOleTime(){
		return (long)(this.getTime(this.toDouble())*MSECSPERDAY);
	}
	
	/**
	 * Decodes the whole part into year, month and day and the fraction into hour to millisecond;
	 * the day-of-week entry from internalDecodeDate is not used.
	 */
	private void initFromDouble(double dt){
		int[] date = internalDecodeDate(getDate(dt));
		int[] time = internalDecodeTime(getTime(dt));
		initDate(date[0],date[1],date[2],time[0],time[1],time[2],time[3]);
	}
	
	public static EcpDate encodeDate(int iyear,int imonth,int iday){
		return new EcpDate(iyear,imonth,iday);
	}
	
	/**
	 * The fields are read as wall-clock time in the default time zone.
	 */
	public java.sql.Date toDate(){
		return new java.sql.Date(toSqlLong());
	}
	
	/**
	 * Year is written unpadded while month and day go through fillZero, so March 7 2024 reads
	 * 2024-03-07, or 2024-3-7 with fill-zero off.
	 */
	public String toDateString(){
		return (new StringBuffer()).append(year).append(dateSeparate)
				                   .append(fillZero(month)).append(dateSeparate)
				                   .append(fillZero(day)).toString();
	}

	/**
	 * Wraps the same instant as toDate and toTimestamp, date part included.
	 */
	public Time toTime(){
		return new Time(toSqlLong());
	}
	
	/**
	 * Pads only when fillZeroed is set and the value is below 10, so 5 gives 05 and 12 stays 12.
	 */
	private String fillZero(int value) {
		if(fillZeroed)
		{
			if(value<10)
				return "0"+String.valueOf(value);
			else
				return String.valueOf(value);
		}
		else
		{
			return String.valueOf(value);
		}
	}
	
	/**
	 * Left-pads with zeros to len digits regardless of fillZeroed; 7 with len 3 gives 007, and
	 * values already len digits or longer are unchanged.
	 */
	private String fillZero(int value,int len) {
		int tmpLen = String.valueOf(value).length();
		StringBuffer result = new StringBuffer();
		for(int i=0;i<(len-tmpLen);i++){
			result.append("0");
		}
		
		return result.append(value).toString();
	}
	
	public String toString(){
		return toDateString();
	}
	
	public String toTimeString(){
		return (new StringBuffer()).append(fillZero(hour)).append(":")
				                   .append(fillZero(minute)).append(":")
				                   .append(fillZero(second)).append(".")
				                   .append(fillZero(millisecond,3)).toString();
	}
	
	public String toTimeNoMilliString(){
		return (new StringBuffer()).append(fillZero(hour)).append(":")
				                   .append(fillZero(minute)).append(":")
				                   .append(fillZero(second)).toString();
	}

	/**
	 * Goes through toDate, so the calendar holds the instant from toSqlLong in the default time
	 * zone.
	 */
	public Calendar toCalendar(){
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(toDate());
		return cal;
	}
	
	public Timestamp toTimestamp(){
		return new Timestamp(toSqlLong());
	}
	
	/**
	 * Full form such as 2024-03-07 09:05:02.040, with milliseconds always three digits.
	 */
	public String toTimestampString(){
		return (new StringBuffer()).append(year).append(dateSeparate)
				                   .append(fillZero(month)).append(dateSeparate)
				                   .append(fillZero(day)).append(" ")
				                   .append(fillZero(hour)).append(":")
				                   .append(fillZero(minute)).append(":")
				                   .append(fillZero(second)).append(".")
				                   .append(fillZero(millisecond,3)).toString();
	}
	
	public String toTimestampNoMilliString(){
		return (new StringBuffer()).append(year).append(dateSeparate)
                                   .append(fillZero(month)).append(dateSeparate)
                                   .append(fillZero(day)).append(" ")
                                   .append(fillZero(hour)).append(":")
                                   .append(fillZero(minute)).append(":")
                                   .append(fillZero(second)).toString();
	}
	
	/**
	 * Milliseconds since the Unix epoch, reading the fields in the default time zone.
	 */
	public long toSqlLong(){
		return internalEncodeSqlLong(toDouble());
	}
	
	/**
	 * Milliseconds since 1899-12-30 00:00 of wall-clock time, with no time-zone adjustment.
	 */
	public long toMillisecond(){
		return internalEncodeMillLong(toDouble());
	}
	
	/**
	 * dt is in days, so add(0.5) moves the value 12 hours and add(-1) one day back; the sum is
	 * decoded back into all seven fields.
	 */
	public void add(double dt){
		double tmpdt = toDouble() + dt;
		int[] date = internalDecodeDate(getDate(tmpdt));
		int[] time = internalDecodeTime(getTime(tmpdt));
		initDate(date[0],date[1],date[2],time[0],time[1],time[2],time[3]);
	}
	
	/**
	 * Adds the other value's encoded double, so an EcpDate of 1899-12-31 06:00, which is 1.25,
	 * adds one day and six hours.
	 */
	public void add(EcpDate dt){
		add(dt.toDouble());
	}
	
	/*****
	 * 返回原型日期
	 */
	public double toDouble()	{
		// The date part is the integer day count and the time part the day fraction rounded to 12
		// places, e.g. 1899-12-31 06:00 gives 1.25.
		return internalEncodeDateTime(year,month,day,hour,minute,second,millisecond);
	}
	
	/*****
     * 返回整数日期
	 */
	public long toOnlyDays() {
		return (long) internalEncodeDateTime(year, month, day, 0, 0, 0, 0);
	}
	
	/*****
	 * 加减年
	 */
	public final void addYear(int iyear) throws Exception{
		// Calendar.add clamps the day when the target month is shorter, so 2024-02-29 plus one
		// year becomes 2025-02-28; time fields are left as they were.
		Calendar calendar = this.toCalendar();
		calendar.add(Calendar.YEAR,iyear);
		
		// The range check runs before the new year is stored, so when it throws the date is unchanged.
		if(calendar.get(Calendar.YEAR)<1899||calendar.get(Calendar.YEAR)>9999)
			throw new RuntimeException("非法日期");
		
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH)+1;
		this.day   = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/*****
	 * 加减月
	 */
	public final void addMonth(int imonth){
		// Same clamping as addYear, e.g. 2024-01-31 plus one month gives 2024-02-29.
		Calendar calendar = this.toCalendar();
		calendar.add(Calendar.MONTH,imonth);
		
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH)+1;
		this.day   = calendar.get(Calendar.DAY_OF_MONTH);
	}	
	/*****
	 * 加减天
	 */
	public final void addDay(int iday){
		// Month and year roll over through Calendar, so 2024-12-31 plus one day becomes
		// 2025-01-01; negative values move back.
		Calendar calendar = this.toCalendar();
		calendar.add(Calendar.DAY_OF_MONTH,iday);
		
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH)+1;
		this.day   = calendar.get(Calendar.DAY_OF_MONTH);
	}		
	
	
	/**
	 * 获取指定年份和月份的天数
	 */
	public static int getMonthDays(EcpDate dt){
		int iYear  = dt.getYear();
		int iMonth = dt.getMonth();
		// iMonth must be 1 to 12; other values fall outside the table and raise
		// ArrayIndexOutOfBoundsException.
		return MONTHDAY[isLeapYear(iYear)?1:0][iMonth-1];
	}
	
	/**
	 * 获取指定年份和月份的天数
	 */
	public static int getMonthDays(int iYear,int iMonth){
		return MONTHDAY[isLeapYear(iYear)?1:0][iMonth-1];
	}
	
	/*****
	 * 从日期时间中抽取日期部份
	 */
	private double getDate(double dt){
		// Splits the plain decimal text at the dot, so 2.5 gives 2.0. For a negative value the sign
		// stays with the day part and the fraction reads as positive: -1.25 gives -1.0 here and
		// 0.25 from getTime.
		String str = BigDecimal.valueOf(dt).toPlainString();
        int iIndex = str.indexOf(".");
        return Double.parseDouble(str.substring(0,iIndex));
	}
	
	/*****
	 * 从日期时间中抽取时间部份
	 */
	private double getTime(double dt){
		// Prefixes the digits after the dot with 0., so 1.25 gives 0.25.
		String str = BigDecimal.valueOf(dt).toPlainString();
        int iIndex = str.indexOf(".");
        return Double.parseDouble("0."+str.substring(iIndex+1,str.length()));
	}
	
	/*****
	 * 校验日期格式是否正确
	 */
	private void checkDate(int iyear,int imonth,int iday){
		// Accepts years 1 to 9999, months 1 to 12 and days up to that month's length in that year,
		// so 2023-02-29 is rejected but 2024-02-29 passes.
		short[] dayTable = MONTHDAY[isLeapYear(iyear)?1:0];
        if (iyear >= 1 && iyear <= 9999 && 
        	imonth >= 1 && imonth <= 12 && 
        	iday >= 1 && iday <= dayTable[imonth-1]){
           return;
        }
        EcpDateException.fire();
	}
	
	/*****
	 * 校验时间格式是否正确
	 */
	private void checkTime(int ihour,int imin,int isec,int imSec){
		// Rejects hour 24 or more, minute or second 60 or more and millisecond 1000 or more.
		if (ihour>=24 || imin>=60 || isec>=60 || imSec>=1000){
           EcpDateException.fire("无效的时间");
        }
	}
	
	
	/**
	 * 求DATE类对象到SQL起始时间包含了多少毫秒数
	 */
	private long internalEncodeSqlLong(double dt){
		// The fields are wall-clock time in the default time zone, so its offset at that time,
		// daylight saving included, is taken off.
		long wallMillis = internalEncodeMillLong(dt) - (long) internalEncodeDate(1970,1,1) * MSECSPERDAY;
		TimeZone zone = TimeZone.getDefault();
		// The inner getOffset estimates the UTC instant from the wall time and the outer one takes
		// the offset in force there; in a UTC+8 zone 1970-01-01 08:00 gives 0.
		return wallMillis - zone.getOffset(wallMillis - zone.getOffset(wallMillis));
	}
	
	/*****
	 * 求DATE类对象对应的毫秒数
	 */
	private long internalEncodeMillLong(double dt){
		long ld = (long)(getDate(dt) * MSECSPERDAY);
		// Rounding the fraction, e.g. 0.5 to exactly 43200000, undoes the 12-place rounding done
		// in internalEncodeTime.
		long lt = Math.round(getTime(dt) * MSECSPERDAY);
		return ld+lt;
	}
	
	/*****
	 * 由年月日获取日期原型
	 */
	private double internalEncodeDate(int iyear,int imonth,int iday){
		int  i = 0;
		short[] dayTable = MONTHDAY[isLeapYear(iyear)?1:0];
        if (iyear >= 1 && iyear <= 9999 && 
        	imonth >= 1 && imonth <= 12 && 
        	iday >= 1 && iday <= dayTable[imonth-1]){

           // Adds the lengths of the months before imonth so iday becomes the day of the year,
           // e.g. March 7 of a common year is 59 + 7 = 66.
           for(i= 0;i<imonth-1;i++){
        	   iday += dayTable[i];
           }
                                               
           i = iyear-1;
           // i*365 plus the Gregorian leap days in the i full years before iyear gives the days
           // before January 1, so 1970-01-01 yields 719163 - 693594 = 25569.
           return i*365 + i/4 - i/100 + i/400 + iday - DATEDELTA;
        }
        EcpDateException.fire();
        return 0;
	}
	
	/*****
	 * 由时分秒获取时间原型
	 */
	private double internalEncodeTime(int ihour,int imin,int isec,int imSec){
		if (ihour>=24 || imin>=60 || isec>=60 || imSec>=1000){
           EcpDateException.fire("无效的时间");
           return 0;
        }
		
		// Milliseconds of the day divided by 86400000 at 12 decimal places, so 12:00 gives 0.5 and
		// 06:00 gives 0.25.
		return new BigDecimal(ihour * 3600000 + imin * 60000 + isec * 1000 + imSec)
						 .divide(new BigDecimal(MSECSPERDAY),12,BigDecimal.ROUND_HALF_UP)
						 .doubleValue();
	}
	
	/*****
	 * 根据日期和时间生成日期与时间原型
	 */
	private double internalEncodeDateTime(int iyear,int imonth,int iday,int ihour,int imin,int isec,int imSec){	
		   double dt  =  internalEncodeDate(iyear,imonth,iday);
		   double tm  =  internalEncodeTime(ihour,imin,isec,imSec);
	          if (tm >= 0){ 
	             return dt + tm;
	          }
	       
	       EcpDateException.fire();
	       return 0;
	}

	private int[] internalDecodeDate(double dt) {

		int d1   = 365;       //一年的天数
		int d4   = d1 * 4 + 1;//四年的天数
		int d100 = d4 * 25 - 1;//百年的天数
		int d400 = d100 * 4 + 1;//400年的天数
		int y   = 0;
		int m   = 0;
		int d   = 0;
		int i   = 0;

		int year  = 0;
		int month = 0;
		int day   = 0;
		int dow   = 0;

		int t = Double.valueOf(dt).intValue();

		// 换算为自公元1年1月1日起的天数
		t = t + DATEDELTA;

	    // A count that lands before 0001-01-01 returns all zeros, so the decoded fields are all
	    // zero.
	    if (t <= 0) {
			return new int[]{0,0,0,0};
		} 
	        // Day of week of t, returned as the fourth element; the decrement then makes the count
	        // zero-based from 0001-01-01.
	        dow = t % 7;
	    t--;

	    y = 1;

	    // Strips 400-year cycles, then centuries, four-year blocks and years; for dt 0, t is
	    // 693593, four cycles give 1601, then 2 centuries, 24 blocks and 2 years reach 1899 with d
	    // = 363.
	    while (t >= d400) {
	        t -= d400;
	        y += 400;
	    } 

	    i = t / d100;

	    d = t % d100;

	    // A quotient of 4 only occurs on the last day of a 400-year cycle, so i is capped at 3 and
	    // that day is kept in d.
	    if (i == 4) {
	        i--;
	        d += d100;
	    } 

	    y += i * 100;
	    i = d / d4;
	    d = d % d4;
	    y += i * 4;
	    i = d / d1;
	    d = d % d1;

	    // Likewise a quotient of 4 only occurs on December 31 of the leap year closing a four-year
	    // block.
	    if (i == 4) {
	        i--;
	        d += d1;
	    } 

	    y += i;
	    
	    short[] dayTable = MONTHDAY[isLeapYear(y)?1:0];   

	    m = 1;
	    // Subtracts month lengths until d fits, so d = 363 in 1899 ends at month 12 with d = 29,
	    // i.e. day 30.
	    while(true) {
	        i = dayTable[m-1];

	        if (d < i) {
	           break;
	        } 

	        d -= i;
	        m++;
	    } 
	    year  = y;
	    month = m;
	    day   = d + 1;
	    
	    return new int[]{year,month,day,dow};
	}
	
	private int[] internalDecodeTime(double tt){
	    // The fraction is rounded to whole milliseconds of the day, so 0.5 gives 43200000 ms, 720
	    // minutes, and thus 12:00:00.000.
	    double t = Math.round(getTime(tt) * MSECSPERDAY);
		int minCount = 0;
		int mSecCount = 0;
		minCount = Double.valueOf(t/60000.0).intValue();
		// The fraction is rounded to whole milliseconds first, so floating-point error in it can
		// not leave a minute one low with 60 seconds.
		mSecCount = (int) Math.round(t-minCount*60*1000);
		
		return new int[]{minCount/60,//Hour
				         minCount%60,//Minute
				         mSecCount/1000,//Second
				         mSecCount%1000};//MSecond
	}
   
    public static boolean isLeapYear(int year){
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		return ((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0));
	}
    
    public int compareTo(EcpDate date){
    	// Returns -1 whenever this value is strictly smaller; otherwise a difference under
    	// MIN_DIFF gives 0 and anything else 1.
    	double f1 = this.toDouble();
    	double f2 = date.toDouble();
    	if (f1 < f2) return -1; 	
    	else if ((Math.abs(f1-f2))<MIN_DIFF) return 0;
    	else return 1;		
	}
    
    /**
     * Equality follows compareTo on the encoded values; the separator and fill-zero settings are
     * not compared.
     */
    public boolean equals(Object obj) {    	
    	if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        return this.compareTo((EcpDate)obj)==0;
    }
    
    public int hashCode() {
    	return Objects.hash(year, month, day, hour, minute, second, millisecond);
    }
    
    /**
     * Months 1-3 give 1, 4-6 give 2 and so on; May gives (5-1)/3+1 = 2.
     */
    public int getQuarter() {
    	return (this.month-1)/3 + 1;
    }
    
    public int getDayOfWeek() {
    	Calendar cal = Calendar.getInstance();
    	// Calendar.DAY_OF_WEEK runs from Sunday = 1, so the result is 0 for Sunday up to 6 for
    	// Saturday, read in the default time zone.
    	cal.setTime(this.toTime());
    	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
    	if(dayOfWeek < 0) dayOfWeek = 0;
    	return dayOfWeek;
    }
    
}
