/*
 * Holds process-wide player settings: public static feature flags and base addresses, plus one
 * eagerly built instance that carries five request identifiers. The private constructor takes a
 * partner index and picks those identifiers from a fixed table, then logs them. The only instance
 * is built with index 24, so every caller of getInstance reads the values from that branch. All
 * static fields are public and mutable, so any code in the process can change them, and every
 * reader sees the change.
 */
package com.calmelia.tv.player.util.config;

import android.util.Log;

public class PlayerConfig {
	/**
	 * These three flags are boxed Boolean, unlike the primitives below, so assigning null to one
	 * makes any later unboxing of it, such as in an if test, throw NullPointerException.
	 */
	public static Boolean  enableDebug  = true;
    public static Boolean  enableCache  = true;
    public static Boolean  enableStats  = true;  
    /**
     * Primitive flags that start false. Nothing in this class reads them or picks between the
     * address tiers below.
     */
    public static boolean useTestServer = false;
    public static boolean useOfflineMode = false;
    public static boolean useHttps = false;
	
    /**
     * There are three variants of the ott base address (partner, T001 and plain). Which one is
     * used is decided by callers, not here.
     */
    public static String ottUrlPartner = "http://ott.partner.example";
    public static String ottUrlT001 = "http://ott.carrier.example";
    public static String ottUrl = "http://ott.example";
    
    /**
     * The dev launch endpoint carries its own port, 8088, which differs from the 8080 on
     * devOttUrl.
     */
    public static String devLaunchUrl = "http://dev.api.launch.example:8088";

	/**
	 * These mirror the three-way split of the ott addresses above for the hot vrs service.
	 */
	public static String hotVrsUrlPartner = "http://hot.vrs.partner.example";
	public static String hotVrsUrlT001 = "http://hot.vrs.carrier.example";
	public static String hotVrsUrl = "http://hot.vrs.example";
	
	public static String devOttUrl = "http://dev.ott.example:8080";
    /**
     * Built during class initialization, so touching any static member, even enableDebug, runs the
     * constructor and its log line once. Index 24 yields sver "2.20.9", poid "18", parterno
     * "18400898", platform "40", clientType "10".
     */
    private static final PlayerConfig instance = new PlayerConfig(24);
    /**
     * These five are assigned only in the constructor and have no setters, so they stay fixed
     * after construction.
     */
    private String sver;
    private String poid;
    private String parterno;
    private String platform;
    private String clientType;

