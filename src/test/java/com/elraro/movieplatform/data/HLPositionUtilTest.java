package com.elraro.movieplatform.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which characters of a title the typed letters highlight: a run of characters whose pinyin starts with them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HLPositionUtilTest {

	private static String hl(String typed, String title) {
		HLPositionUtil.HLPosition p = HLPositionUtil.getResult2(typed, title);
		return p.start + ".." + p.end;
	}

	@Test
	public void typedInitialsMarkTheRunOfCharactersTheyStart() {
		assertEquals("0..1", hl("XH", "星河远航"));
		assertEquals("1..2", hl("hy", "江湖夜雨"));
		// any reading of a polyphone counts: 长 is both zhang and chang
		assertEquals("0..1", hl("CC", "长城之下"));
		assertEquals("0..3", hl("xhy", "星 河远航"));
		// a run cut short still marks what matched so far
		assertEquals("0..1", hl("XHZ", "星河"));
		assertEquals(-1, HLPositionUtil.getResult2("Q", "星河远航").end);
		assertEquals(-1, HLPositionUtil.getResult2("XY", "星河远航").end);
	}

	@Test
	public void aMismatchRestartsTheRunAtTheSameCharacter() {
		assertEquals("1..2", hl("ab", "aab"));
		assertEquals("1..2", hl("HY", "海湖夜"));
	}
}
