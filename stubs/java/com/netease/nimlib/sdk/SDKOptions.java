/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk;

/**
 * NIM's start options; the defaults are used.
 */
public class SDKOptions {
}
