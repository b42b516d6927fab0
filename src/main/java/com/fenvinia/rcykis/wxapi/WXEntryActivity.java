/*
 * Inherits all WeChat login and share callback handling unchanged, under this package name.
 */
package com.fenvinia.rcykis.wxapi;

public class WXEntryActivity extends cn.pelderix.meetoftuhao.wxapi.WXEntryActivity {
}
