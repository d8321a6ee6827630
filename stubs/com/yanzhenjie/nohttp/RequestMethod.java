// Stand-in for NoHttp's request method (com.yanzhenjie.nohttp.RequestMethod); the registry refused the NoHttp package.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
