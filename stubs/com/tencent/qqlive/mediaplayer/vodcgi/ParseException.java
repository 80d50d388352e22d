// Stand-in for the player SDK's CGI reply parse error.
package com.tencent.qqlive.mediaplayer.vodcgi;

public class ParseException extends Exception {
    public ParseException(Throwable cause) {
        super(cause);
    }
}
