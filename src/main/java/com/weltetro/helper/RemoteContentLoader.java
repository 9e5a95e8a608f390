/*
 * Fetches the video catalog as JSON over HTTP. fetchTitles reads titles.txt at the catalog base
 * and builds one TitleInfo per entry, pointing to a folder under the base. fetchVideos reads
 * video.txt in such a folder and builds VideoInfo entries whose posters sit in that folder's img
 * directory. Both return an empty or partial list on failure rather than throwing.
 */
package com.weltetro.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weltetro.model.TitleInfo;
import com.weltetro.model.VideoInfo;

/**
 * helper to load list of titles and video infos remotely
 * 
 *
 */
public class RemoteContentLoader {
	/**
	 * The catalog's address: the system property catalog.url, or the public catalog by default.
	 */
	private static String webservice_url() {
		return System.getProperty("catalog.url", "http://www.video-catalog.example/Catalog%20file/");
	}

	/**
	 * Reads the whole body into memory and decodes it with the platform's default charset; any
	 * exception, including an HTTP error status surfacing from getInputStream, is printed and
	 * yields null.
	 */
	private static String download(String url, String targetStr) {
		String returnStr = null;
		try {
			URL server_url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) server_url.openConnection();
			// Thirty seconds each for connecting and for reading.
			connection.setConnectTimeout(30*1000);
			connection.setReadTimeout(30*1000);
			connection.setAllowUserInteraction(false);
			connection.connect();
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[256];
			int len = 0;
			while ((len = is.read(buff)) != -1)
				bos.write(buff, 0, len);
			returnStr = new String(bos.toByteArray());
			is.close();
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	public static ArrayList fetchTitles() {
		ArrayList<TitleInfo> titleList = new ArrayList<TitleInfo>();

		try {
			// Any failure from here on, including a null download, falls into the catch and
			// returns the titles added so far.
			String jsonStr = download(webservice_url() + "titles.txt", "");
			JSONObject obj = new JSONObject(jsonStr);
			// A missing titles array yields null here, so the length call throws into the catch
			// and the list comes back empty.
			JSONArray jsonArray = obj.optJSONArray("titles");
			for (int i = 0; i < jsonArray.length(); i++) {
				TitleInfo titleInfo = new TitleInfo();
				titleInfo.setName(jsonArray.getJSONObject(i).optString("titlename"));
				// The title name is URL-encoded as UTF-8 to form its folder, with spaces as %20 for a
				// path, so "My Show" becomes the base URL plus "My%20Show".
				titleInfo.setUrl(webservice_url()
						+ URLEncoder.encode(jsonArray.getJSONObject(i).optString("titlename"), "UTF-8").replace("+", "%20"));
				titleList.add(titleInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return titleList;
	}

	public static ArrayList fetchVideos(String titleUrl){
		ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
		
		// Unlike fetchTitles, a failed download is checked explicitly and returns an empty list.
		String jsonStr = download(titleUrl + "/video.txt", "");
		// download failed: nothing to parse
		if (jsonStr == null) {
			return videoList;
		}
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// A missing videos array throws JSONException, which is caught, and an empty list is
			// returned.
			JSONArray jsonArray = obj.getJSONArray("videos");
			for(int j = 0; j < jsonArray.length(); j++) {
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setName(jsonArray.getJSONObject(j).optString("videoname"));
				// Poster paths are relative to the title folder, e.g. the folder URL plus
				// "/img/poster.jpg"; the play URL is used as given.
				videoInfo.setImageUrl(titleUrl + "/img/" + jsonArray.getJSONObject(j).optString("posterimg"));
				videoInfo.setPlayUrl(jsonArray.getJSONObject(j).optString("playurl"));
				videoList.add(videoInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return videoList;
	}
}
