/*
 * Converts a value into an instance of the given class: its string form must first parse as a JSON
 * object, and that text is then handed to Gson.
 */
package me.ppoint.android.common;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

	public static <T> T BaseJsonParse(Object str,Class<T> classname)throws Exception {
		T t = null;
		Gson gson = new Gson();
		JSONObject jobj;
		try {
			// String.valueOf turns a null argument into "null", which is not a JSON object, so
			// null input returns null here. A JSON array string fails the same way.
			jobj =  new JSONObject(String.valueOf(str));
			if(jobj == null){
				return t;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return t;
		}
		 // Gson errors are not caught here; they propagate through the throws clause.
		 t = gson.fromJson(jobj.toString(), classname);
		return t;
	}
}
