/*
 * Keeps one text file on shared external storage, and each method finds it through dataFile. Reads
 * return an empty string when the file is absent, writes replace its content, and delete removes
 * it.
 */
package com.jay.sdk.hm.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 外部存储上的一个小文件，保存游客账号，卸载重装后仍能找回。
 */
public class SDUtil {

    private static File dataFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "hmsdk"), ".hm_account");
    }

    /**
     * 没有文件或读取失败时返回空字符串。
     */
    public static String readDataFromSD() {
        File file = dataFile();
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The loop keeps reading because a single read may return fewer bytes than asked. The
            // string is built only from the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }

    public static void writeDataToSD(String data) {
        File file = dataFile();
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream throws
        // and the error is only logged.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            HMLog.printStackTrace(e);
        }
    }

    public static void deleteDataFromSD() {
        dataFile().delete();
    }
}
