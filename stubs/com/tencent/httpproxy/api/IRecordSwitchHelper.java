// Stand-in for the download proxy's IRecordSwitchHelper (no member of it is called here).
package com.tencent.httpproxy.api;

public interface IRecordSwitchHelper {
}
