/*
 * Holds shared constants and mutable globals: action names, integer codes for a surface's mode and
 * paint, role codes, screen dimensions and server endpoint URLs. Every endpoint is BASE_URL plus a
 * path, and BASE_URL is currently the test constant. Pointing BASE_URL at the production constant
 * retargets all endpoints together.
 */
package com.prirotec.board.utils;

public class StaticValues {

    /**
     * Lowercase string names for five actions.
     */
    public static class Action {

        public static final String ADDPIC = "addpic";
        public static final String SCROLL = "scroll";
        public static final String DRAW = "draw";
        public static final String RUBBER = "rubber";
        public static final String SCALE = "scale";
    }

    /**
     * These are public static but not final, so any code can reassign them. As written, the four
     * codes hold the distinct values 0 to 3.
     */
    public static class WbSurfaceView {
        public static int MODE_DRAW = 0;
        public static int MODE_SCROLL = 1;
        public static int PAINT_NORMAL = 2;
        public static int PAINT_RUBBER = 3;
    }

    /**
     * Both stay 0 until some code assigns the measured size.
     */
    public static int screenHeight;

    public static int screenWidth;

    /**
     * Role codes are strings, so compare them with equals, not as numbers.
     */
    public static String TEACHER = "1";

    public static String STUDENT = "2";

    private static final String URL_IN_PRODUCTION = "http://operation.board-server.example:10010/class-server/V01";

    private static final String URL_FOR_TEST = "http://download.board-server.example:10010/class-server/V01";

    /**
     * A static final String built from constants is a compile-time constant. Other classes inline
     * these URLs, so a change to BASE_URL needs them recompiled as well.
     */
    public static final String BASE_URL = URL_FOR_TEST;

    /**
     * Paths are grouped by their first segment: /user, /system, /account and /order.
     */
    public static final String URL_LOGIN = BASE_URL + "/user/login";

    public static final String URL_REGISTER = BASE_URL + "/user/register";

    public static final String URL_GET_VERIFY_CODE = BASE_URL + "/user/getVerifyCode";

    public static final String URL_FORGOT_PASSWORD = BASE_URL + "/user/forgotPassword";

    public static final String URL_TEACHER_CERTIFICATION = BASE_URL + "/user/teacherCertification";

    public static final String URL_GET_QINIU_TOKEN = BASE_URL + "/system/getQiNiuToken";

    public static final String URL_CHECK_VERIFY_CODE = BASE_URL + "/user/checkVerifyCode";

    public static final String URL_SAVE_PAYPASSWORD = BASE_URL + "/user/savePayPassword";

    public static final String URL_CHANGE_PAYPASSWORD = BASE_URL + "/user/changePayPassword";

    public static final String URL_CHANGE_PASSWORD = BASE_URL + "/user/changePassword";

    public static final String URL_CHANGE_MOBILE = BASE_URL + "/user/changeMobile";

    public static final String URL_EXITUSER = BASE_URL + "/user/exitUser";

    public static final String URL_GET_USER_INFO = BASE_URL + "/user/getUserInfo";

    public static final String URL_SAVE_USER_INFO = BASE_URL + "/user/saveUserInfo";

    public static final String URL_SAVE_USER_PHOTO = BASE_URL + "/user/saveUserPhoto";

    public static final String URL_GET_ACCOUNTINFO = BASE_URL + "/account/getAccountInfo";

    public static final String URL_ACCOUNT_RECHARGE = BASE_URL + "/account/accountRecharge";

    public static final String URL_GET_ACCOUNTDETAIL = BASE_URL + "/account/getAccountDetail";

    /**
     * The only endpoint under /order.
     */
    public static final String URL_GET_ORDERS = BASE_URL + "/order/getUserOrder";

    public static final String URL_ACCOUNT_ACCOUNTTIXIAN = BASE_URL + "/account/accountTixian";
}
