/*
 * Finds where a typed query sits inside a display text, letting query letters match either Latin
 * letters or the pinyin of Chinese characters. getResult2 treats each query character as a queue
 * entry and walks the text once. Chinese characters are read as lowercase, toneless pinyin, with
 * every reading of a polyphonic character tried, and a character matches if any reading starts
 * with the head of the queue. ASCII letters and digits compare in lowercase, and any other
 * character is skipped without breaking the run. On a mismatch the queue is reset and the same
 * character is retried as a fresh start. The first and last matched text indexes are returned.
 */
package com.elraro.movieplatform.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HLPositionUtil {

	/**
	 * With the defaults start 0 and end -1, end -1 means nothing matched.
	 */
	public static class HLPosition {
		public int start = 0;
		public int end = -1;
	}

	public static HLPosition getResult2(String des, String s1) {
		char[] arr = s1.toCharArray();

		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		char[] des_localc = des.toLowerCase().toCharArray();

		LinkedList<String> desQueue1 = new LinkedList<String>();
		for (char d : des_localc) {
			System.out.print("" + d + "");
			desQueue1.add(String.valueOf(d));
		}

		// desQueue1 stays untouched as the full query, and clones of it restore the queue after
		// each mismatch.
		LinkedList<String> desQueue = (LinkedList<String>) desQueue1.clone();
		String target = null;
		String[] temp = null;
		System.out.println("");
		ArrayList<Integer> result = new ArrayList<Integer>();
		// Stops at the end of the text or once every query character is consumed; a partial match
		// at the end still counts, so query "abc" against text "ab" gives 0..1.
		for (int i = 0; i < arr.length && desQueue.size() > 0; i++) {
			boolean has = false;
			target = desQueue.peekFirst();
			System.out.print("[" + i + "] ----------- " + "target --->" + target + "---- from -----" + arr[i]
					+ "{---");
			temp = null;
			// Characters above 128 go through pinyin4j; a null reading array, or a caught format
			// exception, leaves temp null, which counts as a mismatch.
			if (arr[i] > 128) {
				try {
					temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				String t = String.valueOf(arr[i]).toLowerCase();
				if (isStringOrNum(arr[i])) {
					temp = new String[1];
					temp[0] = t;
				} else {
					// Spaces and punctuation are skipped without resetting the run: query "ab"
					// against "a-b" gives start 0, end 2.
					continue;
				}
			}

			if (temp != null) {
				for (String s : temp) {
					if (s.startsWith(target)) {
						desQueue.pop();
						has = true;
						break;
					} else {
						System.out.print(" [" + s + "] ");
					}
				}
			}

			System.out.println("---}");
			if (has) {
				result.add(i);
			} else {
				// Mismatch: the partial run is discarded and this character is tried again against
				// the first query character. For query "ab" and text "xab", 'x' fails twice, then
				// indexes 1 and 2 match.
				if (desQueue.size() > 0) {
					result.clear();
					desQueue = (LinkedList<String>) desQueue1.clone();
					target = desQueue.peekFirst();
					System.out.println(desQueue.size());
					if (temp != null) {
						for (String s : temp) {
							if (s.startsWith(target)) {
								desQueue.pop();
								has = true;
								break;
							} else {
								System.out.print(" [" + s + "] ");
							}
						}
					}
					System.out.println("---}");
					if (has) {
						result.add(i);
					}
				}
			}

		}
		HLPosition hl = new HLPosition();
		// With no match, start stays 0 and end -1.
		if (result.size() > 0) {
			hl.start = result.get(0);
			hl.end = result.get(result.size() - 1);
		}
		return hl;
	}

	public static boolean isString(String a) {// 判断输入的字符串是不是纯字母
		// The * also accepts the empty string.
		Boolean flag = a.matches("^[a-zA-Z]*");

		return flag;
	}

	public static boolean isNumber(String a) {// 判断输入的字符串是不是纯数字
		// Also matches the empty string.
		String regex = "^[0-9]*";// 数字的正则表达式

		Pattern p = Pattern.compile(regex);
		return p.matcher(a).matches();

	}

	public static boolean isStringOrNum(char c) {
		// 48 to 57 are the ASCII codes of '0' to '9'.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || ((c >= 48 && c <= 57));
	}

}