    // Selects the request identifiers for the given partner build
    private PlayerConfig(int partner) {
        // There is no default branch, so an index outside 0 to 31 leaves all five fields null.
        // Every case sets sver "2.20.9" and clientType "10", so only poid, parterno and platform
        // tell the builds apart. parterno is not unique: "850" appears in case 3 with platform
        // "21" and in case 9 with platform "15".
        switch (partner) {
            case 0:
                sver = "2.20.9";
                poid = "18";
                parterno = "8888";
                platform = "10";
                clientType = "10";
                break;
            case 1:
                sver = "2.20.9";
                poid = "18";
                parterno = "816";
                platform = "21";
                clientType = "10";
                break;
            case 2:
                sver = "2.20.9";
                poid = "18";
                parterno = "852";
                platform = "21";
                clientType = "10";
                break;
            case 3:
                sver = "2.20.9";
                poid = "18";
                parterno = "850";
                platform = "21";
                clientType = "10";
                break;
            case 4:
                sver = "2.20.9";
                poid = "18";
                parterno = "853";
                platform = "21";
                clientType = "10";
                break;
            case 5:
                sver = "2.20.9";
                poid = "18";
                parterno = "451";
                platform = "10";
                clientType = "10";
                break;
            case 6:
                sver = "2.20.9";
                poid = "18";
                parterno = "812";
                platform = "21";
                clientType = "10";
                break;
            case 7:
                sver = "2.20.9";
                poid = "18";
                parterno = "456";
                platform = "15";
                clientType = "10";
                break;
            case 8:
                sver = "2.20.9";
                poid = "18";
                parterno = "855";
                platform = "15";
                clientType = "10";
                break;
            case 9:
                sver = "2.20.9";
                poid = "18";
                parterno = "850";
                platform = "15";
                clientType = "10";
                break;
            // This is one of only two cases whose poid is not "18". Here it is "16".
            case 10:
                sver = "2.20.9";
                poid = "16";
                parterno = "800";
                platform = "15";
                clientType = "10";
                break;
            case 11:
                sver = "2.20.9";
                poid = "18";
                parterno = "863";
                platform = "34";
                clientType = "10";
                break;
            case 12:
                sver = "2.20.9";
                poid = "18";
                parterno = "866";
                platform = "34";
                clientType = "10";
                break;
            case 13:
                sver = "2.20.9";
                poid = "18";
                parterno = "870";
                platform = "15";
                clientType = "10";
                break;
            // This is the other exception, with poid "12".
            case 14:
                sver = "2.20.9";
                poid = "12";
                parterno = "843";
                platform = "15";
                clientType = "10";
                break;
            case 15:
                sver = "2.20.9";
                poid = "18";
                parterno = "864";
                platform = "10";
                clientType = "10";
                break;
            case 16:
                sver = "2.20.9";
                poid = "18";
                parterno = "453";
                platform = "10";
                clientType = "10";
                break;
            case 17:
                sver = "2.20.9";
                poid = "18";
                parterno = "476";
                platform = "10";
                clientType = "10";
                break;
            case 18:
                sver = "2.20.9";
                poid = "18";
                parterno = "876";
                platform = "24";
                clientType = "10";
                break;
            case 19:
                sver = "2.20.9";
                poid = "18";
                parterno = "878";
                platform = "22";
                clientType = "10";
                break;
            case 20:
                sver = "2.20.9";
                poid = "18";
                parterno = "18340450";
                platform = "34";
                clientType = "10";
                break;
            case 21:
                sver = "2.20.9";
                poid = "18";
                parterno = "879";
                platform = "21";
                clientType = "10";
                break;
            case 22:
                sver = "2.20.9";
                poid = "18";
                parterno = "884";
                platform = "21";
                clientType = "10";
                break;
            case 23:
                sver = "2.20.9";
                poid = "18";
                parterno = "450";
                platform = "10";
                clientType = "10";
                break;
            case 24:
                sver = "2.20.9";
                poid = "18";
                parterno = "18400898";
                platform = "40";
                clientType = "10";
                break;
            case 25:
                sver = "2.20.9";
                poid = "18";
                parterno = "18370893";
                platform = "37";
                clientType = "10";
                break;
            case 26:
                sver = "2.20.9";
                poid = "18";
                parterno = "18370694";
                platform = "37";
                clientType = "10";
                break;
            case 27:
                sver = "2.20.9";
                poid = "18";
                parterno = "18370453";
                platform = "37";
                clientType = "10";
                break;
            case 28:
                sver = "2.20.9";
                poid = "18";
                parterno = "18340732";
                platform = "34";
                clientType = "10";
                break;
            case 29:
                sver = "2.20.9";
                poid = "18";
                parterno = "18390377";
                platform = "39";
                clientType = "10";
                break;
            case 30:
                sver = "2.20.9";
                poid = "18";
                parterno = "18380900";
                platform = "38";
                clientType = "10";
                break;
            case 31:
                sver = "2.20.9";
                poid = "18";
                parterno = "18350903";
                platform = "35";
                clientType = "10";
                break;
        }
        // The log runs after the switch, whatever index was given. String concatenation prints any
        // unset field as "null", which makes an unmatched index visible in the log.
        Log.i("VideoPlayer", "parterno=" + parterno + " poid=" + poid + " platform=" + platform + " sver=" + sver);
    }

    /**
     * Returns the eagerly created instance, which is never null once the class is initialized. No
     * locking is needed because class initialization runs only once.
     */
    public static PlayerConfig getInstance() {
        return instance;
    }

    public String getSver() {
        return sver;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPoid() {
        return poid;
    }

    public String getClientType() {
        return clientType;
    }

    public String getParterno() {
        return parterno;
    }
}
