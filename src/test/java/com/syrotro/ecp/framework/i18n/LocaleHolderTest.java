/*
 * Checks LocaleHolder's thread locale: a request's ecp_locale header beats the ecp_locale
 * parameter, which beats the ECP_LOCALE cookie, and values are hyphenated language-country tags.
 */
package com.syrotro.ecp.framework.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class LocaleHolderTest {

    private final LocaleHolder holder = LocaleHolder.INSTANCE;

    @AfterEach
    void clear() {
        holder.clearLocale();
    }

    @Test
    void localeComesFromHeaderParameterOrCookie() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("ECP_LOCALE", "ja-JP"));
        holder.setLocale(request);
        assertEquals(Locale.JAPAN, holder.getLocale());
        // The cookie stays set, so each later step shows that the newly added source outranks the
        // older ones.
        request.addParameter("ecp_locale", "en-GB");
        holder.setLocale(request);
        assertEquals(Locale.UK, holder.getLocale());
        request.addHeader("ecp_locale", "en-US");
        holder.setLocale(request);
        assertEquals(Locale.US, holder.getLocale());
    }

    @Test
    void valueWithoutHyphenGivesZhCnAndClearReturnsToIt() {
        holder.setLocale(Locale.US);
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A value without a hyphen yields zh-cn instead of a parsed locale, and it replaces the US
        // locale set just before.
        request.addHeader("ecp_locale", "fr");
        holder.setLocale(request);
        assertEquals(new Locale("zh", "cn"), holder.getLocale());
        holder.setLocale(Locale.US);
        // clearLocale drops the thread's value, so getLocale returns the simplified Chinese
        // default again.
        holder.clearLocale();
        assertEquals(Locale.SIMPLIFIED_CHINESE, holder.getLocale());
    }
}
