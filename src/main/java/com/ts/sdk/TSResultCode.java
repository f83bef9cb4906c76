/*
 * Defines the integer result codes carried by TsCallBack results and turns server error codes into
 * Chinese messages. getMsgByResultCode negates the code before matching, so errors are expected as
 * negative numbers. Account errors sit in the 10000 range and order errors in the 30000 range.
 */
package com.ts.sdk;

public class TSResultCode {

    /**
     * 请求验证成功
     */
    public final static int SUCCESS = 1;

    /**
     * 请求验证失败
     */
    public final static int FAILURE = -1;

    /**
     * 网络错误
     */
    public final static int ERRORNET = -1002;

    /**
     * Falls back to the msg passed in when no case matches, so callers should pass a default text.
     */
    public static String getMsgByResultCode(int code, String msg) {
        // Example: -10008 becomes 10008 and yields "密码错误"; SUCCESS (1) becomes -1, matches
        // nothing, and the incoming msg is returned. Integer.MIN_VALUE stays negative after
        // negation and also falls through.
        int result = -code;
        switch (result) {
            // -9999 is the only listed code below the 10000 range.
            case 9999:
                msg = "系统错误";
                break;
            case 10000:
                msg = "参数错误";
                break;
            case 10001:
                msg = "用户名已经存在";
                break;
            case 10002:
                msg = "注册失败";
                break;
            case 10003:
                msg = "手机校验码不对";
                break;
            case 10004:
                msg = "手机号已存在";
                break;
            case 10005:
                msg = "发送验证码失败";
                break;
            case 10006:
                msg = "绑定手机失败";
                break;
            case 10007:
                msg = "用户不存在";
                break;
            case 10008:
                msg = "密码错误";
                break;
            case 10009:
                msg = "手机格式不正确";
                break;
            case 10010:
                msg = "手机、邮箱与当前不匹配";
                break;
            case 10011:
                msg = "修改密码的时候，新老密码一样";
                break;
            case 10012:
                msg = "发送验证码速度太快";
                break;
            case 10013:
                msg = "用户未绑定EMAIL";
                break;
            case 10014:
                msg = "邮箱格式不正确";
                break;
            case 10015:
                msg = "用户手机未绑定";
                break;
            case 10016:
                msg = "密码的格式错误";
                break;
            case 10017:
                msg = "手机号已绑定";
                break;
            case 10018:
                msg = "email已绑定";
                break;
            case 10019:
                msg = "原始密码错误";
                break;
            case 10020:
                msg = "修改密码的时候，原始密码跟新密码相同";
                break;
            // The order range starts again at "参数错误", so -10000 and -30000 give the same text.
            case 30000:
                msg = "参数错误";
                break;
            case 30001:
                msg = "cp订单号错误，重复";
                break;
            case 30002:
                msg = "创建订单失败";
                break;
            case 30003:
                msg = "更新订单号失败";
                break;
            case 30004:
                msg = "商品不存在";
                break;
            case 30005:
                msg = "订单不存在";
                break;
            case 30006:
                msg = "订单已完成";
                break;
            case 30007:
                msg = "CP通知成功";
                break;
            case 30008:
                msg = "CP通知失败";
                break;
            // 30009 has no case, so -30009 keeps the caller's msg.
            case 30010:
                msg = "服务商通知订单为非完成状态";
                break;
            case 30011:
                msg = "校验码校验失败";
                break;
            case 30012:
                msg = "订单未完成";
                break;
        }
        // Returns the caller's msg, possibly null, whenever no case reassigned it.
        return msg;
    }
}
