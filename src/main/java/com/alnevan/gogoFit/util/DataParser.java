/*
 * Turns the day-count byte of a device reply into a number of data points, adding the quarter-hour
 * slots already passed today according to the local clock.
 */
package com.alnevan.gogoFit.util;

import java.util.Calendar;

public class DataParser {

    /**
     * 解析新数据数量指令的响应
     *
     * @param data 指令返回的数据
     * @return 数据点数量
     */
    public static int parseUpdateDataAmount(byte[] data) {
        int currentDateDataAmount = data[2];
        int betaDataAmount = 0;
        if (currentDateDataAmount == 0x00) {
            // 没有记录
            betaDataAmount = 0;
        } else if (currentDateDataAmount == 0x01) {
            // 当天的数据
            betaDataAmount = getNowDataAmount();
        } else {
            // Earlier days count 97 each and today adds the elapsed slots: with data[2] = 3 at
            // 10:30 this gives 97 * 2 + 42 = 236.
            betaDataAmount = 97 * (currentDateDataAmount - 1) + getNowDataAmount();
        }
        return betaDataAmount;
    }

    public static int getNowDataAmount() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Counts completed 15-minute slots since local midnight, from 0 at 00:00 to 95 at 23:59;
        // 10:30 gives 40 + 2 = 42.
        return (hour * 4) + (minute / 15);
    }

    public static void main(String[] args) {
        byte[] data = new byte[]{0x00, 0x00, 0x03};
        System.out.println(parseUpdateDataAmount(data));
    }
}
