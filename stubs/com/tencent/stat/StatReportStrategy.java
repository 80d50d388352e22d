// Stand-in for the MTA statistics SDK's send strategies.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT
}
