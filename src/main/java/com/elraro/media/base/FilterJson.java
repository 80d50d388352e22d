/*
 * Converts attribute enumerations from the media SDK into a map keyed by "name###attribute", whose
 * values list "key###value" options. That map is then turned into display lists or request JSON.
 * It is filled by the list constructor or setFilterJson, or restored from its own toString JSON by
 * the string constructor; the lookup methods only read it. The three filter builders match a
 * chosen display key against each option's key part and emit the option's value part under the
 * attribute's id. String.split treats ### as a regex, which matches literally because # has no
 * special meaning.
 */
package com.elraro.media.base;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.KeyMap;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterJson {

    private static final String filterSplitChar = "###";

    private Map<String, ArrayList<String>> map = new HashMap();

    public FilterJson() {
    }

    public FilterJson(String jsonText) {
        // Expects the JSON written by toString; the TypeReference keeps the values as
        // ArrayList<String> so the lookups can iterate them as strings.
        this.map = JSON.parseObject(jsonText, new com.alibaba.fastjson.TypeReference<Map<String, ArrayList<String>>>() {});
    }

    /**
     * For an attribute named Year with id year and one option 2012 mapped to 2012, this stores the
     * key Year###year with the list [2012###2012].
     */
    public FilterJson(List<AttributeEnums> enums) {
        for (int i = 0; i < enums.size(); i++) {
            AttributeEnums attr = enums.get(i);
            ArrayList<KeyMap> hts = attr.getEnums();
            ArrayList<String> d = new ArrayList<String>();
            for (int j = 0; j < hts.size(); j++) {
                d.add(hts.get(j).key + filterSplitChar + hts.get(j).value);
            }
            map.put(attr.attribute_name + filterSplitChar + attr.attribute, d);
        }
    }

    /**
     * Same as the list constructor but adds to the current map; an attribute whose name and id are
     * already present has its option list replaced.
     */
    public void setFilterJson(List<AttributeEnums> enums) {
        for (int i = 0; i < enums.size(); i++) {
            AttributeEnums attr = enums.get(i);
            ArrayList<KeyMap> hts = attr.getEnums();
            ArrayList<String> d = new ArrayList<String>();
            for (int j = 0; j < hts.size(); j++) {
                d.add(hts.get(j).key + filterSplitChar + hts.get(j).value);
            }
            map.put(attr.attribute_name + filterSplitChar + attr.attribute, d);
        }
    }

    public String toString() {
        return JSON.toJSONString(map);
    }

    /**
     * Keeps only the display parts: each key becomes its name and each option its key part. Two
     * attributes sharing a name but with different ids collapse into one entry, and whichever
     * HashMap iteration reaches last wins.
     */
    public Map<String, List<String>> getShowString() {
        Map<String, List<String>> m = new HashMap();
        for (String key : this.map.keySet()) {
            String[] k = key.split(filterSplitChar);
            List<String> name = new ArrayList<String>();
            for (String s : this.map.get(key)) {
                String[] ii = s.split(filterSplitChar);
                name.add(ii[0]);
            }
            m.put(k[0], name);
        }
        return m;
    }

    /**
     * Scans every attribute for an option whose key equals sort. If several match, the last one
     * reached in HashMap order wins; with no match the result is an empty string.
     */
    public String getSortValue(String sort) {
        String value = "";
        for (String index : map.keySet()) {
            List<String> v = map.get(index);
            for (String o : v) {
                if (o.startsWith(sort + filterSplitChar)) {
                    String[] vv = o.split(filterSplitChar);
                    // split drops trailing empty strings, so an option such as Fast### yields one
                    // element and the value stays empty.
                    if (vv.length == 2)
                        value = vv[1];
                }
            }
        }
        return value;
    }

    /**
     * filter is JSON mapping attribute display names to chosen option keys. With the entry
     * Year###year -> [2012###2012] and filter {"Year":"2012"}, the result holds category_id plus
     * "year":"2012". Names with no matching attribute, and keys with no matching option, are left
     * out.
     */
    public String getFilterJson(String category_id, String filter) {
        Map<String, String> mp = JSON.parseObject(filter, java.util.Map.class);
        Map<String, String> de = new HashMap();
        de.put("category_id", category_id);
        for (String index : map.keySet()) {
            List<String> v = map.get(index);
            // kk[1] needs a non-empty id after the separator in any key whose name is present in
            // the choices.
            String[] kk = index.split(filterSplitChar);
            if (mp.containsKey(kk[0])) {
                for (String o1 : v) {
                    if (o1.startsWith(mp.get(kk[0]) + filterSplitChar)) {
                        String[] vv = o1.split(filterSplitChar);
                        String value = "";
                        if (vv.length == 2)
                            value = vv[1];
                        de.put(kk[1], value);
                    }
                }
            }

        }
        return JSON.toJSONString(de);
    }

    /**
     * Same matching as getFilterJson but without a category entry, so the result holds only
     * attribute ids mapped to option values.
     */
    public String getSearchFilterJson(String filter) {
        Map<String, String> mp = JSON.parseObject(filter, java.util.Map.class);
        Map<String, String> de = new HashMap();

        for (String index : map.keySet()) {
            List<String> v = map.get(index);
            String[] kk = index.split(filterSplitChar);
            if (mp.containsKey(kk[0])) {
                for (String o : v) {
                    if (o.startsWith(mp.get(kk[0]) + filterSplitChar)) {
                        String[] vv = o.split(filterSplitChar);
                        String value = "";
                        if (vv.length == 2)
                            value = vv[1];
                        de.put(kk[1], value);
                    }
                }
            }
        }
        return JSON.toJSONString(de);
    }

    /**
     * Takes the choices as a map instead of JSON, and adds the category name under "category"
     * rather than an id under "category_id".
     */
    public String getFilterJson(String category_name, Map<String, String> filter) {
        Map<String, String> de = new HashMap();
        de.put("category", category_name);
        for (String index : map.keySet()) {
            List<String> v = map.get(index);
            String[] kk = index.split(filterSplitChar);
            if (filter.containsKey(kk[0])) {

                for (String o1 : v) {
                    if (o1.startsWith(filter.get(kk[0]) + filterSplitChar)) {
                        String[] vv = o1.split(filterSplitChar);
                        String value = "";
                        if (vv.length == 2)
                            value = vv[1];
                        de.put(kk[1], value);
                    }
                }
            }

        }
        return JSON.toJSONString(de);
    }

    public void setCondition(String type, String name) {
        Map<String, String> mp3 = new HashMap();
        mp3.put("排序", "默认排序");
        mp3.put("年份", "2010");
        mp3.put("地区", "日本");

    }

    /**
     * Walks the whole flow against the SDK: list enums, build the map, round-trip it through
     * toString and the string constructor, print the display lists, build a search filter, then
     * look up one sort value.
     */
    public static void main(String[] args) throws Exception {
        WebComplexFactory sdk = WebComplexFactory.getInstance("media-service.example");
        RestClient.setSession("SESSION_PLACEHOLDER");

        Resource<Media> rs = sdk.getClassInstance(Resource.class, Media.class, "iqiyi");

        List<AttributeEnums> elist = rs.listEnums("2", "0", "", "search");
        FilterJson json = new FilterJson(elist);
        System.out.println(json.toString());
        String jsonText = json.toString();

        FilterJson json2 = new FilterJson(jsonText);

        Map<String, List<String>> show = json2.getShowString();
        for (String x : show.keySet()) {
            System.out.println(x);
            for (String key : show.get(x)) {
                System.out.println(key + ":");
            }

            System.out.println("");
        }

        Map<String, String> hashMap = new HashMap();
        hashMap.put("null","全部");
        System.out.println(json2.getSearchFilterJson(JSON.toJSONString(hashMap)));

        List<AttributeEnums> sort = rs.listEnums("2", AttributeEnums.IDType.category, AttributeEnums.EnumsType.filter);
        FilterJson sortJson = new FilterJson(sort);

        Map<String, List<String>> show2 = new FilterJson(sortJson.toString()).getShowString();
        for (String x : show2.keySet()) {
            System.out.print(x);
            for (String key : show2.get(x)) {
                System.out.println(key + ":");
            }

            System.out.println("");
        }
        System.out.println(sortJson.getSortValue("清晰度"));
    }


}
