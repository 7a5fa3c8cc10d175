/*
 * Sends one call to a JSON web service and turns the reply into a DataResult. Request builds the
 * URL from Address, Catalog, version, method and URL-encoded parameters, runs it on a new Apache
 * DefaultHttpClient, buffers the body of a 200 reply and passes the text to parseResult, which
 * reads the Ret, Msg and Data strings. Any other status returns null, and network or parse
 * failures propagate as exceptions.
 */
package com.aldavia.ipmatrixplay.xmpp.proxy;

import android.util.Log;

import com.aldavia.ipmatrixplay.tool.ConfigurationFile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Address is computed once per instance from the CenterIP setting; changing Address or Catalog
 * afterwards affects later Request calls.
 */
public class DataClient {
	/** 客户端IP地址 */
	public String LocalIp = "";
	/** 端口号 */
	public int Port = -1;
	/** 服务器地址 */
	public String Address = "http://" + ConfigurationFile.getSystemSetting("CenterIP", "172.16.2.13") + ":8000/";
	/** 目录 */
	public String Catalog = "NVCS";
	/** 保持Http连接 */
	public boolean KeepAlive = true;

	/**
	 * Enum names appear verbatim in the path: V1 and Validate give Address + "NVCS/V1/Validate".
	 */
	public DataResult Request(DataVersion Version, DataMethod Method,
			DataAction action, Map<String, String> Params) throws Exception {

		DataResult dr = new DataResult();

		StringBuilder urlsb = new StringBuilder();

		urlsb.append(Address).append(Catalog).append("/").append(Version)
				.append("/").append(Method);
		// Null or empty Params adds no query; otherwise each pair follows "?&", so {a=1} yields
		// "...Validate?&a=1".
		if (Params != null && Params.size() > 0) {
			urlsb.append("?");
			Iterator<Entry<String, String>> iterator = Params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> param_entry = iterator.next();
				// Only values are URL-encoded as UTF-8; keys are appended as given.
				urlsb.append("&").append(param_entry.getKey()).append("=")
						.append(URLEncoder.encode(param_entry.getValue(), "UTF-8"));
			}
		}

		String url = urlsb.toString();
		Log.e("拼接的url地址", url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		HttpRequestBase webrequest;
		// 请求方式固定为GET
		DataAction dataAction = DataAction.GET;

		switch (dataAction) {
		case POST:
			webrequest = new HttpPost(url);
			response = httpclient.execute(webrequest);
			break;
		case DELETE:
			webrequest = new HttpDelete(url);
			response = httpclient.execute(webrequest);
			break;
		case GET:
			webrequest = new HttpGet(url);
			response = httpclient.execute(webrequest);
			break;
		case PUT:
			webrequest = new HttpPut(url);
			response = httpclient.execute(webrequest);
			break;
		}
		Log.i("statecode",
				String.valueOf(response.getStatusLine().getStatusCode()));
		// Only status 200 yields a result; the connection manager is shut down before either
		// return to release the client's connections.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取响应数据
			InputStream inputStream = response.getEntity().getContent();

			ByteArrayOutputStream content = new ByteArrayOutputStream();

			// Read response into a buffered stream
			int readBytes = 0;
			byte[] sBuffer = new byte[1024];
			// read returns -1 at the end of the body, so the whole reply is held in memory and
			// then decoded with the platform charset.
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}

			// 解析Result的JSON字符串并返回
			dr = parseResult(content.toString());
			httpclient.getConnectionManager().shutdown();
			return dr;
		}
		httpclient.getConnectionManager().shutdown();
		return null;
	}

	public DataResult parseResult(String jsonString) throws IOException {
		DataResult result = new DataResult();
		JsonParser parser = new JsonParser();
		// A body that is not a JSON object throws here; a missing Ret, Msg or Data key makes get
		// return null, and the next call throws NullPointerException.
		JsonObject jsonObj = parser.parse(jsonString).getAsJsonObject();
		result.Ret = jsonObj.get("Ret").getAsString();
		result.Msg = jsonObj.get("Msg").getAsString();

		result.Data = jsonObj.get("Data").getAsString();
		return result;
	}

	/**
	 * GZIP解压数据
	 */
	@SuppressWarnings("unused")
	private String Decompress(String data_GZIP) throws IOException
	{
		byte[] data_GZIPBYTE = data_GZIP.getBytes();
		ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(data_GZIPBYTE);
		// The bytes must begin with a GZIP header or this constructor throws; the output is
		// inflated in 1024-byte chunks and rebuilt as a platform-charset string.
		GZIPInputStream gzipInputStream=new GZIPInputStream(byteArrayInputStream);
		
		ByteArrayOutputStream result_Stream = new ByteArrayOutputStream();
		// Read response into a buffered stream
		int readBytes = 0;
		byte[] sBuffer = new byte[1024];
		while ((readBytes = gzipInputStream.read(sBuffer)) != -1) {
			result_Stream.write(sBuffer, 0, readBytes);
		}
		
		return result_Stream.toString();
	}
}
