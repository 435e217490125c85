/* Stand-in for Umeng social sign-in: the platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, QQ }
