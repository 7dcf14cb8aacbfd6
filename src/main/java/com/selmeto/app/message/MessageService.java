package com.selmeto.app.message;

import cn.jpush.android.service.JCommonService;

/**
 * JPush 常驻服务。
 * 注意在 AndroidManifest 中配置。
 */
public class MessageService extends JCommonService {

}
