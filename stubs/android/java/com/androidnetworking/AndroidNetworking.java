// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served here):
// only the file download the app uses, done with OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** A download of url into the file dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
