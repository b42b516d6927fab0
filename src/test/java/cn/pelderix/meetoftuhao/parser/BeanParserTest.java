/*
 * Each test builds its input with the two helpers below, passes it to one BeanParser method and
 * checks the bean's fields, the page flags and key, or the exception the input leads to. Nesting
 * depth picks which level the parser reads: the outer object for a list or flag, an inner object
 * for a nested bean. The tests are independent, except that the last one swaps the static
 * MyApplication.userConfig and puts it back.
 */
package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.bean.PageList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BeanParser on JSON built here. Every key the parser reads is the hidden string "", so each object holds one
 * value under "" and every field of a bean reads that same value.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanParserTest {

	/**
	 * Wraps a value under the one key the parser reads; o(o(2)) puts an object there, for parsers
	 * that descend into an inner object.
	 */
	private static JSONObject o(Object value) throws Exception {
		return new JSONObject().put("", value);
	}

	/**
	 * Keeps argument order; a() with no items gives the empty array used for empty-list cases.
	 */
	private static JSONArray a(Object... items) {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			array.put(item);
		}
		return array;
	}

	@Test
	public void loginUserIsReadFromTheInnerObject() throws Exception {
		// The outer object's value is the inner object, whose 2 reaches every field: text fields
		// read "2", number fields 2.0.
		User user = BeanParser.parseUser2(o(o(2)));
		assertEquals(Long.valueOf(2), user.getAccountId());
		assertEquals("2", user.getNickname());
		assertEquals(2.0, user.getMinDistance(), 0);
		assertEquals(2.0, user.getWeight(), 0);
		assertNull(BeanParser.parseUser2(new JSONObject()));
		// An inner object without the value falls back to Double.valueOf(""), which cannot parse.
		assertThrows(NumberFormatException.class, () -> BeanParser.parseUser2(o(new JSONObject())));
	}

	@Test
	public void callUserTakesOnlyTheValuesPresent() throws Exception {
		// parseUser reads the given object itself, with no inner level; an empty object still
		// gives a user, with its fields left null.
		User user = BeanParser.parseUser(o(3));
		assertEquals(Long.valueOf(3), user.getAccountId());
		assertEquals(Integer.valueOf(3), user.getGender());
		assertEquals("3", user.getEmail());
		assertNull(BeanParser.parseUser(new JSONObject()).getAccountId());
	}

	@Test
	public void userPageFillsEachUserAndIsTheLastPage() throws Exception {
		// The value under the key is the array, not true, so the page reports no next page.
		PageList<User> page = BeanParser.parseUserPageList(o(a(o(5), o(6))));
		assertEquals(2, page.size());
		assertEquals(Long.valueOf(6), page.get(1).getAccountId());
		assertEquals("5", page.get(0).getOccupation());
		assertEquals(5.0, page.get(0).getIncomeLimit(), 0);
		assertFalse(page.hasNextPage());
	}

	@Test
	public void userPageHasMoreEmptyAndMissingList() throws Exception {
		// With true under the key there is no array to read: the page is empty, has more, and its
		// key comes out as "1".
		PageList<User> more = BeanParser.parseUserPageList(o(true));
		assertTrue(more.hasMore());
		assertEquals("1", more.key);
		assertEquals(0, more.size());
		for (JSONObject last : new JSONObject[] {o(a()), new JSONObject()}) {
			PageList<User> page = BeanParser.parseUserPageList(last);
			assertEquals(0, page.size());
			assertFalse(page.hasNextPage());
		}
		// An item object without the value reaches a number field that cannot parse.
		assertThrows(NumberFormatException.class, () -> BeanParser.parseUserPageList(o(a(new JSONObject()))));
	}

	@Test
	public void dynamicPageFillsDynamicsAndTheirNestedLists() throws Exception {
		// The 4 fills the dynamic's own fields; its user finds no object and its comments no
		// array, so they stay empty.
		Dynamic plain = BeanParser.parseDynamicPage(o(a(o(4)))).get(0);
		assertEquals(Long.valueOf(4), plain.getId());
		assertEquals("4", plain.getContent());
		assertEquals(4, plain.getPraiseCount());
		assertNull(plain.getUser().getAccountId());
		assertTrue(plain.getComments().isEmpty());
		// An item whose value is an array: every nested list reads that array.
		Dynamic nested = BeanParser.parseDynamicPage(o(a(o(a(o(7)))))).get(0);
		// The item's value is a one-item array, so each nested list gets one entry carrying 7.
		assertEquals("7", nested.getTopics().get(0).getName());
		assertEquals(Long.valueOf(7), nested.getPraiseUsers().get(0).getAccountId());
		assertEquals("7", nested.getComments().get(0).getSuffix());
		assertEquals(7.0, nested.getPictures().get(0).getWidth(), 0);
	}

	@Test
	public void dynamicPageHasMoreAndMissingList() throws Exception {
		PageList<Dynamic> more = BeanParser.parseDynamicPage(o(true));
		assertTrue(more.hasMore());
		assertEquals("1", more.key);
		PageList<Dynamic> none = BeanParser.parseDynamicPage(new JSONObject());
		assertEquals(0, none.size());
		assertFalse(none.hasNextPage());
	}

	@Test
	public void dynamicDetailReadsItsAuthor() throws Exception {
		// Three levels: the outer object, the dynamic, then its author holding 8.
		Dynamic dynamic = BeanParser.parseDynamic(o(o(o(8))));
		assertEquals(Long.valueOf(8), dynamic.getUser().getAccountId());
		assertEquals(Integer.valueOf(8), dynamic.getUser().getGrade());
		assertEquals(8.0, dynamic.getUser().getIncomeLimit(), 0);
		assertTrue(dynamic.getLikeUsers().isEmpty());
		assertNull(dynamic.getLongContentSections());
	}

	@Test
	public void appointmentPageReadsEachGuest() throws Exception {
		// Each list item holds its guest as an inner object.
		PageList<AppointmentMessage> page = BeanParser.parseAppointmentPage2(o(a(o(o(9)))));
		User guest = page.get(0).getGuest();
		assertEquals(Long.valueOf(9), guest.getAccountId());
		assertEquals("9", guest.getEmail());
		assertEquals(Integer.valueOf(9), guest.getRank());
		assertFalse(page.hasNextPage());
		// A missing list gives an empty page rather than an exception.
		assertEquals(0, BeanParser.parseAppointmentPage2(new JSONObject()).size());
		// has-more with no list, and an item without a guest object: both dereference null.
		assertThrows(NullPointerException.class, () -> BeanParser.parseAppointmentPage2(o(true)));
		assertThrows(NullPointerException.class, () -> BeanParser.parseAppointmentPage2(o(a(o(9)))));
	}

	@Test
	public void appointmentDetailNeedsAnArrayWhereItsHeadIsAnObject() throws Exception {
		// With nothing under the key, the detail is made but has no guest.
		AppointmentMessage empty = BeanParser.parseAppointment(new JSONObject());
		assertNull(empty.getGuest());
		// The head object and the reply array share the one key, so the reply array is null.
		assertThrows(NullPointerException.class, () -> BeanParser.parseAppointment(o(o(o(1)))));
	}

	@Test
	public void goodsPageReadsItemsAndPage() throws Exception {
		// The item's value is an object, so the name becomes that object's text and the price
		// reads 0.0.
		JSONObject item = o(o(2));
		PageList<Goods> page = BeanParser.parseGoodsPageList(o(a(item)));
		assertEquals(item.get("").toString(), page.get(0).getName());
		assertEquals(0.0, page.get(0).getPrice(), 0);
		assertEquals("1", page.key);
		assertFalse(page.hasMore());
		assertEquals(0, BeanParser.parseGoodsPageList(new JSONObject()).size());
		// Unlike the user and dynamic pages, has-more with no list throws here.
		assertThrows(NullPointerException.class, () -> BeanParser.parseGoodsPageList(o(true)));
	}

	@Test
	public void goodsListIsNullWhenMissingAndEmptyWhenEmpty() throws Exception {
		Goods goods = BeanParser.parseGoodsList(o(a(o(5)))).get(0);
		assertEquals(Long.valueOf(5), goods.getId());
		assertEquals("5", goods.getDescription());
		assertEquals(5.0, goods.getPrice(), 0);
		// A missing list gives null here, while an empty array gives an empty list.
		assertNull(BeanParser.parseGoodsList(new JSONObject()));
		assertTrue(BeanParser.parseGoodsList(o(a())).isEmpty());
	}

	@Test
	public void payTagsKeepNullForAnAbsentValue() throws Exception {
		// A JSON null value leaves the description null; the first tag turns the number 30 into
		// the text "30".
		List<PayTag> tags = BeanParser.parsePayTags(o(a(o(30), o(JSONObject.NULL))));
		assertEquals(2, tags.size());
		assertEquals("30", tags.get(0).getDescription());
		assertNull(tags.get(1).getDescription());
		// A missing list gives an empty tag list, not null.
		assertTrue(BeanParser.parsePayTags(new JSONObject()).isEmpty());
	}

	// The user data of a login's answer (NewsService): with no config yet and none of its sections, a config is made
	// and the login counted.
	@Test
	public void userDataWithoutSectionsMakesTheConfigAndCountsTheLogin() throws Exception {
		// The config is static and shared by all tests, so it is kept here and put back after the
		// check.
		UserDataConfig before = MyApplication.userConfig;
		MyApplication.userConfig = null;
		// With no config and no sections, the call creates the config; from null the login count
		// ends at 1.
		BeanParser.applyUserData(new JSONObject(), true);
		assertEquals(1, MyApplication.userConfig.getLoginCount());
		MyApplication.userConfig = before;
	}
}
