/*
 * Starts two simple pages directly with the extras they read and checks what they show. The notice
 * list renders the beans it was handed, and the blank page shows a given title and closes on back.
 */
package com.jaldevo.refuelingcardrecharge.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaldevo.refuelingcardrecharge.AppTest;
import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.BlankActivity;
import com.jaldevo.refuelingcardrecharge.activity.NoticeListActivity;
import com.jaldevo.refuelingcardrecharge.bean.IndustryInformationBean.DataBean.ShujuBean;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PagesTest extends AppTest {

    @Test
    public void noticeListShowsTheNoticesHandedToIt() {
        // Two notices are built with their titles and one shared time. An ArrayList is
        // Serializable, so it travels as the noticeList extra.
        ArrayList<ShujuBean> notices = new ArrayList<>();
        for (String title : new String[]{"系统维护通知", "充值到账说明"}) {
            ShujuBean notice = new ShujuBean();
            notice.setTitle(title);
            notice.setAdd_time("2024-05-01 09:00:00");
            notices.add(notice);
        }
        NoticeListActivity page = start(NoticeListActivity.class, new Intent(app(), NoticeListActivity.class).putExtra("noticeList", notices));
        ListView list = page.findViewById(R.id.listView);
        // The list's title is fixed, while each row shows its bean's title and add time as given.
        assertEquals("公告列表", text(page, R.id.tv_title));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("充值到账说明", text(row, R.id.tv_title));
        assertEquals("2024-05-01 09:00:00", text(row, R.id.tv_time));
    }

    @Test
    public void blankPageShowsItsTitleAndGoesBack() {
        BlankActivity page = start(BlankActivity.class, new Intent(app(), BlankActivity.class).putExtra("title", "敬请期待"));
        assertEquals("敬请期待", text(page, R.id.tv_title));
        // The back view finishes the page.
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }
}
