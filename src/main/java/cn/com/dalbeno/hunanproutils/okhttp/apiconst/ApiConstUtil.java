/*
 * Holds the base URLs, each built on HOST_URL (DEFAULT_URL adds service-2/app/student/), and the
 * DES key.
 */
package cn.com.dalbeno.hunanproutils.okhttp.apiconst;

public class ApiConstUtil {
    public static final String HOST_URL = "http://api.example:8080/";
    public static final String UODATE_URL = HOST_URL + "service-2/app/";
    public static final String DES_KEY = "YOUR_DES_KEY";
    public static final String DEFAULT_URL = UODATE_URL + "student/";
}
