/*
 * Keeps the app version in a private file named androidVersionText, through one shared instance.
 * saveVersion adds a line instead of overwriting the file, and readVersion returns the last line,
 * so the most recently saved version is the one read back.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidVersion {
    private static AndroidVersion androidVersion;
	private String ANDROIDVERSIONTXT = "androidVersionText";

	private AndroidVersion(){}

	public static AndroidVersion getAndroidVersion(){
		if(null == androidVersion){
			androidVersion = new AndroidVersion();
		}
		return androidVersion;
	}


	/**
	 * 保存版本至本地
	 * @param context
	 */
	public  void saveVersion(String version, Context context) {
			try {
				// MODE_APPEND adds to the existing file, so it grows by one line per save. Saving
				// 1.0 and then 1.1 leaves two lines, and readVersion returns 1.1.
				OutputStream outStream = context.openFileOutput(ANDROIDVERSIONTXT, Context.MODE_APPEND);
				AndroidUpdateFileService.save(outStream, version);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 获取本地保存的版本号
	 * @param context
	 * @return
	 */
	public String readVersion(Context context){
		InputStream inputStream = null;
		String readcontent = "";
		try {
			inputStream = context.openFileInput(ANDROIDVERSIONTXT);
			readcontent = AndroidUpdateFileService.read(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return readcontent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readcontent;
	}
}
