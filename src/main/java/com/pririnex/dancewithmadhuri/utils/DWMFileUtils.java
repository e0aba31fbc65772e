/*
 * Reads text from bundled assets, and reads or writes text files in the app's internal files
 * directory, always through the application context from DWMSalsaApplication.getContext. The
 * constants are file names for use with these helpers. Errors are printed and logged rather than
 * thrown.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.content.Context;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class DWMFileUtils {


    public static final String ASSET_HOME = "home_json.txt";
    public static final String ASSET_MENU = "data.txt";

    public static final String FILE_HOME = "home_data.txt";
    public static final String FILE_MENU = "menu_data.txt";

    /**
     * Sizes the buffer from available(), fills it with a single read and decodes it with the
     * platform default charset; returns null if the asset cannot be opened or read.
     */
    public static String readFileFromAssets(final String fileName) {

        String json = null;
        try {
            InputStream is = DWMSalsaApplication.getContext().getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        return json;
    }

    public static boolean isFileExist(final String fileName) {

        return new File(DWMSalsaApplication.getContext().getFilesDir(), fileName).exists();
    }

    /**
     * FileWriter replaces any existing file of the same name; an IOException is only logged.
     */
    public static void writeStringAsFile(final String fileContents, final String fileName) {

        DWMUtils.Log("PRS", " Write Name :" + fileName + " content :" + fileContents);

        Context context = DWMSalsaApplication.getContext();

        try {
            FileWriter out = new FileWriter(new File(context.getFilesDir(), fileName));
            out.write(fileContents);
            out.close();
        } catch (IOException e) {
            DWMUtils.Log("PRS", " Err Write Name :" + fileName);
            e.printStackTrace();
        }
    }

    /**
     * readLine drops line terminators and lines are appended with no separator, so a file holding
     * a, newline, b reads back as ab. A missing or unreadable file yields an empty string, or
     * whatever was read before the error.
     */
    public static String readFileAsString(final String fileName) {

        DWMUtils.Log("PRS", " Err Read Name :" + fileName);
        Context context = DWMSalsaApplication.getContext();

        StringBuilder mFileContents = new StringBuilder();
        try {
            FileReader fis = new FileReader(new File(context.getFilesDir(), fileName));
            BufferedReader reader = new BufferedReader(fis);
            String line;

            while ((line = reader.readLine()) != null) {
                mFileContents.append(line);
                DWMUtils.Log("PRS", "line :" + line);
            }

            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DWMUtils.Log("PRS", " Err Read Name :" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
            DWMUtils.Log("PRS", " Err Read Name :" + fileName);
        }

        DWMUtils.Log("PRS", " read Name :" + fileName + " content :" + mFileContents.toString());

        return mFileContents.toString();
    }
}
