package com.flamingo.sdk.https.base;

/**
 * The answer to a request to the SDK's server, on the main thread.
 */
public interface IProtoRequestListener {
    // 服务器无法连接
    void onNetException();

    // 服务器接受了请求, result is its JSON answer
    void onSuccess(int resultCode, Object result);

    // 服务器拒绝了请求, result is its JSON answer
    void onFailure(int resultCode, Object result);
}
