/*
 * Collects hardware facts about an Android device from sysfs, /proc files, Build properties and
 * ActivityManager, and stores them in public fields of one object. The constructor calls the
 * static readers one after another, and each of them opens and parses its own file. Core count
 * tries the "possible" range file, then "present", then counts cpuN directories, and both
 * frequency readers loop over that count reading each core's cpuinfo_max_freq. Brand and hardware
 * text come from the Hardware line of /proc/cpuinfo. Most failures come back as -1 or an empty
 * string rather than as exceptions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取手机硬件相关信息的类
 */
public class DeviceInfo {
    /**
     * Display labels returned by getCpuBrand; the UI text is Chinese with the English brand name
     * in parentheses.
     */
    public static final String LABEL_QUALCOMM = "高通(Qualcomm)";//高通骁龙系列
    public static final String LABEL_MEDIATEK = "联发科(MediaTek)";//联发科
    public static final String LABEL_SAMSUNG = "三星(SAMSUNG)";//三星自家芯片
    public static final String LABEL_HUAWEI = "华为(HUAWEI)";//华为自家芯片

    /**
     * Keywords are matched as substrings of the upper-cased Hardware line in getCpuBrand, where
     * Qualcomm is tested first, then Samsung, then HiSilicon, and MediaTek's short "MT" last, so a
     * line holding both MSM and MT resolves to Qualcomm.
     */
    public static final String KEYWORD_MSM = "MSM";//骁龙系列芯片关键字
    public static final String KEYWORD_QUALCOMM = "QUALCOMM";//高通专有
    public static final String KEYWORD_SDM = "SDM";//骁龙系列芯片关键字

    public static final String KEYWORD_EXYNOS = "EXYNOS";//三星自家芯片关键字
    public static final String KEYWORD_SAMSUNG = "SAMSUNG";//三星自家芯片

    public static final String KEYWORD_MT = "MT";//联发科系列芯片关键字
    public static final String KEYWORD_HELIO = "HELIO";//联发科helio系列芯片关键字

    public static final String KEYWORD_KIRIN = "KIRIN";//华为系列芯片关键字
    public static final String KEYWORD_HISILICON = "HISILICON";//华为专有

    /**
     * 不可用时的默认值
     */
    public static final int NOT_AVAILABLE = -1;

    /**
     * 处理后的CPU核心数
     */
    public int coreCount;

    /**
     * 处理后的所有核心平均最大频率,单位:KHz
     */
    public int averageCpuFreq;

    /**
     * cpu品牌
     */
    public String cpuBrand;

    /**
     * 总内存,单位:Byte
     */
    public long totalMemory;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 硬件信息
     */
    public String hardware;

    /**
     * 系统位数
     */
    public String arch;

    /**
     * 设备性能评分
     */
    public float performanceScore;

    /**
     * Each reader runs independently, so building one object reads /proc/cpuinfo several times and
     * re-counts cores on every frequency loop pass.
     */
    public DeviceInfo(Context context){
        // May be -1 when every counting strategy fails.
        coreCount = countCpuCores();
        averageCpuFreq = DeviceInfo.getAverageCpuFreq();
        cpuBrand = getCpuBrand();
        totalMemory = getTotalMemory(context);
        // For example brand "Xiaomi" and model "Redmi Note 8" give "Xiaomi RedmiNote8", because
        // getModel strips whitespace.
        deviceName = getBrand() +" "+ getModel();
        hardware = getHardware();
        // Comes from the JVM system property, so it describes the runtime's architecture rather
        // than anything read from /proc.
        arch = System.getProperty("os.arch");
        // Scored last, so DeviceLevel receives an object whose other fields are already filled.
        performanceScore = DeviceLevel.getAverageLevel(this);
    }

