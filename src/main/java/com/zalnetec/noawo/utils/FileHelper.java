package com.zalnetec.noawo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.zalnetec.noawo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileHelper {

    /**
     * Returns the file's lines, each ended by "\n", so the rows of a CSV file stay apart; a read
     * failure gives an empty string.
     */
    public static String readFile(File fileToWrite) {
        BufferedReader reader = null;
        try {

            String sCurrentLine;

            reader = new BufferedReader(new FileReader(fileToWrite));

            String fileString = "";
            while ((sCurrentLine = reader.readLine()) != null) {
                fileString += sCurrentLine + "\n";
            }

            return fileString;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

	/**
	 * Saves a full-quality JPEG in a folder named after the app on external storage. Returns the
	 * path, or null if there is no code or the file can't be created; compression errors are only
	 * logged, and the path is still returned.
	 */
	public static String saveQRCode(Context context, Bitmap qrCode) {
		if (qrCode == null) {
			return null;
		}

		try {

			File recentContactFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
														+ context.getString(R.string.app_name));
			// The result is ignored because mkdir returns false when the folder already exists.
			recentContactFolder.mkdir();

			File fileToWrite = new File(recentContactFolder.getAbsolutePath() + "/QRCode-"+System.currentTimeMillis()+".jpg");
			fileToWrite.createNewFile();

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(fileToWrite);
				qrCode.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return fileToWrite.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
