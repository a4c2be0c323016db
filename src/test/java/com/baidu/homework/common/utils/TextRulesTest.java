/*
 * Pins the outputs of TextUtil, LiveHelper and DateUtils for fixed inputs: MD5 hex digests,
 * digit-only checks, URL encoding and decoding, player times, two-digit units and prices in fen
 * shown as yuan. Each test is a table of inputs and expected strings, so changing any of these
 * formatters means updating the expectations here.
 */
package com.baidu.homework.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.helper.LiveHelper;

import org.junit.Test;

/** Text rules the login, player and payment screens rest on. */
public class TextRulesTest {

    @Test
    public void passwordIsSentAsDoubleMd5() {
        // login sends md5(md5(password)), lower-case hex
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TextUtil.md5("abc"));
        // Hashing twice equals hashing the hex text of the first hash, which holds only if md5
        // returns lower-case hex.
        assertEquals(TextUtil.md5("900150983cd24fb0d6963f7d28e17f72"), TextUtil.md5(TextUtil.md5("abc")));
        // A null input gives a fixed digest instead of throwing.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", TextUtil.md5(null));
    }

    @Test
    public void phoneCodesMustBeDigitsOnly() {
        assertTrue(TextUtil.isNumeric("13800000000"));
        assertFalse(TextUtil.isNumeric("1380000000a"));
        // Empty text and a leading minus sign both count as not numeric.
        assertFalse(TextUtil.isNumeric(""));
        assertFalse(TextUtil.isNumeric("-1"));
    }

    @Test
    public void urlParametersRoundTrip() {
        String encoded = TextUtil.encode("a b&c=中");
        // A space becomes '+', the reserved characters and the non-ASCII character become percent
        // escapes, and decode reverses all of it.
        assertEquals("a+b%26c%3D%E4%B8%AD", encoded);
        assertEquals("a b&c=中", TextUtil.decode(encoded));
        // A malformed escape is returned unchanged instead of failing.
        assertEquals("%zz", TextUtil.decode("%zz"));
    }

    @Test
    public void playerTimesAndCountdowns() {
        // Negative input clamps to 00:00. 65 s gives 01:05, and 3661 s (1 h 1 min 1 s) adds an
        // hour field that is not padded.
        assertEquals("00:00", LiveHelper.formatSeconds(-5));
        assertEquals("01:05", LiveHelper.formatSeconds(65));
        assertEquals("1:01:01", LiveHelper.formatSeconds(3661));
        assertEquals("05", DateUtils.unitFormat(5));
        assertEquals("42", DateUtils.unitFormat(42));
    }

    @Test
    public void pricesInFenShowAsYuan() {
        // 2000 fen is 20 yuan with the trailing zeros dropped, 1990 keeps one decimal, and 5 fen
        // gives 0.05.
        assertEquals("20", LiveHelper.formatPrice(2000));
        assertEquals("19.9", LiveHelper.formatPrice(1990));
        assertEquals("19.99", LiveHelper.formatPrice(1999));
        assertEquals("0.05", LiveHelper.formatPrice(5));
    }
}
