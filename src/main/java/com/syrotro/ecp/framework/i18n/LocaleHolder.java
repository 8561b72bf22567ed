/*
 * Per-thread locale store, reached through the single INSTANCE, that getMessage in the exceptions
 * reads. It falls back to Simplified Chinese when nothing is set. The locale can be set directly
 * or resolved from a request's header, parameter or cookie. clearLocale removes the thread's
 * value.
 */
package com.syrotro.ecp.framework.i18n;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public final class LocaleHolder {

    private final ThreadLocal<Locale> LOCALE = new ThreadLocal<Locale>();
    
    public static final LocaleHolder INSTANCE = new LocaleHolder();
    
    private LocaleHolder() {
        
    }

    /**
     * Get locale.
     * @return Locale
     */
    public Locale getLocale() {
        return (LOCALE.get() == null) ? Locale.SIMPLIFIED_CHINESE : LOCALE.get();
    }

    /**
     * 设置.
     * @param newLocale 新值.
     */
    public void setLocale(final Locale newLocale) {
        this.LOCALE.set(newLocale);
    }

    public void setLocale(final HttpServletRequest httpRequest) {
        
        // Sources are checked in order: header, then request parameter, then cookie. Each one is
        // consulted only if the ones before it gave a null or blank value.
        String ecp_locale = httpRequest.getHeader("ecp_locale");
        
        if (ecp_locale == null || ecp_locale.trim().length() == 0) {
            ecp_locale = httpRequest.getParameter("ecp_locale");
        }
        
        if (ecp_locale == null || ecp_locale.trim().length() == 0) {
            Cookie[] cookies = httpRequest.getCookies();
            
            if (cookies != null) {
                for (int i = 0; i < cookies.length; i++) {
                    // The cookie name is matched case-insensitively, and the first match wins.
                    if ("ecp_locale".equalsIgnoreCase(cookies[i].getName())) {
                        ecp_locale = cookies[i].getValue();
                        break;
                    }
                }
            }
            
        }
        
        // If every source is blank or absent, the thread's current locale is left unchanged.
        if (ecp_locale != null && ecp_locale.trim().length() > 0) {
            
            // A value without "-" falls back to zh/CN. For example, "en-US" splits into language
            // en and country US, and limit -1 keeps trailing empties, so "en-" gives en with an
            // empty country.
            String[] srcLanguage = {"zh", "cn"};
            
            if (ecp_locale != null && ecp_locale.indexOf("-") != -1) {
                srcLanguage = ecp_locale.split("-", -1);
            }
            
            Locale locale = new Locale(srcLanguage[0], srcLanguage[1]);
            
            this.setLocale(locale);
        }
    }
    
    /**
     * clear locale.
     */
    
    public void clearLocale() {
        // Removal lets getLocale fall back to the default again.
        LOCALE.remove();
    }
}
