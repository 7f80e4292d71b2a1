/*
 * Rebuilds MApp.datum, the day list both pager adapters page through. It holds one ViewPagerData
 * per day, each with six BaseData items keyed by BaseData type constants, ordered oldest first
 * with today last.
 */
package com.alnevan.gogoFit;

import android.content.Context;

import com.alnevan.gogoFit.db.modle.SportInfo;
import com.alnevan.gogoFit.util.DateUtil;
import com.alnevan.gogoFit.util.Logger;

import java.text.ParseException;

public class SportDataUtil {

    private static final String TAG = "SportDataUtil";

    /**
     * <p>清空datum后，从今天零点起逐日向前读取数据库，
     * 直到早于最早记录的前一天为止
     */
    public static void initData(Context context) {
        MApp mApp = (MApp) context.getApplicationContext();
        mApp.datum.clear();
        // -1 marks a failed parse; datum then stays empty.
        long toadyStartTime = -1;
        try {
            toadyStartTime = DateUtil.getToadyStartTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (toadyStartTime != -1 && mApp.datum.size() == 0) {
            // Example: with today's start T, if getFirstDate returns T minus 2 days, firstDate is
            // T minus 3 days. The loop then adds T down to T minus 4 days and breaks after that
            // page, since only it lies before firstDate, giving five pages.
            long firstDate = mApp.sportInfoDao.getFirstDate() - Const.dayMs;
            // At most 1000 days are read, and a negative firstDate stops after today's page alone.
            for (int i = 0; i < 1000; i++) {
                long calendar = toadyStartTime - Const.dayMs * i;
                SportInfo allDayInfo = mApp.sportInfoDao.getAllDayInfo(calendar);

                Logger.D(TAG, "allDayInfo:" + allDayInfo);
                ViewPagerData viewPagerData = new ViewPagerData(calendar);
                // Days without a record get zeros, and sleep is always 0.
                viewPagerData.elItems.put(BaseData.TYPE_STEP, new DataSteps(context, allDayInfo == null ? 0 : allDayInfo.getSteps(),
                        calendar));
                viewPagerData.elItems.put(BaseData.TYPE_ACTIVE, new DataActive(context, allDayInfo == null ? 0 : allDayInfo.getActive(),
                        calendar));
                viewPagerData.elItems.put(BaseData.TYPE_DISTANCE, new DataDistance(context, allDayInfo == null ? 0 : allDayInfo
                        .getDistance(), calendar));
                viewPagerData.elItems.put(BaseData.TYPE_CALORIES, new DataCalories(context, allDayInfo == null ? 0 : allDayInfo
                        .getCalories(), calendar));
                viewPagerData.elItems.put(BaseData.TYPE_FLOOR, new DataFloor(context,
                        allDayInfo == null ? 0 : allDayInfo.getFloor(), calendar));
                viewPagerData.elItems.put(BaseData.TYPE_SLEEP_TIME, new DataSleep(context, 0, calendar));
                // Prepending while walking backwards leaves today last, which the adapters rely on
                // for the today label and live updates.
                mApp.datum.add(0, viewPagerData);

                if (firstDate < 0 || calendar < firstDate) {
                    break;
                }
            }
        }
    }

}
