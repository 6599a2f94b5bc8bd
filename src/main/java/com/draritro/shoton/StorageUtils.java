package com.draritro.shoton;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Static helpers for external storage state and the logo folder.
 */
public class StorageUtils {

	private static boolean storageWritable =false;
	private static boolean storageReadable=false;

	
	public StorageUtils() {
	}

	/**
	 * Uses "shotonlogos" under external storage, ending with a slash, when it is mounted
	 * read-write; otherwise the app's private files folder, with no trailing slash.
	 */
	public static String getLogoDirectory(Context context) {
		String logoDirPath="";
		if(isStorageAvailable()){
			logoDirPath=Environment.getExternalStorageDirectory().getAbsolutePath();
			new File(logoDirPath, "shotonlogos").mkdirs();
			logoDirPath+= "/shotonlogos/";
		}
		else{
			logoDirPath=context.getFilesDir().getAbsolutePath();
		}
		
		
		
		return logoDirPath;
	}
	
	/**
	 * Reads the state again on every call, so the static flags are never stale.
	 */
	public static boolean isStorageAvailable(){
		updateStorageState();
		if (!storageReadable) {
			return false;
		}
		if (!storageWritable) {
			return false;
		}	
		return true;
	}
	
	public static boolean isFileReady(String filePath){
		
		File file=new File(filePath);
		// A file of 10 bytes or less counts as not ready.
		if(file.exists()&&file.length()>10){
			return true;
		}
		else return false;
	}
	private static void updateStorageState() {

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			storageWritable =true;
			storageReadable =true;

		}
		else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can only read the media
			storageReadable=true;
			storageWritable =false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
			storageWritable =false;
			storageReadable=false;
		}
	}

}
