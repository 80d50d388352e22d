// Stand-in for the download proxy's P2P test record (no P2P component in this build).
package com.tencent.httpproxy;

public class P2pTest {
    private int age;
    private String name;
    private int testNumber;

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public int getTestNumber() {
        return testNumber;
    }
}
