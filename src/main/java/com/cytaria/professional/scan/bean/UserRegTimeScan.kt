/*
 * Holds one itemValue string that starts empty, never null.
 */
package com.cytaria.professional.scan.bean

/**
 * 用户注册时间接口返回数据
 */
class UserRegTimeScan {
    var itemValue = ""
}
