// Stand-in for the TVK player SDK's net video info, read from the getvinfo reply: play state (2 = whole film) and definitions.
package com.tencent.qqlive.mediaplayer.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TVK_NetVideoInfo {
    public static class DefnInfo {
        private final String mDefn;

        DefnInfo(String defn) {
            mDefn = defn;
        }

        public String getmDefn() {
            return mDefn;
        }
    }

    private int state;
    private final List<DefnInfo> definitionList = new ArrayList<DefnInfo>();
    private DefnInfo curDefinition;

    /**
     * From the getvinfo reply: state is vl.vi[0].st; the definitions are fl.fi[].name, the current
     * one is the entry with sl 1, else the requested one.
     */
    static TVK_NetVideoInfo fromVinfo(String reply, String requestedDefn) throws JSONException {
        TVK_NetVideoInfo info = new TVK_NetVideoInfo();
        JSONObject json = new JSONObject(reply);
        info.state = json.getJSONObject("vl").getJSONArray("vi").getJSONObject(0).getInt("st");
        JSONArray formats = json.getJSONObject("fl").getJSONArray("fi");
        for (int i = 0; i < formats.length(); i++) {
            DefnInfo defn = new DefnInfo(formats.getJSONObject(i).getString("name"));
            info.definitionList.add(defn);
            if (formats.getJSONObject(i).optInt("sl") == 1) {
                info.curDefinition = defn;
            }
        }
        if (info.curDefinition == null) {
            info.curDefinition = new DefnInfo(requestedDefn);
        }
        return info;
    }

    public int getState() {
        return state;
    }

    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }
}
