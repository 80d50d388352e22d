/*
 * Keeps static, lazily created word tables shared across the process: a name-to-array map, a plain
 * list of names, a second map whose "VIDEO" entry is rebuilt from that list, and a map of array
 * lists. Callers fill the tables through the put methods. They read them through getters that
 * return the live containers, so a change made on either side is seen by the other. clearHash
 * empties chosen tables without discarding them.
 */
package com.elraro.movieplatform.data;

import com.elraro.media.api.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class VoiceHash {

    private static HashMap<String, String[]> hashMap = null;
    private static HashMap<String, String[]> hashMaps = null;
    private static ArrayList<String> hashList = null;
    private static HashMap<String, ArrayList<String[]>> hashMapsList = null;

    public static void putHashString(String name) {
        if (hashList == null)
            hashList = new ArrayList<>();
        hashList.add(name);
    }

    public static void putString(String name) {
        if (hashMap == null)
            hashMap = new HashMap<>();
        // putString stores the name as its own one-element value, putString1 stores [name, name1],
        // and putString2 stores only [name1] under name. A repeated key replaces the earlier
        // array.
        hashMap.put(name, new String[]{name});
    }

    public static void putString1(String name, String name1) {
        if (hashMap == null)
            hashMap = new HashMap<>();
        hashMap.put(name, new String[]{name, name1});
    }

    public static void putString2(String name, String name1) {
        if (hashMap == null)
            hashMap = new HashMap<>();
        hashMap.put(name, new String[]{name1});
    }

    /**
     * Runs on every getHashs call. It copies the list into a fresh array under "VIDEO" in hashMaps
     * and writes fixed "VIDEO" and "PAGE" entries into hashMap, overwriting whatever callers put
     * under those keys.
     */
    private static void putString(ArrayList<String> nameList) {
        if (hashMaps == null)
            hashMaps = new HashMap<>();
        if (hashMap == null)
            hashMap = new HashMap<>();
        String[] names = new String[nameList.size()];
        for (int i = 0; i < nameList.size(); i++) {
            names[i] = nameList.get(i);
        }
        for (int i = 0; i < nameList.size(); i++) {
            Log.i("ccapi", names[i]);
        }
        hashMap.put("VIDEO", new String[]{"$W(VIDEO)"});
        hashMap.put("PAGE", new String[]{"$P(_PAGE)"});
        hashMaps.put("VIDEO", names);
    }

    public static void putListString(ArrayList<String[]> nameList) {
        if (hashMapsList == null)
            hashMapsList = new HashMap<>();
        ArrayList<String[]> fuzzayValue = new ArrayList<>();
        // Each call replaces the whole "VIDEO" entry with a new list, though the arrays inside are
        // the caller's own objects.
        for (String[] name : nameList) {
            fuzzayValue.add(name);
        }
        hashMapsList.put("VIDEO", fuzzayValue);
    }

    /**
     * @param type 0: hashMap, 1: hashMaps, 2: hashMapsList and hashList, otherwise all of them
     */
    public static void clearHash(int type) {
        Log.i("ccapi", "HashData is clear type = " + type);
        // Tables are cleared in place, so references already returned by the getters now see empty
        // containers.
        if (type == 0) {
            if (hashMap != null)
                hashMap.clear();
        } else if (type == 1) {
            if (hashMaps != null)
                hashMaps.clear();
        } else if (type == 2) {
            if (hashMapsList != null)
                hashMapsList.clear();
            if (hashList != null)
                hashList.clear();
        } else {
            if (hashMap != null)
                hashMap.clear();
            if (hashMaps != null)
                hashMaps.clear();
            if (hashMapsList != null)
                hashMapsList.clear();
            if (hashList != null)
                hashList.clear();
        }
    }

    public static HashMap<String, String[]> getHash() {
        if (hashMap == null)
            hashMap = new HashMap<>();
        return hashMap;
    }

    public static HashMap<String, String[]> getHashs() {
        if (hashMaps == null)
            hashMaps = new HashMap<>();
        putString(getHashList());
        return hashMaps;
    }

    public static HashMap<String, ArrayList<String[]>> getHashMapList() {
        if (hashMapsList == null)
            hashMapsList = new HashMap<>();
        return hashMapsList;
    }

    public static ArrayList<String> getHashList() {
        if (hashList == null)
            hashList = new ArrayList<>();
        return hashList;
    }
}
