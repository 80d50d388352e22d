/*
 * Queries an upgrade web service for newer module packages and turns the reply into a list of
 * SkyAppInfo entries. getAppInfoFromJson reads the device MAC, model and chip through getModel,
 * and falls back to system properties via getSystemInfo when any of them is missing. It then
 * normalises the MAC, sets a random session on RestClient, and calls the service with this app's
 * own package and installed version code. The class is a shared singleton whose static context is
 * replaced on every getInstance call.
 */
package com.elraro.movieplatform.upgrade.util;

import android.content.Context;
import android.os.SystemProperties;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.movieUpGrade.ModuleParams;
import com.obbetia.webSDK.webservice.movieUpGrade.MovieUpGradeService;
import com.obbetia.webSDK.webservice.movieUpGrade.MovieUpgradeDomain;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.service.SessionManager;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCSetData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class UpdataJSONUtil {

    /**
     * Created eagerly; getInstance hands this same object to every caller.
     */
    private static UpdataJSONUtil instance = new UpdataJSONUtil();

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Rebuilt on each getAppInfoFromJson call, so it holds only the latest result.
     */
    private List<SkyAppInfo> upGradeInfoList;

    private String TAG = "UpdataJSONUtil";

    private static Context mContext;

    public static String TYPE_MAC = "third.get.mac";

    public static String TYPE_BARCODE = "third.get.barcode";
    
    public static String TYPE_CHIP = "ro.build.skymodel";


    public static UpdataJSONUtil getInstance(Context context) {
        // Each call overwrites the static context, so the version lookup in getAppInfoFromJson
        // uses whichever context was passed last.
        mContext = context;
        return instance;
    }

    public List<SkyAppInfo> getAppInfoFromJson() {
        upGradeInfoList = new ArrayList<SkyAppInfo>();

        String mac = getModel("MAC");
        String model = getModel("TYPE");
        String chip = getModel("MODEL");
        
        // getModel returns "" when the setting is absent, so this fallback to system properties
        // runs when any value is null or empty.
        if (mac == null || model == null || chip == null
                || mac.isEmpty() || model.isEmpty() || chip.isEmpty()) {
            mac = getSystemInfo(TYPE_MAC);
            model = getSystemInfo(TYPE_BARCODE);
            chip = getSystemInfo(TYPE_CHIP);

            Log.v(TAG, "mac  =  " + mac);
            Log.v(TAG, "model  =  " + model);
            Log.v(TAG, "chip  =  " + chip);
        }
        // Strips colons and lowercases the MAC, e.g. "AA:BB:CC:0D:1E:2F" becomes "aabbcc0d1e2f"; a
        // value without colons is only lowercased.
        String[] mac_temps = mac.split(":");
        String mac_temp = "";
        for (int i = 0; i < mac_temps.length; i++) {
            mac_temp = mac_temp + mac_temps[i].toLowerCase();
        }
        mac = mac_temp;

        Log.v(TAG, "system function  mac == " + getModel("MAC"));
        Log.v(TAG, "system function  model == " + getModel("TYPE"));
        Log.v(TAG, "system function  chip == " + getModel("CHIPID"));

        List<ModuleParams> moduleparmas = new ArrayList<ModuleParams>();
        ModuleParams param_1 = new ModuleParams();
        // Only this app's own package is reported, with its installed version code sent as a
        // string.
        String pName_1 = "com.elraro.movieplatform";
        param_1.setBagName(pName_1);
        int version_1 = AppInfoManager.getInstance(mContext).getAppVerCode(pName_1);
        param_1.setVersion(version_1 + "");
        moduleparmas.add(param_1);

        MovieUpGradeService upgrade = WebSimpleFactory.getInstance(SessionManager.getInstance().getServer())
                .createMovieUpGradeService();
        // The session value is six random lowercase letters, a colon and the normalised MAC, set
        // statically on RestClient just before the upgrade request.
        String random = getCharacterAndNumber(6);
        RestClient.setSession(random + ":" + mac);
        List<MovieUpgradeDomain> domains = upgrade.getMovieUpgradeList(mac, model, chip,
                moduleparmas);

        // A null or empty reply leaves the list empty rather than null, so callers can test its
        // size alone.
        if (domains != null && domains.size() > 0) {
            for (int i = 0; i < domains.size(); i++) {
                SkyAppInfo info_temp = new SkyAppInfo();
                info_temp.appName = domains.get(i).getModuleName();
                info_temp.pname = domains.get(i).getBagName();
                info_temp.downloadUrl = domains.get(i).getDownloadUrl();
                info_temp.isEnforce = domains.get(i).getIsEnforce();
                info_temp.module_type = domains.get(i).getModuleType();
                info_temp.versionCode = domains.get(i).getModuleVersion();
                info_temp.desc = domains.get(i).getDesc();
                info_temp.MD5 = domains.get(i).getMd5();
                upGradeInfoList.add(info_temp);
            }
        }

        return upGradeInfoList;
    }

    /***
     * 本函数用于通过对应的参数从系统底层获取到厂商相关信息
     * 
     * @param type:参数类型
     * @return:对应类型参数的值
     */
    private String getModel(String type) {
        String model = "";
        // Only settings whose type string matches SKY_CONFIG_INFO are cast to TCInfoSetData; a
        // null result or any other type leaves the return value as the empty string.
        TCSetData data = TCSystemService.getInstance(SkyContext.getListener()).getSetData(type);
        if (data != null && data.getType().equals(TCSetData.SkyConfigType.SKY_CONFIG_INFO.toString())) {
            TCInfoSetData infoData = (TCInfoSetData) data;
            model = infoData.getCurrent();
        }
        return model;
    }

    public String getSystemInfo(String type) {
        String barCode = SystemProperties.get(type);
        // For the barcode only the part before the first hyphen is kept, e.g. "ABC123-XYZ-9" gives
        // "ABC123"; a value with no hyphen comes back whole.
        if (type.equals(TYPE_BARCODE) && barCode != null) {
            String[] barCodeArray = barCode.split("-");
            if (barCodeArray.length > 0) {
                String temp = barCodeArray[0];
                barCode = temp;
            }
        }
        return barCode;
    }

    public String getCharacterAndNumber(int length) {
        // Despite the name, each of the length characters is a lowercase letter picked uniformly
        // from 26 by the shared SecureRandom; a length of 0 yields an empty string.
        String val = "";
        String chars = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            val += chars.charAt(RANDOM.nextInt(26));
        }
        return val;
    }

}
