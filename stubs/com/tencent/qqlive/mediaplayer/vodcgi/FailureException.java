// Stand-in for the player SDK's failure of a CGI step, with its SDK error code and detail code.
package com.tencent.qqlive.mediaplayer.vodcgi;

public class FailureException extends RuntimeException {
    private final int sdkErrorCode;
    private final int detailErrorCode;

    public FailureException(int sdkErrorCode, String message, Throwable cause) {
        this(sdkErrorCode, 0, message, cause);
    }

    public FailureException(int sdkErrorCode, int detailErrorCode, String message, Throwable cause) {
        super(message, cause);
        this.sdkErrorCode = sdkErrorCode;
        this.detailErrorCode = detailErrorCode;
    }

    public int getSdkErrorCode() {
        return sdkErrorCode;
    }

    public int getDetailErrorCode() {
        return detailErrorCode;
    }
}
