/*
 * Holds one activity record for the SPORT_INFO table (steps, distance, calories, active time,
 * floors and sleep counts) and builds it in several ways. sportInfoDecode, sleepInfoDecode and
 * sleepInfoHalfHsDecode read summed columns from a query-result map. realtimeBytes2SportInfo and
 * uploadBytes2SportInfo decode device packets at fixed byte offsets. The upload path also rebuilds
 * the timestamp and calls sleepStatusParser to count sleep states. Records compare and hash on
 * calendar alone.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;
import com.alnevan.gogoFit.util.IntegerUtil;
import com.alnevan.gogoFit.util.Logger;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.codec.binary.BinaryCodec;

@Table(name = "SPORT_INFO")
public class SportInfo {

    /**
     * All three markers equal 8. sleepInfoHalfHsDecode sets the chosen state's field to this value
     * and the other two fields to 0.
     */
    public final static int AWAKE = 0x8;
    public final static int DEEP_SLEEP = 0x8;
    public final static int LIGHT_SLEEP = 0x8;
    private final static String TAG = "sportInfo";
    @Id
    @Column(name = "_id")
    private int id;
    //距离1970毫秒
    @Column(name = "calendar")
    private long calendar;
    //15分钟标识，从0开始
    @Column(name = "number")
    private double number;
    @Column(name = "steps")
    private double steps;
    @Column(name = "distance")
    private double distance;
    @Column(name = "calories")
    private double calories;
    @Column(name = "active")
    private double active;
    @Column(name = "floor")
    private double floor;
    @Column(name = "sleepStatus")
    private String sleepStatus;
    @Column(name = "lastSyncTime")
    private long lastSyncTime;
    @Column(name = "deepSleep")
    private double deepSleep;
    @Column(name = "lightSleep")
    private double lightSleep;
    @Column(name = "awake")
    private double awake;
    private byte data[];

    public SportInfo(long calendar, double number, double steps, double distance, double calories, double active, double floor, String sleepStatus, long lastSyncTime) {
        super();
        this.calendar = calendar;
        this.number = number;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.active = active;
        this.floor = floor;
        this.sleepStatus = sleepStatus;
        this.lastSyncTime = lastSyncTime;
    }

    public SportInfo() {
    }

    /**
     * Keys missing from the map become 0. Distance is divided by 10000 and calories by 1000, so
     * "25000" gives 2.5. Steps, active and floor go through Integer.valueOf, which throws
     * NumberFormatException on a string such as "12.5".
     */
    public static SportInfo sportInfoDecode(Map<String, String> data) {
        String active = data.get("sum(active)");
        String steps = data.get("sum(steps)");
        String distance = data.get("sum(distance)");
        String calories = data.get("sum(calories)");
        String floor = data.get("sum(floor)");


        SportInfo sportInfo = new SportInfo();
        sportInfo.setActive(active == null ? 0 : Integer.valueOf(active));
        sportInfo.setSteps(steps == null ? 0 : Integer.valueOf(steps));
        sportInfo.setDistance(distance == null ? 0 : Double.valueOf(distance) / 10000);
        sportInfo.setCalories(calories == null ? 0 : Double.valueOf(calories) / 1000);
        sportInfo.setFloor(floor == null ? 0 : Integer.valueOf(floor));

        return sportInfo;
    }

    /**
     * 获取每一天的睡眠数据
     * 不管是深睡还是浅睡
     */
    public static SportInfo sleepInfoDecode(Map<String, String> data) {
        // Same missing-key rule as sportInfoDecode, with the three sums copied unscaled.
        String awake = data.get("sum(awake)");
        String deepsleep = data.get("sum(deepsleep)");
        String lightsleep = data.get("sum(lightsleep)");

        SportInfo sportInfo = new SportInfo();
        sportInfo.setAwake(awake == null ? 0 : Integer.valueOf(awake));
        sportInfo.setDeepSleep(deepsleep == null ? 0 : Integer.valueOf(deepsleep));
        sportInfo.setLightSleep(lightsleep == null ? 0 : Integer.valueOf(lightsleep));

        return sportInfo;
    }

    /**
     * Parses the three sums like sleepInfoDecode, then keeps a single state marker instead of the
     * counts.
     */
    public static SportInfo sleepInfoHalfHsDecode(Map<String, String> data) {
        String awakeStr = data.get("sum(awake)");
        String deepSleepStr = data.get("sum(deepsleep)");
        String halfSleepStr = data.get("sum(lightsleep)");

        SportInfo sportInfo = new SportInfo();

        int awake;
        if (awakeStr == null) {
            awake = 0;
        } else {
            awake = Integer.valueOf(awakeStr);
        }
        int deepsleep;
        if (deepSleepStr == null) {
            deepsleep = 0;
        } else {
            deepsleep = Integer.valueOf(deepSleepStr);
        }
        int lightSleep;
        if (halfSleepStr == null) {
            lightSleep = 0;
        } else {
            lightSleep = Integer.valueOf(halfSleepStr);
        }
        // The checks run in order. Deepsleep 30 with awake 2 is deep sleep. Deepsleep 30 with
        // awake 5 fails the first test and lands in light sleep. Anything failing both tests, such
        // as deepsleep 10, is awake. All-zero input leaves all three at 0.
        if (awake == 0 && deepsleep == 0 && lightSleep == 0) {
            sportInfo.setDeepSleep(0);
            sportInfo.setAwake(0);
            sportInfo.setLightSleep(0);
        } else if (deepsleep > 24 && awake < 3) {
            sportInfo.setDeepSleep(DEEP_SLEEP);
            sportInfo.setAwake(0);
            sportInfo.setLightSleep(0);
        } else if (deepsleep > 15 && awake < 8) {
            sportInfo.setLightSleep(LIGHT_SLEEP);
            sportInfo.setDeepSleep(0);
            sportInfo.setAwake(0);
        } else {
            sportInfo.setLightSleep(0);
            sportInfo.setDeepSleep(0);
            sportInfo.setAwake(AWAKE);
        }
        return sportInfo;
    }

    /**
     * Expects at least 20 bytes: [2] slot, [3..4] year, [5] month, [6] day, then steps [7..9],
     * distance [10..12], calories [13..15], floors [16..17] and active [18..19]. Distance is
     * divided by 100.0, so a raw 1234 becomes 12.34. The result carries no timestamp: calendar and
     * number stay 0.
     */
    public static SportInfo realtimeBytes2SportInfo(byte[] data) {
        byte[] year = new byte[]{data[3], data[4]};
        byte[] steps = new byte[]{data[7], data[8], data[9]};
        byte[] distance = new byte[]{data[10], data[11], data[12]};
        byte[] calories = new byte[]{data[13], data[14], data[15]};
        byte[] floors = new byte[]{data[16], data[17]};
        byte[] active = new byte[]{data[18], data[19]};
        int y = IntegerUtil.bytesToLittInt(year);
        int m = data[5];
        int d = data[6];
        int numMin = data[2] * 15;
        SportInfo sportInfo = new SportInfo();
        sportInfo.setSteps(IntegerUtil.bytesTo3LittleInt(steps));
        sportInfo.setDistance(IntegerUtil.bytesTo3LittleInt(distance) / 100.0);
        sportInfo.setCalories(IntegerUtil.bytesTo3LittleInt(calories));
        sportInfo.setFloor(IntegerUtil.bytesToLittInt(floors));
        sportInfo.setActive(IntegerUtil.bytesToLittInt(active));
        return sportInfo;
    }

    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public double getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(String sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public double getDeepSleep() {
        return deepSleep;
    }

    public double getLightSleep() {
        return lightSleep;
    }

    public double getAwake() {
        return awake;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    /**
     * Only calendar counts, so two records for the same instant are equal whatever their counts.
     * hashCode folds the high 32 bits into the low ones, as Long.hashCode does.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SportInfo sportInfo = (SportInfo) o;

        return calendar == sportInfo.calendar;

    }

    @Override
    public int hashCode() {
        return (int) (calendar ^ calendar >>> 32);
    }

    @Override
    public String toString() {
        return "SportInfo{" +
                "calendar=" + calendar +
                ", number=" + number +
                ", steps=" + steps +
                ", distance=" + distance +
                ", calories=" + calories +
                ", active=" + active +
                ", floor=" + floor +
                ", deepSleep=" + deepSleep +
                ", lightSleep=" + lightSleep +
                ", awake=" + awake +
                ", sleepStatus='" + sleepStatus + '\'' +
                ", lastSyncTime=" + lastSyncTime +
                '}';
    }

    /**
     * Expects at least 20 bytes: [2] is the 15-minute slot of the day, [3..6] year, month and day,
     * [7..8] steps, [9..10] distance, [11..13] calories, [14] floors, [15] active and [16..19]
     * sleep bits. Floors and active each come from a single Java byte, so they read as -128..127.
     */
    public static SportInfo uploadBytes2SportInfo(byte[] bytes) {
        SportInfo sportInfo = new SportInfo();
        byte[] year = new byte[]{bytes[3], bytes[4]};
        int y = IntegerUtil.bytesToLittInt(year);
        int m = bytes[5];
        int d = bytes[6];
        int h;
        int l;
        // Turns the slot into clock time: slot 37 is 555 minutes, which gives hour 9 and minute
        // 15.
        int numMin = bytes[2] * 15;
        h = numMin / 60;
        l = numMin % 60;
        byte[] steps16 = new byte[]{bytes[7], bytes[8]};
        byte[] distance16 = new byte[]{bytes[9], bytes[10]};
        byte[] calories24 = new byte[]{bytes[11], bytes[12], bytes[13]};
        int floor = bytes[14];
        int active = bytes[15];
        int steps = IntegerUtil.bytesToLittInt(steps16);
        int distance = IntegerUtil.bytesToLittInt(distance16);
        int calories = IntegerUtil.threeBytesToInt(calories24);
        byte[] sleep32 = new byte[]{bytes[16], bytes[17], bytes[18], bytes[19]};
        sleepStatusParser(sleep32, sportInfo);

        // The packet's month counts from 1 while Calendar counts from 0. Calendar.set keeps the
        // milliseconds of the current instant, which the next step removes.
        int mon = m - 1;
        Calendar c = Calendar.getInstance();
        c.set(y, mon, d, h, l, 0);
        // drop the millisecond part so the timestamp is a whole second
        String mill = c.getTimeInMillis() + "";
        // A value ending in 456 ends in 000 instead, so the same slot always yields the same
        // calendar, which equals and hashCode depend on.
        StringBuilder str = new StringBuilder(mill.substring(0, mill.length() - 3)).append("000");
        Long da = new Long(str.toString());
        Logger.D(TAG, "upload data time:" + da);
        sportInfo.setNumber(bytes[2]);
        sportInfo.setCalendar(da);
        sportInfo.setSteps(steps);
        // Distance is stored as the raw integer, unlike the division by 100.0 in
        // realtimeBytes2SportInfo.
        sportInfo.setDistance(distance);
        sportInfo.setActive(active);
        sportInfo.setCalories(calories);
        sportInfo.setFloor(floor);
        // lastSyncTime is the time of decoding, not a value from the packet.
        sportInfo.setLastSyncTime(System.currentTimeMillis());
        return sportInfo;
    }

    /**
     * BinaryCodec turns the four bytes into a 32-character string of '0' and '1', which is stored
     * whole as sleepStatus. The loop reads 15 two-character pairs from position 2 to 31 and skips
     * positions 0 and 1. "00" adds one deep sleep, "01" one light sleep, and "10" or "11" one
     * awake. The three counts therefore rise by 15 in total, on top of any earlier values.
     */
    private static void sleepStatusParser(byte[] bytes, SportInfo sportInfo) {
        String str = BinaryCodec.toAsciiString(bytes);
        sportInfo.setSleepStatus(str);
        for (int i = 2; i < 32; i += 2) {
            String status = str.substring(i, i + 2);
            if (status.equals("00")) {
                sportInfo.deepSleep++;
            } else if (status.equals("01")) {
                sportInfo.lightSleep++;
            } else {
                sportInfo.awake++;
            }
        }
    }
}
