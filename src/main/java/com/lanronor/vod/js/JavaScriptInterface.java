/*
 * Exposes native helpers to page script through WebView: logging, Base64, MD5, clock formatting,
 * HTTP GET and POST, and file writes and deletes confined to one folder. WebView runs these calls
 * on its own background thread, not the UI thread, so the blocking network calls here do not
 * freeze the UI. The HTTP helpers share one text format for headers and form data, and they return
 * null on failure. getLiveUrl and playFinalUri rely on static state in WebClient, so WebClient
 * must have its URL and handler set first.
 */
package com.lanronor.vod.js;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class JavaScriptInterface extends BaseJSObject {
	private static final String TAG="JavaScriptInterface";
	private static final int FADE_OUT = 0;

	static final int CHANNEL_LOADED = 4;
	// 页面脚本读写的文件都在这个目录里 (应用的缓存目录)
	private final File folder;
	/**
	 * Package-private. WebClient passes the activity cache directory, which becomes the only place
	 * writeFile and deleFile act on.
	 */
	JavaScriptInterface(File folder){
		this.folder = folder;
	}

	@JavascriptInterface
	public void log(String message) {
		Log.e(TAG, "log="+message);
	}

	@JavascriptInterface
	public void loge(String message) {

		Log.e(TAG, "loge="+message);
	}
	
	@JavascriptInterface
	public String base64_decode(String data) {
		Log.e(TAG, "base64_decode="+data);
		return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT));
	}
	@JavascriptInterface
	public String base64_encode(String data) {
		Log.e(TAG, "base64_encode="+data);
		// DEFAULT flags wrap output at 76 characters and end it with a newline, so script
		// comparing the result must trim it.
		return android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.DEFAULT);
	}
	
	@JavascriptInterface
	public String curl(String url) {
		Log.e(TAG, "curl="+url);
		return curl(url, null, null, null);
	}
	
	@JavascriptInterface
	public String curl(String url, String headers) {
		Log.e(TAG, "curl="+url);
		return curl(url, headers, null, null);
	}
	
	@JavascriptInterface
	public String curl(String url, String headers, String referer) {
		Log.e(TAG, "curl="+url);
		return curl(url, headers, referer, null);
	}
	
	@JavascriptInterface
	public String post(String url, String data) {
		Log.e(TAG, "post="+url);
		return post(url, null, data, null);
	}
	
	@JavascriptInterface
	public String post(String url, String data, String cookie) {
		Log.e(TAG, "post="+url);
		return post(url, null, data, cookie);
	}
	
	/**
	 * Headers and data share one format: pairs are separated by || and each name and value by a
	 * single |. For example, Accept|text/html||X-A|1 yields two headers. Any piece that does not
	 * split into exactly two parts, such as a value containing |, is dropped.
	 */
	@JavascriptInterface
	public String post(String url, String headers, String data, String cookie) {
		Log.e(TAG, "post="+url);
		String str = null;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpUriRequest httpUriRequest;
		httpUriRequest = new HttpPost(url);
		if (!TextUtils.isEmpty(headers)) {
			String[] params = headers.split("\\|\\|");
			if (params != null) {
				for (String param : params) {
					String[] pram = param.split("\\|");
					if (pram != null && pram.length == 2) {
						httpUriRequest.setHeader(pram[0], pram[1]);
					}
				}
			}
		} else {
			httpUriRequest.setHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko");
		}
		List<BasicNameValuePair> nvps = null;
        if(!TextUtils.isEmpty(data)){
        	nvps = new ArrayList<BasicNameValuePair>();
        	String[] params = data.split("\\|\\|");
			if (params != null) {
				for (String param : params) {
					String[] pram = param.split("\\|");
					if (pram != null && pram.length == 2) {
						nvps.add(new BasicNameValuePair(pram[0], pram[1]));
					}
				}
			}
        }
        // setHeader replaces an earlier header of the same name, so this argument wins over a
        // Cookie given in the header string.
        if (cookie != null) {
            httpUriRequest.setHeader("Cookie", cookie);
        }
        // Both the connect and read timeouts are 5 * 1000 = 5000 ms; when a timeout expires, the
        // call returns null.
        defaultHttpClient.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
		defaultHttpClient.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
		HttpResponse httpResponse;
		try {
            // The UTF-8 form body is attached only when at least one pair parsed, so data such as
            // a, with no separator, sends a POST without a body.
            if(nvps != null && !nvps.isEmpty()){
                (((HttpPost) httpUriRequest)).setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            }
            httpResponse = defaultHttpClient.execute(httpUriRequest);
			// Only status 200 returns a body, decoded with the response's declared charset or
			// ISO-8859-1 if none is declared; any other status or any exception gives null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				str = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * Builds the request the same way as post but uses GET. Referer and Cookie are set after the
	 * header string, so they override matching entries in it.
	 */
	@JavascriptInterface
	public String curl(String url ,String headers ,String referer,String cookie) {
		Log.e(TAG, "curl="+url);
		String str = null;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpUriRequest httpUriRequest;
		httpUriRequest = new HttpGet(url);
		if (!TextUtils.isEmpty(headers)) {
			String[] params = headers.split("\\|\\|");
			if (params != null) {
				for (String param : params) {
					String[] pram = param.split("\\|");
					if (pram != null && pram.length == 2) {
						httpUriRequest.setHeader(pram[0], pram[1]);
					}
				}
			}
		} else {
			httpUriRequest.setHeader("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko");
		}
		if (referer != null) {
            httpUriRequest.setHeader("Referer", referer);
        }
		if (cookie != null) {
            httpUriRequest.setHeader("Cookie", cookie);
        }
		defaultHttpClient.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
		defaultHttpClient.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
		HttpResponse httpResponse;
		try {

			httpResponse = defaultHttpClient.execute(httpUriRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				str = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {

		}
		return str;
	}
	
	@JavascriptInterface
	public String getCacheDir() {
		Log.e(TAG, "getCacheDir=");
		return null;
	}
	
	@JavascriptInterface
	public String getData(int type) {
		Log.e(TAG, "getData="+type);
		return getTypeDate(type);
	}
	
	@JavascriptInterface
	public String getData(int type,long mTime) {
		Log.e(TAG, "getData="+type);
		return getTypeDate(type,mTime);
	}
	
	@JavascriptInterface
	public String getLivePass() {
		Log.e(TAG, "getLivePass");
		return null;
	}
	
	@JavascriptInterface
	public String getLiveUrl() {
		String url = WebClient.GetvideoUrl();
		Log.e(TAG, "js:getLiveUrl:"+url);
		return url;
	}
	
	@JavascriptInterface
	public String getPlayURL(String url) {

		Log.e(TAG, "getPlayURL="+url);
		return null;
	}
	
	@JavascriptInterface
	public String livekey() {
		Log.e(TAG, "livekey=");
		return null;
	}
	
	@JavascriptInterface
	public String getTypeDate(int type) {
		Log.e(TAG, "getTypeDate="+type);
		return getTypeDate(type,System.currentTimeMillis());
}

	/**
	 * 时间类型 0 yyyy/MM/dd HH:mm:ss 1 HH:mm 2 yyyyMMdd 3 yyyy-MM-dd 4 yyyy/MM/dd 5
	 * HH:mm:ss 6 HHmmss
	 * 
	 * @param type
	 * @param mTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	@JavascriptInterface
	public String getTypeDate(int type,long mTime) {
		// yyyy/MM/dd HH:mm:ss
		Log.e(TAG, "getTypeDate="+type);
		// Type 0 and any code outside 1 to 6 fall through to this full date-and-time pattern.
		String dataCurrDisp="yyyy/MM/dd HH:mm:ss";
		if (type == 1) {
			dataCurrDisp = "HH:mm";
		} else if (type == 2) {
			dataCurrDisp = "yyyyMMdd";
		} else if (type == 3) {
			dataCurrDisp = "yyyy-MM-dd";
		} else if (type == 4) {
			dataCurrDisp = "yyyy/MM/dd";
		} else if (type == 5) {
			dataCurrDisp = "HH:mm:ss";
		} else if (type == 6) {
			dataCurrDisp = "HHmmss";
		}
		// A fresh formatter is made on every call because SimpleDateFormat is not thread-safe, so
		// none is kept in a field.
		SimpleDateFormat sdf = new SimpleDateFormat(dataCurrDisp);
		// The zone is fixed at UTC+8 whatever the device setting; for example, mTime 0 with type 0
		// gives 1970/01/01 08:00:00.
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String today = sdf.format(new Date(mTime));
		return today;
	}
	/**
	 * Returns 32 uppercase hex digits. A null argument throws inside the try, and the method then
	 * returns null.
	 */
	@JavascriptInterface
	public String md5(String content){
		char[] hex = {'0',	'1',	'2',	'3',	'4',	'5',	'6',	'7',	'8',	'9',	'A',	'B',	'C',	'D',	'E',	'F'};
		try{
			byte[] instr = content.getBytes();						//把字符串转换成字节数组  
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(instr);
			byte[] outstr = md.digest();  								//得到 byte类型结果  
			int size = outstr.length;
			char str[] = new char[size * 2];					
			int k = 0;
			for (int i = 0; i < size; i++) {  							//把每一个byte 类型的值转换成 十六进制  
				byte b = outstr[i];										//取第 i个 byte 值  
				// The byte is sign-extended to int before the shift, so the mask is needed. For
				// example, 0xAB is -85, which becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, and & 0xf
				// leaves 0xA, giving A.
				str[k++] = hex[b >>> 4 & 0xf];							//取字节中高 4 位的数字转换  
				str[k++] = hex[b & 0xf];								//取字节中低 4 位的数字转换  
			}  
			return new String(str);
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Malformed JSON still produces an empty JsonData that is not null, so the handler receives a
	 * message with no addresses.
	 */
	@JavascriptInterface
	public void playFinalUri(String url ) {

		Log.e(TAG, "playFinalUri="+url);
		JsonData playadd=null;
		playadd=JsonData.getPlayList(url);
		
		WebClient. SetvideoViewPlay(playadd);
	}

	@JavascriptInterface
	public void setLivePass(String url) {
	}

	/**
	 * Integer division drops the milliseconds, so 1234567890999 ms gives 1234567890.
	 */
	@JavascriptInterface
	public String time() {

		return System.currentTimeMillis()/1000+"";
	}
	
	/**
	 * Writes only when the canonical path lies inside folder. The canonical form resolves .. and
	 * symbolic links, and the appended separator stops a sibling such as cacheX from matching
	 * cache and rejects folder itself. Rejected paths and write errors are ignored, and the script
	 * gets no result.
	 */
	@JavascriptInterface
	public void writeFile(String filePath,String content) {
    	try{
    		File file=new File(filePath);
    		if(file.getCanonicalPath().startsWith(folder.getCanonicalPath()+File.separator)){
    			Tools.writeString2File(filePath, content);
    		}
    	}catch (Exception e) {
		}
    }
	
	/**
	 * Applies the same containment check as writeFile, and only to a file that exists; an empty
	 * path or an IO error does nothing.
	 */
	@JavascriptInterface
	public void deleFile(String filePath) {
    	if(!TextUtils.isEmpty(filePath)){
    		File file=new File(filePath);
    		try{
    			if(file.exists()&&file.getCanonicalPath().startsWith(folder.getCanonicalPath()+File.separator)){
    				file.delete();
    			}
    		}catch (IOException e) {
    		}
    	}
    }
	
	/**
	 * Build.ID is the build label of the system image, not a per-device identifier, so all devices
	 * on one build return the same value.
	 */
	@JavascriptInterface
	public String getAndroidID() {

		return Build.ID;
	}
	
	@JavascriptInterface
	public String getAndroidVersion() {

		return Build.VERSION.RELEASE;
	}
		
}
