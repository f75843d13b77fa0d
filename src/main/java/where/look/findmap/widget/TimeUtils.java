/*
 * Static helpers that convert between epoch milliseconds, "yyyy-MM-dd HH:mm:ss" strings in the
 * default time zone, and short relative labels for display. Several helpers round-trip through
 * that seconds-precision pattern, which drops milliseconds. Each method builds its own
 * SimpleDateFormat and Calendar, so no formatter is shared between calls.
 */
package where.look.findmap.widget;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /*
     * 将时间转换为时间戳
     */
    public static long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /*
     * 获取当前时间的时间戳
     */
    public static long GetTime() {
        // Formatting now and parsing it back truncates to the whole second, e.g. 12:00:00.750
        // yields the stamp of 12:00:00.000.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date());
        return dateToStamp(format);
    }
    /*
     * 获取一个月前的时间戳
     */
    public static long getNowTime() {
        SimpleDateFormat DfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add clamps the day when the earlier month is shorter, e.g. the 31st becomes the
        // 30th.
        calendar.add(Calendar.MONTH, -1);
        return dateToStamp(DfTime.format(calendar.getTime()));
    }
    /*
     * 获取一个月前的时间
     */
    public static String getTime() {
        SimpleDateFormat DfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        // Same instant as getNowTime, returned as the formatted string instead of milliseconds.
        return DfTime.format(calendar.getTime());
    }
    /*
     * 减去一个小时
     */
    public static String ReduceDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparseable input ends here with an empty string rather than an exception.
        if (date == null)
            return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Going back from a time before 01:00 rolls over to the previous day.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        Date f = calendar.getTime();
        System.out.println("front:" + f);
        String format = simpleDateFormat.format(f);
        return format;
    }
    /*
     * 将时间戳转换为时间
     */
    public static String getDateToString(long time) {
        // Formats in the default time zone, so the same stamp gives different strings on devices
        // set to different zones.
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * 判断两个时间戳是否相差至少一小时
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return 相差至少一小时时为true
     */
    public static boolean isHourApart(long startTime, long endTime) {
        // Round-tripping both stamps through the string drops their milliseconds before they are
        // compared.
        String s = TimeUtils.getDateToString(startTime);
        String e = TimeUtils.getDateToString(endTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sf.parse(s);
            endDate = sf.parse(e);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long diff;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        if (startDate != null && endDate != null) {
            diff = startDate.getTime() - endDate.getTime();
            days = diff / (1000 * 60 * 60 * 24);
            // Whole hours of the full gap, days included, e.g. 1 day 30 minutes gives 24.
            hours = diff / (1000 * 60 * 60);
            minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60);
        }
        boolean apart = false;
        // Integer division truncates toward zero, so any gap under a full hour in either direction
        // gives 0. For example, 59 minutes is not apart and 60 minutes is, whichever argument
        // comes first.
        if (hours < 1 && hours > -1) {
            apart = false;
        } else {
            apart = true;
        }
        LogUtil.d("开始时间  " + s + "     结束时间  " + e);
        LogUtil.d("时间" + apart);
        return apart;
    }
    /**
     * Takes epoch milliseconds as a decimal string; a non-numeric value throws
     * NumberFormatException. Fields are cut at fixed offsets of "yyyy-MM-dd HH:mm", which assumes
     * a four-digit year.
     */
    public static String getMyData(String l) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lo = Long.parseLong(l);
        date = new Date(lo);
        Date d = new Date(System.currentTimeMillis());
        String format = simpleDateFormat.format(date);
        int dreamerYear = Integer.parseInt(format.substring(0, 4));
        int dreamerMonth = Integer.parseInt(format.substring(5, 7));
        int dreamerDay = Integer.parseInt(format.substring(8, 10));
        int dreamerHours = Integer.parseInt(format.substring(11, 13));
        int dreamerminutes = Integer.parseInt(format.substring(14, 16));
        String dateToString = simpleDateFormat.format(d);
        int nowYear = Integer.parseInt(dateToString.substring(0, 4));
        int nowMonth = Integer.parseInt(dateToString.substring(5, 7));
        int nowDay = Integer.parseInt(dateToString.substring(8, 10));
        int nowHours = Integer.parseInt(dateToString.substring(11, 13));
        int nowminutes = Integer.parseInt(dateToString.substring(14, 16));
        // If now's year or month is greater than the stamp's, the plain date is returned.
        // Otherwise a day gap of 1 or 2 gives a fixed word, a gap over 2 gives the date, and the
        // same day gives HH:mm. For example, now on the 15th and a stamp on the 13th gives "前天".
        if (nowYear > dreamerYear) {
            format = dreamerYear + "-" + format.substring(5, 7) + "-" + format.substring(8, 10);
        } else {
            if (nowMonth > dreamerMonth) {
                format = dreamerYear + "-" + format.substring(5, 7) + "-" + format.substring(8, 10);
            } else {
                if (nowDay > dreamerDay) {
                    int i = nowDay - dreamerDay;
                    if (i > 2) {
                        format = dreamerYear + "-" + format.substring(5, 7) + "-" + format.substring(8, 10);
                    } else if (i == 2) {
                        format = "前天";
                    } else if (i == 1) {
                        format = "昨天";
                    } else {
                        format = format.substring(11, 13) + ":" + format.substring(14, 16);
                    }
                } else {
                    format = format.substring(11, 13) + ":" + format.substring(14, 16);
                }
            }
        }
        return format;
    }
    public static String getTimeStateNew(String timeData) {
        // Values from 1e9 up to, but not including, 1e12 are treated as seconds and scaled by
        // appending three zeros, e.g. "2000000000" becomes "2000000000000". Any other value is
        // used as milliseconds.
        if ((Long.valueOf(timeData) / 1000000000000L) < 1 && (Long.valueOf(timeData) / 1000000000L) >= 1) {
            timeData = timeData + "000";
        }
        Timestamp timestamp = new Timestamp(Long.valueOf(timeData));
        Timestamp date = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = date.getTime() - timestamp.getTime();
        // Elapsed whole minutes. For example, 150 gives day 0 and hour 2, so the label is "2小时前",
        // and 3000 gives day 2. A stamp in the future makes this negative and falls through to
        // "刚刚".
        time = time / (1000 * 60);
        long day = time / (60 * 24);
        if (day < 3) {
            if (day <= 2 && day >= 1) {
                return day + "天前";
            } else {
                long hour = time / 60;
                if (hour >= 1) {
                    return hour + "小时前";
                } else {
                    long minute = time;
                    if (minute >= 1) {
                        return minute + "分钟前";
                    } else {
                        return "刚刚";
                    }
                }
            }
        } else {
            // At three or more days back, the absolute time is shown instead.
            return format.format(timestamp);
        }
    }
}
