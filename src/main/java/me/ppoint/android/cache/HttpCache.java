/*
 * Keeps string values as one file per key in the app cache directory. setValue and getValue are
 * thin entry points over the write and read helpers. Both helpers locate the cache directory
 * through BaseApplication.context(), so the application must already be created.
 */
package me.ppoint.android.cache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import me.ppoint.android.base.BaseApplication;

public class HttpCache {
	public void setValue(String strkey,String strValue) {
		CreateFileByStr(strkey, strValue);
	}
	
	public String getValue(String strKey) {
		return ReadContent(strKey);
	}

	public String ReadContent(String strkey) {
		String content = null;
		String CacheDir = BaseApplication.context().getCacheDir().getPath();
		String filepath = CacheDir +"/"+ strkey;
		File file = new File(filepath);
		// A missing file gives null, the same result as a failed read, so callers cannot tell the
		// two apart.
		if (file.exists() == false) {
			content = null;
		} else {
			try {
				FileInputStream is = new FileInputStream(file);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				// Bytes are decoded with the platform default charset, which on Android is UTF-8.
				content = new String(buffer);
			} catch (Exception e) {
				e.printStackTrace();
				content = null;
			}
		}
		return content;
	}
	/**
	 * 以字符形式写入文本文件
	 * 
	 * @param strkey
	 * @param strValue
	 */
	public void CreateFileByStr(String strkey,String strValue) {
		// The key is used directly as the file name inside the cache directory. Any failure, such
		// as a key naming a folder that does not exist, is printed and the value is simply not
		// stored.
		try {
			File file = new File(BaseApplication.context().getCacheDir()
					.getPath());
			if (!file.exists()) {
				file.mkdirs();
			}

			File textfile = new File(file.getAbsolutePath(), strkey);
			if (!textfile.exists()) {
				textfile.createNewFile();
			}

			// Passing false means overwrite: an existing value for the key is replaced, not
			// appended to.
			BufferedWriter bw = new BufferedWriter(
					new FileWriter(textfile, false));
			try {
				bw.write(strValue);
				bw.flush();
			} finally {
				bw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
