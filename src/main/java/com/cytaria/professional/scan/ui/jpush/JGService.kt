/*
 * Subclasses JPush's JCommonService without overrides, inheriting all of its behavior.
 */
package com.cytaria.professional.scan.ui.jpush

import cn.jpush.android.service.JCommonService

class JGService : JCommonService()
