// Stand-in for the download proxy's user-data entry: type (0 text, 1 number), key, value.
package com.tencent.httpproxy.api;

public class UserDataClass {
    public int type;
    public String key;
    public String value;

    public UserDataClass(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
