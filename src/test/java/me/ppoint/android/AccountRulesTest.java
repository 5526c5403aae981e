/*
 * Checks the StringUtils validators, the XMPP identity UserToken derives, and how JsonParseUtil
 * handles replies that are not objects, all directly, with no screens or network.
 */
package me.ppoint.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.StringUtils;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.net.response.LoginResponseVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/** Email, mobile, password, CJK length, special characters and the null-safe empty check. */
	@Test
	public void stringRules() {
		// Plus signs and subdomains are accepted. A domain without a dot, a doubled @ and null are
		// not.
		assertTrue(StringUtils.isEmail("ann.lee+1@mail.test.example"));
		assertFalse(StringUtils.isEmail("ann@mail"));
		assertFalse(StringUtils.isEmail("ann@@mail.com"));
		assertFalse(StringUtils.isEmail(null));

		// Exactly 11 digits with a leading 1. Ten or 12 digits, a leading 2, or a letter all fail.
		assertTrue(StringUtils.isMobileNum("13800138000"));
		assertFalse(StringUtils.isMobileNum("1380013800"));
		assertFalse(StringUtils.isMobileNum("138001380001"));
		assertFalse(StringUtils.isMobileNum("23800138000"));
		assertFalse(StringUtils.isMobileNum("1380013800a"));

		// Six to 18 characters starting with a letter. The 18-character string passes, while 19
		// characters, 5 characters or a leading digit fail.
		assertTrue(StringUtils.isPassword("abc123"));
		assertTrue(StringUtils.isPassword("a23456789012345678"));
		assertFalse(StringUtils.isPassword("abc12"));
		assertFalse(StringUtils.isPassword("a234567890123456789"));
		assertFalse(StringUtils.isPassword("1abcdef"));
		assertFalse(StringUtils.isPassword(null));

		// A CJK character counts as two, so a中文 gives 1 + 2 + 2 = 5, and null gives 0.
		assertEquals(2, StringUtils.getLength("ab"));
		assertEquals(5, StringUtils.getLength("a中文"));
		assertEquals(0, StringUtils.getLength(null));

		// Spaces, digits, parentheses, commas and CJK pass. < and % count as special, and a blank
		// string counts as empty.
		assertFalse(StringUtils.isContainsSpecialCharorEmpty("Deal 1 (price), 价格"));
		assertTrue(StringUtils.isContainsSpecialCharorEmpty("a<b"));
		assertTrue(StringUtils.isContainsSpecialCharorEmpty("50%"));
		assertTrue(StringUtils.isContainsSpecialCharorEmpty("  "));

		// isEmpty treats a whitespace-only string as empty.
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isEmpty("a"));
	}

	/** The XMPP account is the userName with the old key, or the userId with the new key when no userName is stored. */
	@Test
	public void openFireIdentity() {
		// UserToken keeps both values in shared state. Setting userName to empty switches the
		// identity to the id with the newer key.
		UserToken.setUserID("42");
		UserToken.setUserName("ann@test.example");
		assertEquals("ann@test.example", UserToken.getOpenFireUserName());
		assertEquals("ann@test.example" + AppConfig.OldOpenfirePwdKEY, UserToken.getOpenFirePassword());
		UserToken.setUserName("");
		assertEquals("42", UserToken.getOpenFireUserName());
		assertEquals("42" + AppConfig.OpenFirePwdKEY, UserToken.getOpenFirePassword());
	}

	/** A reply that is no JSON object parses to null (callers then do nothing). */
	@Test
	public void badJsonParsesToNull() throws Exception {
		// An HTML page, a JSON array and null all give null. A JSON object still parses even when
		// its status reports failure.
		assertNull(JsonParseUtil.BaseJsonParse("<html>502</html>", LoginResponseVO.class));
		assertNull(JsonParseUtil.BaseJsonParse("[1,2]", LoginResponseVO.class));
		assertNull(JsonParseUtil.BaseJsonParse(null, LoginResponseVO.class));
		assertEquals("-3", JsonParseUtil.BaseJsonParse("{\"status\":\"-3\",\"suc\":false}", LoginResponseVO.class).getStatus());
	}
}
