/*
 * Covers the street-service screens. Department and street-affair lists are filtered by what is
 * typed in the search box, and a filtered row opens its detail. Community phones are read from an
 * asset. Street stars are split into people and shop tabs, open their articles and offer sign-up
 * by phone.
 */
package com.mellenex.bianmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.mellenex.R;
import com.mellenex.Screens;
import com.mellenex.activity.mainsecond.*;
import com.mellenex.activity.web.NBWebActivity;
import com.mellenex.fragment.main.PublicBianMibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieDaoTest {

	/**
	 * The result list is read right after setText with no settle, so the tests expect filtering to
	 * have applied by then.
	 */
	private static ListView search(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.search)).setText(text);
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** Ten rows ahead of a test's own, matching none of its searches: a query without a limit brings all. */
	private static String others(String... fields) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each row ends with a comma and a space, so the caller's own rows can follow directly
			// inside the same array.
			rows.append("{'objectId': 'o" + i + "'");
			for (String field : fields) {
				rows.append(", '" + field + "': '其他" + i + "'");
			}
			rows.append("}, ");
		}
		return rows.toString();
	}

	/**
	 * Ten filler rows plus two departments make 12 rows for an empty search. A duty word, a
	 * fragment of a number and an unmatched word must give one, one and no rows. The row clicked
	 * after a search is counted within the filtered list.
	 */
	@Test
	public void departmentsAreSearchedByNameDutyOrNumberAndOpenOneThatDials() throws Exception {
		Screens.seed("{'ServiceBean': [" + others("name", "job", "number") + "{'name': '民政科', 'job': '低保救助', 'number': '010-55500101'},"
				+ " {'name': '城管科', 'job': '市容管理', 'number': '010-55500102'}]}");
		JieDaoFuWuActivity hub = Rows.open(JieDaoFuWuActivity.class, new Intent());
		hub.findViewById(R.id.nei_she).performClick();
		InsideActivity inside = Rows.open(InsideActivity.class, Rows.next(hub, InsideActivity.class));
		assertEquals(12, Rows.firstTexts(search(inside, "")).size());
		assertEquals(Arrays.asList("民政科"), Rows.firstTexts(search(inside, "低保")));
		assertEquals(Arrays.asList("城管科"), Rows.firstTexts(search(inside, "0102")));
		assertEquals(Collections.emptyList(), Rows.firstTexts(search(inside, "公安")));
		ListView list = search(inside, "城管");
		Rows.click(list, 0);
		OneJieDaoServiceActivity one = Rows.open(OneJieDaoServiceActivity.class, Rows.next(inside, OneJieDaoServiceActivity.class));
		// The detail screen shows the phone with a 联系电话: prefix, next to the name and duty.
		assertTrue(Rows.screen(one).containsAll(Arrays.asList("城管科", "联系电话:010-55500102", "市容管理")));
		one.findViewById(R.id.number).performClick();
		// Tapping the number starts an activity whose data is the tel: URI, with the number's dash
		// kept.
		assertEquals("tel:010-55500102", shadowOf(one).getNextStartedActivity().getData().toString());
	}

	@Test
	public void communityPhonesComeFromTheAssetAndStreetAffairsAreSearchedAndOpened() throws Exception {
		Screens.seed("{'BanShiBean': [" + others("banShiXiangMu", "banLiChengXu", "suoShuBuMen", "fuWuDuiXiang", "dianHua")
				+ "{'banShiXiangMu': '低保申请', 'banLiChengXu': '递交材料', 'suoShuBuMen': '民政科',"
				+ " 'fuWuDuiXiang': '困难家庭', 'dianHua': '010-55500101'}, {'banShiXiangMu': '占道审批', 'banLiChengXu': '现场核查',"
				+ " 'suoShuBuMen': '城管科', 'fuWuDuiXiang': '商户', 'dianHua': '010-55500102'}]}");
		JieDaoFuWuActivity hub = Rows.open(JieDaoFuWuActivity.class, new Intent());
		hub.findViewById(R.id.gong_gong).performClick();
		PublicBianMibActivity phones = Rows.open(PublicBianMibActivity.class, Rows.next(hub, PublicBianMibActivity.class));
		ListView list = (ListView) phones.findViewById(R.id.listview);
		assertEquals(Arrays.asList("社区居委会", "社区卫生服务站", "物业服务中心", "社区警务室"), Rows.firstTexts(list));
		assertEquals(Arrays.asList("社区居委会", "010-55550101"), Rows.texts(list, 0));

		hub.findViewById(R.id.chong_lian).performClick();
		PublicServerActivity affairs = Rows.open(PublicServerActivity.class, Rows.next(hub, PublicServerActivity.class));
		// Affairs are found by service target, by procedure and by department, and an unmatched
		// word leaves the list empty.
		assertEquals(12, Rows.firstTexts(search(affairs, "")).size());
		assertEquals(Arrays.asList("占道审批"), Rows.firstTexts(search(affairs, "商户")));
		assertEquals(Arrays.asList("低保申请"), Rows.firstTexts(search(affairs, "递交")));
		assertEquals(Collections.emptyList(), Rows.firstTexts(search(affairs, "户口")));
		Rows.click(search(affairs, "城管科"), 0);
		BanShiDetailActivity detail = Rows.open(BanShiDetailActivity.class, Rows.next(affairs, BanShiDetailActivity.class));
		assertTrue(Rows.screen(detail).containsAll(Arrays.asList("办事详情", "占道审批", "城管科", "商户", "010-55500102", "现场核查")));
	}

	/**
	 * Builds one star row whose url ends with its own id and whose created and updated times fall
	 * on the given day.
	 */
	private static String star(String id, String title, int type, String day) {
		return "{'objectId': '" + id + "', 'title': '" + title + "', 'type': " + type + ", 'newsUrl': 'http://127.0.0.1:8765/" + id
				+ "', 'createdAt': '2016-05-" + day + " 10:00:00', 'updatedAt': '2016-05-" + day + " 10:00:00'}";
	}

	/**
	 * Type 1 rows land in the first tab and type 2 rows in the second, newest first, with the
	 * row's date as its second text. The last click opens the sign-up dialog, whose yes button
	 * dials a number written without the dash shown in the dialog.
	 */
	@Test
	public void streetStarsShowPeopleAndShopsInTabsOpenTheArticleAndSignUpByPhone() throws Exception {
		Screens.seed("{'JieDaoStar': [" + star("j1", "热心邻居", 1, "01") + ", " + star("j2", "诚信商家", 2, "02") + ", " + star("j3", "助老志愿者", 1, "03") + "]}");
		JieDaoStarActivity stars = Rows.open(JieDaoStarActivity.class, new Intent());
		assertEquals("人物之星", Rows.text(stars, R.id.text1));
		ViewPager pager = (ViewPager) stars.findViewById(R.id.viewPager);
		ListView people = (ListView) pager.getChildAt(0).findViewById(R.id.mListView);
		assertEquals(Arrays.asList("助老志愿者", "热心邻居"), Rows.firstTexts(people));
		assertEquals("2016-05-03", Rows.texts(people, 0).get(1));
		// Position 1 is the older type-1 row, j1, because newer rows come first.
		Rows.click(people, 1);
		Intent article = Rows.next(stars, NBWebActivity.class);
		assertEquals(7, article.getIntExtra("type", 0));
		assertEquals("j1", article.getStringExtra("objectId"));
		assertEquals("http://127.0.0.1:8765/j1", article.getStringExtra("url"));

		// Tapping the second tab title moves the pager to item 1 after settling.
		stars.findViewById(R.id.text2).performClick();
		Screens.settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("诚信商家"), Rows.firstTexts((ListView) pager.getChildAt(1).findViewById(R.id.mListView)));

		stars.findViewById(R.id.title_right_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("如需报名参与街道之星请与示例社区服务处联系，电话010-55501234",
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.btn_yes_restart).performClick();
		// The dialog shows the number with a dash, but the dialed URI has it removed.
		assertEquals("tel:01055501234", shadowOf(stars).getNextStartedActivity().getData().toString());
	}
}
