package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK (Tencent's sign-in, billing and anti-addiction service, outside code that is
 * not rebuilt here): a relation query's result, which the bridge ignores.
 */
public class UserRelationRet {
}
