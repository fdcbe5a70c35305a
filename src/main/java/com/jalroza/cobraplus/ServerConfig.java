/*
 * Produces the URLs the app calls, starting from defaults set in the constructor and replacing
 * them when a getter runs. getContactUrl uses apiBaseUrl as it stands, while the other URL getters
 * first rebuild the base they need. The API base is rebuilt from one-letter KeyEventStrings fields
 * or a stored preference, and the site base from UserSession. Since these getters overwrite the
 * public fields, a value read directly from a field depends on which getter ran last.
 */
package com.jalroza.cobraplus;

import android.content.Context;
import android.util.Log;

/**
 * Generates urls for performing various cobra specific actions.
 */
public class ServerConfig {
    //Website Base Url
    public String apiBaseUrl;
    public String siteBaseUrl;

    public String playStoreUrl ;
    public String appName = "streamhost";

    public int retryLimit = 10;

    public String letterT = "t";
    public String letterH = "h";

    public String googleUrl = "http://www.google.com";

    public String apkDownloadUrl = "http://downloads.example/streamhost/Player_1.1.apk";

    public String schemeP = "p";
    public String schemeH = "h";
    public String schemeT = "t";

    public String codeP = "P";
    public String codeA = "A";
    public String codeI = "I";
    public String dotSeparator = ".";


    public ServerConfig() {
        apiBaseUrl = "https://www.api.streamhost.example";
        siteBaseUrl = "https://www.streamhost.example:8000";
        playStoreUrl = "https://www.play.google.com/?id=com.streamhostiptv";
    }
    // Reloads the site url from the user session
    public void refreshSiteBaseUrl() {
        siteBaseUrl = UserSession.getInstance().siteUrl;
    }

    public void buildApiBaseUrl() {
        KeyEventStrings k = new KeyEventStrings();
        apiBaseUrl = k.alphabetLowerH + k.alphabetLowerT + k.alphabetLowerT + k.alphabetLowerP + k.colonSeparator +
                "/" + k.slashSeparator + k.alphabetLowerW + k.alphabetLowerW + k.alphabetLowerW + "." +
                k.alphabetLowerR + k.alphabetLowerE + k.alphabetLowerN + k.alphabetLowerB + k.alphabetLowerO + k.alphabetLowerW +
                "." + k.alphabetLowerT + k.alphabetLowerV + k.slashSeparator + k.alphabetLowerD + k.alphabetLowerR + k.alphabetLowerE +
                k.alphabetLowerA + k.alphabetLowerM;
        // The "sp" preference API_URL, when set, points the app at another backend
        String apiUrl = MyApplication.getAppContext().getSharedPreferences("sp", Context.MODE_APPEND).getString("API_URL", null);
        // Whenever the "sp" preferences hold an API_URL string, it replaces the letter-built
        // address, so that stored value wins over both the built one and the constructor default.
        // With no stored value the built address stays.
        if (apiUrl != null) {
            apiBaseUrl = apiUrl;
        }
    }

    public void buildPlayStoreUrl() {
        KeyEventStrings k = new KeyEventStrings();
        playStoreUrl = k.alphabetLowerH + k.alphabetLowerT + k.alphabetLowerT + k.alphabetLowerP + k.colonSeparator + "/" +
                k.slashSeparator+k.alphabetLowerI+ k.alphabetLowerN + k.alphabetLowerT + k.alphabetLowerR +
                k.alphabetLowerO +
                "."+k.alphabetLowerP+ k.alphabetLowerS+
                k.slashSeparator+k.alphabetLowerA+ k.alphabetLowerP+
                k.alphabetLowerK + k.slashSeparator+appName;

    }



    /**
     * Does not rebuild apiBaseUrl. On a new instance it therefore uses the constructor default,
     * and after any rebuilding getter it uses that getter's result. The rand value is always the
     * 26-letter alphabet from KeyEventStrings.
     */
    public String getContactUrl() {
        KeyEventStrings k = new KeyEventStrings();
        String alphabet = k.getLowercaseAlphabet();
        return apiBaseUrl + "/pages.php?page=contact&rand="+alphabet;

    }

    public String getPlayStoreLink() {
        buildPlayStoreUrl();
        return playStoreUrl+ "/?v=136&vn=1.3.6";

    }

    public String getSiteUrl() {
        refreshSiteBaseUrl();
        return siteBaseUrl;
    }


    public String getDemandUrl() {
        buildApiBaseUrl();
        return apiBaseUrl + "/" + codeA + codeP + codeI +"-"+"V3Cobra" + getPhpExtension();
    }

    /**
     * Logs the two joined key-event strings under the tags "maa" and "maa2" before rebuilding the
     * API base. The returned URL uses neither string.
     */
    public String getAboutUrl() {
        KeyEventStrings k = new KeyEventStrings();
        String lowerEvents = k.concatenateLowerKeyEvents();
        String upperEvents = k.concatenateUpperKeyEvents();
        buildApiBaseUrl();
        Log.i("maa", lowerEvents);
        Log.i("maa2", upperEvents);
        return apiBaseUrl + "/pages.php?page=about";

    }

    public String getHelpUrl() {
        buildApiBaseUrl();
        return apiBaseUrl + "/pages.php?page=help";

    }


    /**
     * Joins dotSeparator with schemeP, schemeH and schemeP, in that order.
     */
    public String getPhpExtension() {
        return dotSeparator + schemeP + schemeH + schemeP;
    }

}
