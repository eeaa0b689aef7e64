/*
 * Callback through which MARSDK passes each result code and message on to the game.
 */
package com.torlavio.sdk.base;

public interface IMARSDKListener {

    void onResult(int code, String msg);
}