    /**
     * 从其他文件读取CPU核心数
     *
     * @return CPU核心数
     */
    public static int countCpuCores() {
        // API 10 and below report a single core without touching sysfs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // A "possible" file holding "0-7" gives 8 cores; unreadable or differently shaped
            // content gives -1 and moves on to the next source.
            cores = readCpuIndexFromFile(
                    "/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = readCpuIndexFromFile(
                        "/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                // Last resort: count the cpuN entries under the cpu directory.
                cores = countCpuDirectories();
            }
        } catch (SecurityException e) {
            cores = -1;
        } catch (NullPointerException e) {
            cores = -1;
        }
        return cores;
    }

    private static int readCpuIndexFromFile(String fileLocation) {
        InputStream is = null;
        try {
            is = new FileInputStream(fileLocation);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            // Only the first line matters, since the kernel writes the range on a single line.
            String fileContents = buf.readLine();
            buf.close();
            return parseCpuIndex(fileContents);
        } catch (IOException e) {
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 通过文件规律，判定核心数
     * errors: value of "<code>a-b</code>" returns "-1"
     * <p>
     * The file contents are expected to be "0-N" where N is the number of cores - 1.
     */
    static int parseCpuIndex(String line) {
        // matches() needs the whole string to fit, so "0-3" gives 4, while "1-3", "0-3,5" or a
        // lone "0" give -1.
        if (line != null) {
            final String cpuIndexRegex = "0-[\\d]+$";
            if (line.matches(cpuIndexRegex)) {
                String[] numbers = line.split("-");
                if (numbers.length == 2) {
                    return Integer.parseInt(numbers[1]) + 1;
                }
            }
        }
        return -1;
    }

    /**
     * 通过目录，判定核心数
     */
    private static int countCpuDirectories() {
        final String cpuLocation = "/sys/devices/system/cpu/";
        final File cpuLocationFile = new File(cpuLocation);
        File[] list = cpuLocationFile.listFiles(CPU_DIR_FILTER);
        return list.length;
    }

    /**
     * 只接受名称为 cpu 加数字的目录
     */
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accepts "cpu0" or "cpu12" but rejects "cpufreq" and "cpuidle"; a bare "cpu" also
            // passes because the digit loop never runs.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 读取最大CPU频率
     *
     * @return 如果有结果就返回KHz单位的频率, 否则返回-1
     */
    public static int getMaxCpuFreq() {
        // Returns the highest cpuinfo_max_freq in kHz across all cores, not the first core's
        // value.
        int result = NOT_AVAILABLE;
        try {
            // 取所有核心中的最大频率
            int core = NOT_AVAILABLE;
            // countCpuCores is re-evaluated on each pass; if it returns -1 the loop never runs and
            // only the /proc fallback is tried.
            for (int i = 0; i < countCpuCores(); i++) {
                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {// 文件存在,并且可以读取
                    // A sysfs value such as "1804800\n" fits in 128 bytes; only the leading run of
                    // digits is parsed, giving 1804800.
                    byte[] re = new byte[128];
                    FileInputStream in = new FileInputStream(file);
                    try {
                        in.read(re);
                        int end = 0;
                        while (Character.isDigit(re[end]) && end < re.length) { // 计算结果长度
                            end++;
                        }
                        Integer freq = Integer.parseInt(new String(re, 0, end));
                        if (freq > core) {
                            core = freq;
                        }

                    } catch (NumberFormatException e) {
                    } finally {
                        in.close();
                    }
                }
            }

            // When no core yielded a value, "cpu MHz" is scaled to kHz; a missing key gives
            // findIntValue -1, i.e. -1000, which does not exceed -1, so the result stays -1.
            if(core == -1){
                // 回退到 /proc/cpuinfo 中的 "cpu MHz"
                FileInputStream in= new FileInputStream("/proc/cpuinfo");
                try{
                    int mhz = findIntValue("cpu MHz",in)*1000;
                    if(mhz>core)core=mhz;
                }finally{
                    in.close();
                }
            }
            result = core;
        } catch (IOException e) {
        }
        return 	  result;
    }

    /**
     * 读取CPU平均最大频率
     *
     * @return 如果有结果就返回KHz单位的频率, 否则返回-1
     */
    public static int getAverageCpuFreq() {
        // Same per-core read as getMaxCpuFreq, but values are summed and averaged instead of
        // maxed.
        int result = NOT_AVAILABLE;
        try {
            // 多个cpu的平均频率
            long total = 0;
            int count = 0;
            for (int i = 0; i < countCpuCores(); i++) {
                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {// 文件存在,并且可以读取
                    byte[] re = new byte[128];
                    FileInputStream in = new FileInputStream(file);
                    try {
                        in.read(re);
                        int end = 0;
                        while (Character.isDigit(re[end]) && end < re.length) { // 计算结果长度
                            end++;
                        }
                        // 如果获取到就加到平均值里
                        Integer freq = Integer.parseInt(new String(re, 0, end));
                        // Zero or negative readings are left out of both the total and the count.
                        if (freq > 0) {
                            total += freq;
                            count++;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        in.close();
                    }
                }
            }


            // No readable core leaves the result at NOT_AVAILABLE.
            if (count > 0) {
                // The float average is truncated, e.g. 1800000 and 2400001 give 4200001/2 =
                // 2100000.5, returned as 2100000.
                float average = (float)total/count;
                result = (int)average;
            }
        } catch (IOException e) {
        }
        return 	  result;
    }

    /**
     * 获取cpu品牌
     */
    public static String getCpuBrand() {
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/cpuinfo");
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String fileContents;
            // Lines are upper-cased before matching, so "Hardware" and "HARDWARE" both qualify.
            while((fileContents = buf.readLine()) != null){
                fileContents = fileContents.toUpperCase();
                // Only the first line containing HARDWARE decides; an unrecognized vendor returns
                // "" at once without reading further lines.
                if(fileContents.contains("HARDWARE")) {
                    if (fileContents.contains(KEYWORD_QUALCOMM) || fileContents.contains(KEYWORD_MSM) || fileContents.contains(KEYWORD_SDM)) {
                        return LABEL_QUALCOMM;
                    } else if (fileContents.contains(KEYWORD_EXYNOS) || fileContents.contains(KEYWORD_SAMSUNG)) {
                        return LABEL_SAMSUNG;
                    } else if (fileContents.contains(KEYWORD_HISILICON) || fileContents.contains(KEYWORD_KIRIN)) {
                        return LABEL_HUAWEI;
                    } else if (fileContents.contains(KEYWORD_HELIO) || fileContents.contains(KEYWORD_MT)) {
                        return LABEL_MEDIATEK;
                    }else return "";

                }else continue;
            }
            // Reached when the file has no Hardware line at all.
            return "";
        } catch (IOException e) {
            // An unreadable file is logged, and the method falls through to the empty result after
            // the stream is closed.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 获取硬件信息
     */
    public static String getHardware() {
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/cpuinfo");
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = buf.readLine()) != null) {
                // The match ignores case, and the first matching line wins.
                if (line.toUpperCase().contains("HARDWARE")) {
                    String[] textlist = line.split(":");
                    // Returns the text after the last colon, leading space included, e.g.
                    // "Hardware\t: Qualcomm" yields " Qualcomm"; a line without a colon is
                    // returned whole.
                    return textlist[textlist.length-1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 特定匹配信息获取
     */
    private static String findLineValue(String key, InputStream is) {
        // Only one read of at most 1024 bytes is scanned, so a key further into the file is not
        // found and "" is returned.
        byte[] re = new byte[1024];
        try {
            int count = is.read(re);
            for (int i=0; i<count; i++) {
                // A key must start at a line start: offset 0, or the byte after a newline, which
                // the next step skips over.
                if (re[i] == '\n' || i == 0) {
                    if (re[i] == '\n') {
                        i++;
                    }
                    int j;
                    for (j=i; j<count; j++) {
                        // Bytes are compared one by one with the key's characters; once the last
                        // key character matches, the digits after it are extracted.
                        if (re[j] != key.charAt(j-i)) {
                            break;
                        } else if (j-i == key.length()-1){
                            return extractNumberString(re, j);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Starting at the key's last byte, finds the first digit run before the newline, e.g.
     * "MemTotal:  3809632 kB" yields "3809632".
     */
    private static String extractNumberString(byte[] data, int start) {
        for (int i = start; i<data.length; i++) {
            if (data[i] == '\n') break;
            if (Character.isDigit(data[i])) {
                int end = i+1;
                while (end<data.length && Character.isDigit(data[end])) {
                    end++;
                };
                // This String constructor takes a high byte of 0, so each byte becomes the char
                // with the same low eight bits.
                return new String(data, 0, i, end-i);
            }
        }
        return "";
    }

    /**
     * 获取内存大小
     * @param context Android上下文
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        // From Jelly Bean on, MemoryInfo.totalMem is already in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            if (memoryInfo != null) {
                return memoryInfo.totalMem;
            }else {
                return -1L;
            }
        } else {
            /* 读取meminfo第一行，系统总内存大小 */
            long total = -1L;
            try {
                FileInputStream is = new FileInputStream("/proc/meminfo");
                try {
                    // MemTotal is in kB, so 3809632 kB gives 3901063168 bytes; a missing key gives
                    // -1 * 1024 = -1024.
                    total = 1024L * findIntValue("MemTotal",is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
            }
            return total;
        }
    }

    /**
     * 读取内存大小
     */
    public static long getTotalMemoryFromProc() {
        /* 读取meminfo第一行，系统总内存大小 */
        long total = -1L;
        // Same /proc/meminfo path as the pre-Jelly Bean branch of getTotalMemory, used whatever
        // the API level.
        try {
            FileInputStream is = new FileInputStream("/proc/meminfo");
            try {
                total = 1024l *findIntValue("MemTotal",is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
        }
        return total;
    }

    /**
     * 特定信息获取
     */
    private static int findIntValue(String key,FileInputStream is){
        // Same line-start key scan as findLineValue, but the digit run is parsed as an int, with
        // -1 when the key is absent.
        byte[] re = new byte[1024];
        try {
            int count = is.read(re);
            for (int i=0; i<count; i++) {
                if (re[i] == '\n' || i == 0) {
                    if (re[i] == '\n') {
                        i++;
                    }
                    int j;
                    for (j=i; j<count; j++) {
                        if (re[j] != key.charAt(j-i)) {
                            break;
                        } else if (j-i == key.length()-1){
                            return parseIntAt(re, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    /**
     * Returns -1 when a newline or the buffer end comes before any digit after the key.
     */
    private static int parseIntAt(byte[] data, int start) {
        for (int i = start; i<data.length; i++) {
            if (data[i] == '\n') break;
            if (Character.isDigit(data[i])) {
                int end = i+1;
                while (end<data.length && Character.isDigit(data[end])) {
                    end++;
                };
                return Integer.parseInt(new String(data, 0, i, end-i));
            }
        }
        return -1;
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        try {
            // Build.MODEL is cleaned before use, e.g. "Pixel 7" becomes "Pixel7".
            String model = Build.MODEL;
            model = stripSpecialChars(model);
            return model;
        } catch (Exception e) {
        }

        return "";
    }

    /** 创造一个Pattern */
    private static final Pattern PATTERN = Pattern
            .compile("&|[\uff00-\uffef]|[\ufe30-\uffa0]|[\u3000-\u303f]|\u2018\u2019|\u201c\u201d|\\s*|\t|\r|\n");

    /**
     * Removes every match of PATTERN: ampersands, characters from U+FE30 to U+FFEF, CJK symbols
     * and punctuation from U+3000 to U+303F, the paired curly-quote sequences, whitespace, tabs
     * and line breaks.
     */
    private static final String stripSpecialChars(String s) {
        Matcher matcher = PATTERN.matcher(s);
        StringBuffer bBuf = new StringBuffer();
        final String $rep = "";
        while (matcher.find()) {
            // The empty replacement holds no group references, so appendReplacement simply drops
            // each match.
            matcher.appendReplacement(bBuf, $rep);
        }
        // Copies whatever follows the last match, so text after the final removal is kept.
        matcher.appendTail(bBuf);
        return bBuf.toString();
    }

    /**
     * 获取设备品牌
     */
    public static String getBrand() {
        // Null or empty brands are reported as "unknown".
        if (TextUtils.isEmpty(Build.BRAND)) {
            return "unknown";
        }

        return Build.BRAND;
    }

    /**
     * Returns the value part of the first /proc/cpuinfo line, e.g. "processor\t: 0" yields "0".
     */
    private static String readFirstCpuInfoField() {
        try {
            final String cpuInfoRegex = ":\\s+";

            FileReader fr = new FileReader("/proc/cpuinfo");
            String firstLine = new BufferedReader(fr).readLine();
            // The limit of 2 splits only at the first colon followed by whitespace, so colons
            // later in the value are kept.
            final String[] cpuInfo = firstLine.split(cpuInfoRegex, 2);
            for(int i=0;i<cpuInfo.length;i++){
            }
            return cpuInfo[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
