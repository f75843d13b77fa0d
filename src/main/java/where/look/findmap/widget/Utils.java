/*
 * Five independent click throttles, each with its own static timestamp and minimum gap: 800 ms for
 * the first four and 900 ms for isFastClicksix. Each method returns true when at least its gap has
 * passed since its own previous call.
 */
package where.look.findmap.widget;

public class Utils
{
    /**
     * All start at 0, so the first call to each method returns true.
     */
    private static long           lastClickTime, lastClickTime2, lastClickTime3, lastClickTime4,lastClickTime5;
    // 防止快速点击的时间（毫秒）
    private static final int MIN_CLICK_DELAY_TIME = 800, MIN_CLICK_DELAY_TIME2 = 800, MIN_CLICK_DELAY_TIME3 = 800, MIN_CLICK_DELAY_TIME4 = 800,MIN_CLICK_DELAY_TIME5 = 900;


    public static boolean isFastClick()
    {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick;// 是否允许点击
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME)
        {
            isAllowClick = true;
        }
        else
        {
            isAllowClick = false;
        }
        // The timestamp is updated even when the click is refused, so steady taps keep being
        // refused. For example, calls 500 and 1000 ms after an accepted one both give false. The
        // other four methods follow the same rule.
        lastClickTime = currentTime;
        return isAllowClick;
    }

    public static boolean isFastClicktwo()
    {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick;// 是否允许点击
        if (currentTime - lastClickTime2 >= MIN_CLICK_DELAY_TIME2)
        {
            isAllowClick = true;
        }
        else
        {
            isAllowClick = false;
        }
        lastClickTime2 = currentTime;
        return isAllowClick;
    }

    public static boolean isFastClickthree()
    {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick;// 是否允许点击
        if (currentTime - lastClickTime3 >= MIN_CLICK_DELAY_TIME3)
        {
            isAllowClick = true;
        }
        else
        {
            isAllowClick = false;
        }
        lastClickTime3 = currentTime;
        return isAllowClick;
    }

    public static boolean isFastClickfore()
    {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick;// 是否允许点击
        if (currentTime - lastClickTime4 >= MIN_CLICK_DELAY_TIME4)
        {
            isAllowClick = true;
        }
        else
        {
            isAllowClick = false;
        }
        lastClickTime4 = currentTime;
        return isAllowClick;
    }

    /**
     * Uses the longer 900 ms gap and its own timestamp, independent of the other four.
     */
    public static boolean isFastClicksix()
    {
        long currentTime = System.currentTimeMillis();// 当前系统时间
        boolean isAllowClick;// 是否允许点击
        if (currentTime - lastClickTime5 >= MIN_CLICK_DELAY_TIME5)
        {
            isAllowClick = true;
        }
        else
        {
            isAllowClick = false;
        }
        lastClickTime5 = currentTime;
        return isAllowClick;
    }

}
