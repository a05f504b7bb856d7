package com.microsoft.signalr;

class Negotiate {
    // Takes url passed in by user (ex: "https://a.b.com/myhub" or "https://a.b.com/myhub?id=1234")
    // and return url of negotiate endpoint ("https://a.b.com/myhub/negotiate" or "https://a.b.com/myhub/negotiate?id=1234")
    public static String resolveNegotiateUrl(String url) {
        String negotiateUrl = "";

        int queryStringIndex = url.indexOf('?');
        // A '?' at index 0 is treated as part of the path, not a query.
        if (queryStringIndex > 0) {
            negotiateUrl = url.substring(0, url.indexOf('?'));
        } else {
            negotiateUrl = url;
        }

        // An empty path throws StringIndexOutOfBoundsException here.
        if (negotiateUrl.charAt(negotiateUrl.length() - 1) != '/') {
            negotiateUrl += '/';
        }

        negotiateUrl += "negotiate";

        if (queryStringIndex > 0) {
            negotiateUrl += url.substring(url.indexOf('?'));
        }

        return negotiateUrl;
    }
}
