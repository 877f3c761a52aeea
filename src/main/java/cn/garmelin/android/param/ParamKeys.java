/*
 * Defines the shared string constants that keyed maps use to pass values between components. Each
 * constant is an eight-digit, zero-padded numeric string, and no two constants share a value.
 */
package cn.garmelin.android.param;

/**
 * 通用参数Key
 */
public interface ParamKeys {
    
    /**
     * EVENT_TYPE names the entry whose value DownloadCallbackMap.putAll compares to choose an
     * event. RESULT_DATA carries an Object[] read by DataCallbackMap. ERROR_MESSAGE carries text
     * read through toString or String.valueOf.
     */
    public static final String EVENT_TYPE = "00000001";
    public static final String RESULT_DATA = "00000006";
    public static final String ERROR_MESSAGE = "00000007";
    
    public static final String KEY_02 = "00000002";
    public static final String KEY_03 = "00000003";
    public static final String KEY_04 = "00000004";
    /**
     * CONTEXT, together with ACTION and BUNDLE below, forms the three entries
     * ContextCallbackMap.putAll reads, casting them to Context, String and Bundle.
     */
    public static final String CONTEXT = "00000005";
    
    public static final String KEY_08 = "00000008";
    
    public static final String KEY_09 = "00000009";
    public static final String KEY_10 = "00000010";
    
    
    public static final String KEY_11 = "00000011";
    public static final String KEY_12 = "00000012";
    public static final String KEY_13 = "00000013";
    public static final String KEY_14 = "00000014";
    
    public static final String KEY_15 = "00000015";
    /**
     * The TASK_ID value is turned into a string and passed to Integer.parseInt, so it must print
     * as a decimal int such as 7 or "7".
     */
    public static final String TASK_ID = "00000016";
    public static final String KEY_17 = "00000017";
    public static final String KEY_18 = "00000018"; 
    public static final String KEY_19 = "00000019";
    public static final String KEY_20 = "00000020";
    public static final String KEY_21 = "00000021";
    /**
     * The EVENT_DOWNLOAD_* and EVENT_INSTALL_SUCCESS constants are compared against the value
     * stored under EVENT_TYPE rather than used as keys. PROGRESS and TOTAL_SIZE accompany the
     * progress event and are parsed as long.
     */
    public static final String EVENT_DOWNLOAD_START = "00000022";
    public static final String EVENT_DOWNLOAD_PROGRESS = "00000023";
    public static final String PROGRESS = "00000024";
    public static final String TOTAL_SIZE = "00000025";
    public static final String EVENT_DOWNLOAD_SUCCESS = "00000026";
    public static final String EVENT_DOWNLOAD_FAILED = "00000027";
    public static final String EVENT_INSTALL_SUCCESS = "00000028";
    public static final String KEY_29 = "00000029";
    public static final String KEY_30 = "00000030";
    public static final String KEY_31 = "00000031";
    
    public static final String KEY_32 = "00000032";
    public static final String ACTION = "00000033";
    public static final String BUNDLE = "00000034";
    
    public static final String KEY_35 = "00000035";
    public static final String KEY_36 = "00000036";
    public static final String KEY_37 = "00000037";
    public static final String KEY_38 = "00000038";
    public static final String KEY_39 = "00000039";
    public static final String KEY_40 = "00000040";
    public static final String KEY_41 = "00000041";
    public static final String KEY_42 = "00000042";
    public static final String KEY_43 = "00000043";
    public static final String KEY_44 = "00000044";
    public static final String KEY_45 = "00000045";
    public static final String KEY_46 = "00000046";
    public static final String KEY_47 = "00000047";
    public static final String KEY_48 = "00000048";
    public static final String KEY_49 = "00000049";
    
    
    
    public static final String KEY_50 = "00000050";
    public static final String KEY_51 = "00000051";
    public static final String KEY_52 = "00000052";
    public static final String KEY_53 = "00000053";
    public static final String KEY_54 = "00000054";
    
}
