package com.privozo.nirikhyanaadmin;

/**
 * Fixed server, project and message-key values shared by implementing classes.
 */
public interface ApplicationConstants {

    // The Application server Registration url
    static final String APP_SERVER_URL = "https://www.portal.example/android/regstr_n.php";

    // Google Proj id
    static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";

    //message key
    static final String MSG_KEY = "m";

}
