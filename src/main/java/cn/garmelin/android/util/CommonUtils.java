/*
 * Collects static helpers used around network calls and device identification: form-encoding and
 * parsing query strings, AES with a key derived from a string, a short device descriptor built
 * from telephony and settings identifiers, a file MD5, and reading application meta-data. Most
 * methods swallow exceptions and return null, an empty string or a placeholder instead of
 * throwing, so callers must check results.
 */
package cn.garmelin.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class CommonUtils {

    /**
     * Produces a form-encoded string by letting UrlEncodedFormEntity encode the pairs in UTF-8 and
     * reading its content back: {a=1, b="x y"} gives a=1&b=x+y, in HashMap iteration order. Any
     * exception, including one from a null map, returns null.
     */
    public static String buildQuery(HashMap<String, String> params) {

        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                list.add(new BasicNameValuePair(key, params.get(key)));
            }
            HttpEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
            // The reader uses the platform default charset, which is enough because the encoded
            // form contains only ASCII characters.
            BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on & and then on =, URL-decoding each side as UTF-8. A part without =, or with more
     * than one =, gets an empty value because split does not yield exactly two pieces. Later
     * duplicates overwrite earlier ones, so "a=1&b" gives {a=1, b=}.
     */
    public static HashMap<String, String> parseQuery(String src) {
        String[] list = null;
        HashMap<String, String> params = new HashMap<String, String>();
        if (null == src) return params;
        list = src.split("&");
        for (String i : list) {
            String[] subPair = i.split("=");
            try {
                if (subPair.length == 2) {
                    params.put(URLDecoder.decode(subPair[0], "UTF-8"), URLDecoder.decode(subPair[1], "UTF-8"));
                } else {
                    params.put(URLDecoder.decode(subPair[0], "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException e) {

            }
        }
        return params;
    }

    /**
     * Reports whether this app, or the process calling into it, holds ACCESS_WIFI_STATE.
     */
    public static boolean hasWifiPermission(Context context) {
        boolean hasWifi = false;
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            hasWifi = true;
        }
        return hasWifi;
    }

    /**
     * The key is the first 16 UTF-8 bytes of encryptKey, zero-filled when shorter, giving a
     * 128-bit AES key: a 5-byte key fills key[0..4] and leaves 11 zero bytes. Output is Base64
     * without line breaks, and any failure returns an empty string.
     */
    public static String encryptAes(String encryptKey, String data) {
        try {
            byte[] raw = encryptKey.getBytes("UTF-8");
            byte[] key = new byte[16];
            System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
            byte[] dataBuf = data.getBytes("UTF-8");
            SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            byte[] buf = cipher.doFinal(dataBuf);
            byte[] base64Data = Base64.encode(buf, Base64.NO_WRAP);
            return new String(base64Data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the same 16-byte key derivation as encryptAes and Base64-decodes the input first. Any
     * failure returns null, and the plaintext bytes become a String in the platform default
     * charset.
     */
    public static String decryptAes(String encryptKey, String data) {
        try {
            byte[] raw = encryptKey.getBytes("UTF-8");
            byte[] key = new byte[16];
            System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
            byte[] originData = Base64.decode(data, Base64.DEFAULT);
            SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            byte[] result = cipher.doFinal(originData);
            return new String(result);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Returns "deviceId,subscriberId,androidId" with -1 for each missing part, or a fixed
     * three-part placeholder when isEmulator holds.
     */
    public static String getDeviceInfo(Context context) {
        String deviceInfo = null;
        if (isEmulator(context)) {
            deviceInfo = "-1,-1,emulator";
        } else {
            deviceInfo = buildDeviceInfo(context);
        }
        return deviceInfo;
    }

    /**
     * All three conditions must hold: no Android ID, a device id that is null or made only of
     * zeros, and the model "sdk" in any letter case.
     */
    public static boolean isEmulator(Context context) {
        return getAndroidId(context) == null && hasEmptyDeviceId(context) && "sdk".equalsIgnoreCase(Build.MODEL);
    }

    private static boolean hasEmptyDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        boolean result = false;
        if (deviceId == null) {
            result = true;
        } else {
            // Removing every 0 leaves an empty string only when the id consists solely of zeros,
            // as in "000000". An empty id also counts as empty.
            result = deviceId.replaceAll("0", "").equals("");
        }
        return result;
    }

    private static String buildDeviceInfo(Context context) {
        StringBuffer buffer = new StringBuffer();
        try {
            // getDeviceId and getSubscriberId already return null on their own exceptions, so each
            // missing id is written as -1 and the comma separators stay in place.
            String imei = getDeviceId(context);
            if (null != imei) {
                buffer.append(imei);
            } else {
                buffer.append("-1");
            }
            buffer.append(",");
            String imsi = getSubscriberId(context);
            if (null != imsi) {
                buffer.append(imsi);
            } else {
                buffer.append("-1");
            }
            buffer.append(",");
        } catch (Exception e) {

        }
        String androidId = getAndroidId(context);
        if (null != androidId) {
            buffer.append(androidId);
        } else {
            buffer.append("-1");
        }
        return buffer.toString();
    }

    /**
     * Returns null when the telephony service is unavailable or the call throws; getSubscriberId
     * below follows the same rule.
     */
    protected static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {

        }
        return deviceId;
    }

    protected static String getSubscriberId(Context context) {
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                subscriberId = tm.getSubscriberId();
            }
        } catch (Exception e) {

        }
        return subscriberId;
    }

    protected static String getAndroidId(Context context) {

        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }

    /**
     * Streams the file in 1024-byte chunks through MD5 and returns the 128-bit digest as 32
     * lowercase hex digits; %032x restores leading zeros that BigInteger drops. Returns null for a
     * path that is not a regular file or on a read failure.
     */
    public static String md5File(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        try {
            digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int len = 0;
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }


    /**
     * Reads a value from this package's manifest meta-data. Returns null when there is no
     * meta-data bundle, the key is absent, or the package lookup fails.
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
