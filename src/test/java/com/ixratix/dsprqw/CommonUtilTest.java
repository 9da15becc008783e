/*
 * Checks the CommonUtil helpers against fixed examples. It covers addresses, truncated
 * percentages, phone masking, file suffixes and Base64 in both directions. It then checks
 * durations and formatted dates under a pinned time zone. It also checks the design table, where
 * rows are added and listed newest first, then deleted through the real database. Global state
 * that a test changes, the default time zone and the rows it inserts, is put back before the test
 * ends.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.DesignEntity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.DBOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

/** The rules in CommonUtil that screens rest on: addresses, texts, times and the design table. */
public class CommonUtilTest extends AppTest {

    @Test
    public void urlsPercentPhoneSuffixAndBase64() {
        // A relative path is prefixed with Constant.BASE_ADDRESS and '/'. An absolute http(s)
        // address passes unchanged, and null stays null.
        assertEquals(Constant.BASE_ADDRESS + "/img/a.jpg", CommonUtil.getFinalUrl("img/a.jpg"));
        assertEquals("https://cdn.example/a.jpg", CommonUtil.getFinalUrl("https://cdn.example/a.jpg"));
        assertNull(CommonUtil.getFinalUrl(null));

        // The percentage is truncated, not rounded: 2 of 3 gives 66, not 67.
        assertEquals(33, CommonUtil.getBaiFenBi(1, 3));
        assertEquals(66, CommonUtil.getBaiFenBi(2, 3));
        assertEquals(100, CommonUtil.getBaiFenBi(5, 5));

        assertNull(CommonUtil.replacePhoneNum(null));
        // The input is trimmed before masking, and then the middle four of the 11 digits become
        // asterisks.
        assertEquals("138****5678", CommonUtil.replacePhoneNum(" 13812345678 "));

        assertEquals(".png", CommonUtil.getSuffix("a.png"));
        // The suffix starts at the last dot, so the earlier dot in "tim.g (1)" is ignored.
        assertEquals(".jpg", CommonUtil.getSuffix("tim.g (1).jpg"));

        assertEquals("YWJj", CommonUtil.baseJiami("abc"));
        assertEquals("YWJj", CommonUtil.baseJiami("abc".getBytes()));
        assertEquals("你好, dsprqw", CommonUtil.baseJjie(CommonUtil.baseJiami("你好, dsprqw")));
        assertNull(CommonUtil.baseJiami((String) null));
        // The two overloads differ on null: a null String gives null, but a null byte array gives
        // an empty string.
        assertEquals("", CommonUtil.baseJiami((byte[]) null));
        // Text that is not valid Base64 comes back unchanged instead of throwing.
        assertEquals("=未编码", CommonUtil.baseJjie("=未编码"));
    }

    @Test
    public void durationsAndDates() {
        // Each pair sits on a unit boundary, and values below it truncate to the smaller unit:
        // 59999 ms shows 59秒. A month is 30 days (2592000000 ms). A year is twelve such months, so
        // 62208000000 ms = 720 days = 2年.
        String[][] cases = {{"999", "999毫秒"}, {"1000", "1秒"}, {"59999", "59秒"}, {"60000", "1分"},
                {"3599999", "59分"}, {"3600000", "1小时"}, {"86400000", "1天"}, {"2591999999", "29天"},
                {"2592000000", "1月"}, {"62208000000", "2年"}};
        for (String[] c : cases) {
            assertEquals(c[1], CommonUtil.getDataFromLong(Long.parseLong(c[0])));
        }
        TimeZone zone = TimeZone.getDefault();
        try {
            // The zone is pinned to GMT+8 so that epoch 0 formats as 08:00. The finally block
            // restores it so other tests keep their zone.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals("1970-01-01 08:00", CommonUtil.getDateFormatToStringFinal(0L, "yyyy-MM-dd HH:mm"));
            assertEquals("未知时间", CommonUtil.getDateFormatToStringFinal(null, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void designsAreAddedNewestFirstAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues old = new ContentValues();
        old.put("title", "old");
        old.put("createtime", "2000-01-01 00:00:00");
        // The row is inserted directly with an old createtime so that it must sort last.
        long oldId = DBOpenHelper.getInstance(context).getWritableDatabase().insert("sys_design", null, old);
        // nanoTime makes the picture name unique even when the database keeps rows between runs.
        String pic = System.nanoTime() + ".png";
        CommonUtil.addDesign(context, pic, "http://cdn.example/" + pic);

        List<DesignEntity> list = CommonUtil.findMyDesign(context);
        DesignEntity added = find(list, pic);
        assertEquals("http://cdn.example/" + pic, added.title);
        // addDesign stores the address in title and a fixed text in content.
        assertEquals("我的设计", added.content);
        // The old row sits at the end, which shows the list is ordered newest first.
        assertEquals("old", list.get(list.size() - 1).title);

        CommonUtil.delDesign(context, added._id);
        // Both rows are removed, so the table is left as it was before the test.
        CommonUtil.delDesign(context, oldId + "");
        assertNull(find(CommonUtil.findMyDesign(context), pic));
    }

    /**
     * Returns the design whose pic equals the name, or null when there is none.
     */
    private static DesignEntity find(List<DesignEntity> list, String pic) {
        for (DesignEntity d : list) {
            if (pic.equals(d.pic)) {
                return d;
            }
        }
        return null;
    }
}
