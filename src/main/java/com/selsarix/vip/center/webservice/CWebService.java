/*
 * Static HTTP client for the VIP center. initBaseData must run first, because it fills the static
 * mac, session, token and context that the requests and file helpers read. Each request builds a
 * JSON string by concatenation, sends it as a parameter through HttpUtilSimple and parses the
 * reply with SkyJSONUtil into a ResultOjbect. getProdut adds a file cache: it reads the saved
 * product list, asks the server with the cached version, and saves the new reply from the static
 * json field that getProductList(int, String) fills. cardRecharge also encrypts its payload with a
 * key derived through md5 from a random number.
 */
package com.selsarix.vip.center.webservice;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.selsarix.sky.ccapi.SimpleCrypto;
import com.selsarix.vip.center.data.DefaultData;
import com.selsarix.vip.center.data.MovieOrderData;
import com.selsarix.vip.center.data.MovieTimeData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ProductItemData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.util.HttpUtilSimple;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.user.account.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CWebService {

	/**
	 * Set only by initBaseData. Before that call, readFile returns an empty string and writeFile
	 * writes nothing, because the null-context exception is caught.
	 */
	private static Context mContext;
	//base data

	private static String session = "";
	private static String mac = "";
	private static String token = "";
	/**
	 * Raw reply text kept by getProductList(int, String) alone. getProdut writes this text to the
	 * cache file, so that write has to follow the fetch.
	 */
	private static String json;
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' }; 

	public static void initBaseData(String macs,String sessions,String tokens,Context mContexts){
		Log.i("ccapi", "baseinitOk!");
		mac = macs;
		session =sessions;
		token = tokens;
		mContext = mContexts;
	}

	/**
	 * Flow: read the cache, then fetch with the cached version. Code -1 falls back to the cache,
	 * or refetches with version 0 when there is no cache. Code 0 overwrites the cache, and any
	 * other code is returned unchanged. If the first fetch throws, null is returned. For example,
	 * with a cache at version 5, the server is asked for version 5.
	 */
	public static synchronized ResultOjbect<ProductData> getProdut(String source_sign){
		ResultOjbect<ProductData> object = null;
		try {
			String movie = CWebService.readFile("moviecount_recommend.json");
			// readFile returns "" on any failure, so this check also covers a missing cache file.
			if (movie != null && !"".equals(movie)) {
				object = SkyJSONUtil.getInstance().parseObject(movie, new TypeReference<ResultOjbect<ProductData>>(){});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		int version = 0;
		// The cached version is sent only if the cache holds at least one source; otherwise
		// version 0 asks for the full list.
		if (object != null && object.data.sources.size() > 0) {
			version = object.version;
		}
		ResultOjbect<ProductData>	objectNew = null;
		try {
			objectNew = CWebService.getProductList(version, source_sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(objectNew!=null){
			if(-1==objectNew.code){//失败的时候，
				if(object != null){
					objectNew = object;
				}else{
					try {
						objectNew = CWebService.getProductList(0,source_sign);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(objectNew.code == 0){//成功的时候
				try {
					// The raw reply text is stored, not the parsed object, so the next readFile
					// parses the same shape.
					CWebService.writeFile(json, "moviecount_recommend.json");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return objectNew;
	}
	/**
	 * Returns the raw reply text, or null when HttpUtilSimple returns no result.
	 */
	public static String cardRecharge(String appCode,String cardPwd){
		String data ="{\"appCode\":\""+appCode+"\",\"mac\":\""+mac+"\",\"cardPwd\":\""+cardPwd+"\",\"time\":\""+System.currentTimeMillis()+"\",\"accessToken\":\""+token+"\",\"sn\":\"\",\"privateData\":\"\"}";
		//发卡RA
		int random = (int) (Math.random()*1000);
		//发卡密钥加密因子
		data = encode(data, random);

		Map<String, String> map = new HashMap<String, String>();
		map.put("jsonParam", data);
		map.put("ra", random+"");
		HttpResult hr = HttpUtilSimple.post("http://"+DefaultData.CARD_URL, map);
		String json = null;
		if(hr != null){
			json = hr.result;
		}
		return json;
	}

	/**
	 * Key: md5 hex of the random number's decimal text, characters 5 to 20 (16 chars), hashed with
	 * md5 again, then characters 3 to 18 (16 chars). Returns null if encryption throws.
	 */
	public static String encode(String inString, int random) {
		String encryptingCode = null;     
		// 手机端和服务器端约定的密钥因子
		String se_facotor = CWebService.md5(CWebService.md5(random + "").substring(5, 21)).substring(3, 19);  
		try { 
			encryptingCode = SimpleCrypto.encrypt(se_facotor, inString);      
		} catch (Exception e) { 
			e.printStackTrace(); 
		}

		return encryptingCode; 
	}
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Masking before the shift
	 * avoids sign extension, so byte -1 gives "FF".
	 */
	public static String toHexString(byte[] b) {  
		StringBuilder sb = new StringBuilder(b.length * 2);  
		for (int i = 0; i < b.length; i++) {  
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  
			sb.append(HEX_DIGITS[b[i] & 0x0f]);  
		}  
		return sb.toString();  
	} 
	// 字符串md5加密
	private static String md5(String s) {
		// Returns an empty string if MD5 is unavailable. getBytes uses the platform default
		// charset.
		String re = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			re = toHexString(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return re;
	}
	
	public static ResultOjbect<ProductItemData> getProductItemList(String movie_id,
			int source_id,String source_sign,String company_list) throws Exception{

		// user_flag becomes 1 only when a non-empty token is set; this same rule is repeated in
		// every request method.
		int user_flag = 0;
		// A null movie_id is sent as an empty string rather than the text "null".
		if(movie_id == null){
			movie_id = "";
		}
		if(token!=null&&!token.equals("")){
			user_flag = 1; 
		}
		String data ="{\"sid\":\""+session+"\",\"user_id\":\""+token+"\",\"user_flag\":\""+user_flag+"\",\"movie_id\":\""+movie_id+"\",\"source_id\":\""+source_id+"\",\"source_sign\":\""+source_sign+"\",\"company_list\":\""+company_list+"\"}";

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", data);
		HttpResult hr = HttpUtilSimple.get("http://"+DefaultData.DEFAULT_URL+DefaultData.LIST_URL, map);	
		String json = "";
		if(hr != null){
			json = hr.result;
		}
		Log.i("ccapi", json+">>>>");
		ResultOjbect<ProductItemData> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultOjbect<ProductItemData>>(){});
		return object;
		
	}
	
	/**
	 * The session parameter hides the static field, so this overload sends the caller's value as
	 * sid.
	 */
	public static ResultOjbect<ProductData> getProductList(String session,String movie_id,
			String company) throws Exception{

		int user_flag = 0;
		if(movie_id == null){
			movie_id = "";
		}
		if(token!=null&&!token.equals("")){
			user_flag = 1; 
		}
		String data ="{\"sid\":\""+session+"\",\"user_id\":\""+token+"\",\"user_flag\":\""+user_flag+"\",\"movie_id\":\""+movie_id+"\",\"company\":\""+company+"\"}";

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", data);
		HttpResult hr = HttpUtilSimple.get("http://"+DefaultData.DEFAULT_URL+DefaultData.GETPRODUCT_URL, map);	
		String json = "";
		if(hr != null){
			json = hr.result;
		}
		Log.i("ccapi", json+">>>>");
		ResultOjbect<ProductData> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultOjbect<ProductData>>(){});
		return object;

	}

	public static ResultOjbect<MovieTimeData> getMovieDutime(String movie_id) throws Exception{

		int user_flag = 0;
		if(token!=null&&!token.equals("")){
			user_flag = 1; 
		}

		String data ="{\"sid\":\""+session+"\",\"user_id\":\""+token+"\",\"user_flag\":\""+user_flag+"\",\"movie_id\":\""+movie_id+"\"}";

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", data);
		HttpResult hr = HttpUtilSimple.get("http://"+DefaultData.DEFAULT_URL+DefaultData.TIME_URL, map);	
		String json = "";
		if(hr != null){
			json = hr.result;
		}
		Log.i("ccapi", json+">>>>");
		ResultOjbect<MovieTimeData> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultOjbect<MovieTimeData>>(){});
		return object;

	}
	/**
	 * Adds mac, a fixed client_type of 1 and third_user_id on top of the common sid, user and flag
	 * fields.
	 */
	public static ResultOjbect<MovieOrderData> getProductOrderId(String movie_id,int source_id,String source_sign,int product_id,String product_type,String title,int price,int count,String third_openId) throws Exception{

		int user_flag = 0;

		if(token!=null&&!token.equals("")){
			user_flag = 1; 
		}

		String data ="{\"sid\":\""+session+"\",\"user_id\":\""+token+"\",\"user_flag\":\""+user_flag+"\",\"movie_id\":\""+movie_id+"\",\"source_id\":\""+source_id+"\",\"source_sign\":\""+source_sign+"\",\"product_id\":\""+product_id+"\",\"product_type\":\""+product_type+"\",\"title\":\""+title+"\",\"price\":\""+price+"\",\"count\":\""+count+"\"";
		data +=",\"mac\":\""+mac+"\",\"client_type\":\"1\",\"third_user_id\":\""+third_openId+"\"}";

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", data);
		HttpResult hr = HttpUtilSimple.get("http://"+DefaultData.DEFAULT_URL+DefaultData.ORDER_URL, map);	
		String json = "";
		if(hr != null){
			json = hr.result;
		}
		ResultOjbect<MovieOrderData> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultOjbect<MovieOrderData>>(){});
		return object;

	}
	//GET_PRODUCT_LIST
	public static synchronized ResultOjbect<ProductData> getProductList(int version,String source_sign) throws Exception{

		// getProdut and this method are both synchronized on the class, so another thread cannot
		// overwrite json between getProdut's fetch and its cache write.
		int user_flag = 0;
		if(token!=null&&!token.equals("")){
			user_flag = 1; 
		}

		String data ="{\"sid\":\""+session+"\",\"user_id\":\""+token+"\",\"user_flag\":\""+user_flag+"\",\"version\":\""+version+"\",\"company_list\":\""+source_sign+"\"}";

		Map<String, String> map = new HashMap<String, String>();
		map.put("data", data);
		HttpResult hr = HttpUtilSimple.get("http://"+DefaultData.DEFAULT_URL+DefaultData.PRODUCT_URL, map);
		ResultOjbect<ProductData> productData = null;
		if(hr != null){
			// Kept in the static field rather than a local, because getProdut writes it to the
			// cache afterwards.
			json = hr.result;
		}else{
			json = "";
		}
		Log.i("ccapi", json+">>>>");
		productData = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultOjbect<ProductData>>(){});
		return productData;
	}

	/**
	 * Reads the whole private file in 1024-byte chunks and decodes it with the default charset.
	 * Any exception is logged and "" is returned.
	 */
	public static String readFile(String fileName) throws IOException {  
        String res="";  
        try{  
               FileInputStream fin = mContext.openFileInput(fileName);  
               ByteArrayOutputStream outStream=new ByteArrayOutputStream();  
                int length = 1024;  
                byte[] buffer = new byte[length];  
                int count = 0;  
                while ((count = fin.read(buffer)) != -1) {  
                    outStream.write(buffer, 0, count);  
                } 
                byte[] content_byte=outStream.toByteArray();  
             res=new String(content_byte);

            fin.close(); 
            outStream.close();
             }catch(Exception e){  
               com.elraro.media.api.Log.i("ccapi", "e ===== "+e.getMessage());  
               e.printStackTrace();  
             } 
        return res;  
	}  

	public static void writeFile(String writestr,String fileName) throws IOException{  
		FileOutputStream fout = null;  
		try{  
			// MODE_PRIVATE replaces any existing file. A failing close in finally is what can
			// throw the declared IOException.
			fout = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);  
			byte [] bytes = writestr.getBytes();  
			fout.write(bytes);  
			fout.close();  
		}  
		catch(Exception e){  
			e.printStackTrace();  
		}  
		finally{  
			if(fout != null){
				fout.close();
			}
		}
	}  
}
