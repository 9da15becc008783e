package com.ixratix.dsprqw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainActivity through MyApplication against the backend stand-in. Opens each tab in
 * turn, waits for its data and saves what the screen shows under target/screens/ (real pixels with
 * -Drobolectric.graphicsMode=NATIVE, as the README's start command runs it).
 */
public class StartTest extends AppTest {

    @Test
    public void everyTabShowsItsDataFromTheStandIn() throws Exception {
        MainActivity activity = start(MainActivity.class);
        waitFor(() -> activity.rg_tab.getCheckedRadioButtonId() == 0);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < MainActivity.TITLES.length; i++) {
            final int tab = i;
            activity.rg_tab.check(tab);
            View content = activity.findViewById(R.id.fl_content);
            waitFor(() -> SEED[tab].isEmpty() ? hasChildren(content, tab == 1 ? R.id.recycler : R.id.card_stack_view)
                    : texts(content).matches("(?s).*(" + SEED[tab] + ").*"));
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "tab" + tab + "-" + MainActivity.TITLES[tab] + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** What each tab shows of the stand-in's data; empty where its list view has to hold rows. */
    static final String[] SEED = {"复制", "", "张三|李四|王五", "爆笑瞬间", "", "文具", "蓝牙耳机", "春季摄影大赛",
            "怎样发布视频", "400-800-1234"};

    static boolean hasChildren(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    /** The texts of the shown views under root. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('|');
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
