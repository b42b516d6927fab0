/*
 * Inherits all WeChat payment callback handling unchanged, under this package name.
 */
package com.fenvinia.rcykis.wxapi;

public class WXPayEntryActivity extends cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity {
}
