// Stand-in for the old WeChat SDK response base (com.tencent.mm.sdk.modelbase.BaseResp), for wxapi entry activities.
// The stand-in IWXAPI never delivers one (WeChat is not available here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
