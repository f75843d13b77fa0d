/*
 * Holds one banner page's image, given as a resource id or a URL, plus its title and a view type
 * that MultipleTypesAdapter uses to choose the page layout. Static helpers build a fixed four-page
 * list and random colour strings.
 */
package where.look.findmap.benn;

import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BannerBean {
    public Integer imageRes;
    public String imageUrl;
    public String title;
    public int viewType;

    /**
     * Each constructor sets either imageRes or imageUrl and leaves the other null.
     */
    public BannerBean(Integer imageRes, String title, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
    }

    public BannerBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }

    /**
     * Each item's viewType equals its position plus one, so the list covers view types 1 to 4 in
     * the adapter's onCreateHolder.
     */
    public static List<BannerBean> getTestData() {
        List<BannerBean> list = new ArrayList<>();
        list.add(new BannerBean(R.mipmap.contacts_top_img_1, "title1", 1));
        list.add(new BannerBean(R.mipmap.contacts_top_img_2, "title2", 2));
        list.add(new BannerBean(R.mipmap.contacts_top_img_3, "title3", 3));
        list.add(new BannerBean(R.mipmap.contacts_top_img_4, "title4", 4));
        return list;
    }

    /**
     * A length of 0 or less returns an empty list.
     */
    public static List<String> getColors(int length) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            list.add(getRandColor());
        }
        return list;
    }

    /**
     * Each channel is a random value from 0 to 255 in upper-case hex, padded to two digits, so 10
     * becomes "0A". The result is always a seven-character #RRGGBB string.
     */
    public static String getRandColor() {
        String red;
        String green;
        String blue;
        Random random = new Random();
        String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        if (r.length() == 1) {
            red = "0" + r;
        } else {
            red = r;
        }
        if (g.length() == 1) {
            green = "0" + g;
        } else {
            green = g;
        }
        if (b.length() == 1) {
            blue = "0" + b;
        } else {
            blue = b;
        }
        return "#" + red + green + blue;
    }
}
